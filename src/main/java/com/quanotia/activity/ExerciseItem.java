/*
 * Created once per question with initialized false, all strings empty and commentPage 1, so a
 * fresh item has no picks and loads comments from the first page. exam is not final, so the
 * question can be replaced.
 */
package com.quanotia.activity;

import org.json.JSONObject;

/**
 * One practice question of ExerciseActivity and its page state: whether the page was built, the
 * right answers (letters and "id," list), the user's picks in the same "id," form, the
 * explanation, and the next comment page to load (from 1).
 */
final class ExerciseItem {
	final ExerciseActivity activity;
	JSONObject exam;
	boolean initialized = false;
	String correctLabels = "";
	String correctIds = "";
	String selected = "";
	String explanation = "";
	int commentPage = 1;

	ExerciseItem(ExerciseActivity activity, JSONObject exam) {
		this.activity = activity;
		this.exam = exam;
	}
}
