package com.quanotia.activity.exam;

import org.json.JSONObject;

/**
 * One question entry around its JSON. Text fields start empty, initialized starts false and commentPage
 * starts at 1.
 */
final class ExerciseItem
{
    final ExerciseActivity activity;
    String correctLabels;
    String explanation;
    String correctIds;
    String selected;
    int commentPage;
    JSONObject json;
    boolean initialized;
    
    public ExerciseItem(final ExerciseActivity activity, final JSONObject json) {
        this.activity = activity;
        this.selected = "";
        this.correctIds = "";
        this.correctLabels = "";
        this.explanation = "";
        this.initialized = false;
        this.commentPage = 1;
        this.json = json;
    }
}
