/*
 * Stored as a page view's tag. CommentCallback resets pageNum to 1, and RevertInfoCallback raises
 * it after each non-empty page.
 */
package com.quanotia.activity;

import org.json.JSONObject;

/**
 * Tag of a SimulationActivity page: its question and the next comment page to load (from 1).
 */
final class QuestionTag {
	final SimulationActivity activity;
	JSONObject exam;
	int pageNum = 1;

	QuestionTag(SimulationActivity activity, JSONObject exam) {
		this.activity = activity;
		this.exam = exam;
	}
}
