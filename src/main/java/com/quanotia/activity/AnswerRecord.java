/*
 * A plain holder with three constructors. The four-argument one copies answer into selected as
 * well, so a record built by it can be read through either field. The five-argument one only adds
 * examType.
 */
package com.quanotia.activity;

import android.app.Activity;

/**
 * One answered question of ExamActivity (examId, the picked ids in answer) or of
 * SimulationActivity (picked ids in selected, right ids in correct, examType for its points).
 * The placeholder a SimulationActivity page starts with has no right ids, so it never scores.
 */
final class AnswerRecord {
	final Activity activity;
	String examId;
	String answer;
	/**
	 * Starts empty rather than null, so a record built with only the activity still has a usable
	 * pick.
	 */
	String selected = "";
	String correct;
	int examType;

	AnswerRecord(Activity activity) {
		this.activity = activity;
	}

	AnswerRecord(Activity activity, String examId, String answer, String correct) {
		this.activity = activity;
		this.examId = examId;
		this.answer = answer;
		this.selected = answer;
		this.correct = correct;
	}

	AnswerRecord(Activity activity, String examId, String selected, String correct, int examType) {
		this(activity, examId, selected, correct);
		this.examType = examType;
	}
}
