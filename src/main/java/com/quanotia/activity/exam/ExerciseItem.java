package com.quanotia.activity.exam;

import org.json.JSONObject;

/**
 * One question entry around its JSON. Text fields start empty, initialized starts false and index
 * starts at 1.
 */
final class ExerciseItem
{
    final ExerciseActivity activity;
    String answer;
    String remark;
    String subtitle;
    String title;
    int index;
    JSONObject json;
    boolean initialized;
    
    public ExerciseItem(final ExerciseActivity activity, final JSONObject json) {
        this.activity = activity;
        this.title = "";
        this.subtitle = "";
        this.answer = "";
        this.remark = "";
        this.initialized = false;
        this.index = 1;
        this.json = json;
    }
}
