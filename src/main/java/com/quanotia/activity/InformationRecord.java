/*
 * A plain holder: questionId stays null and questionType 0 until the caller sets them.
 */
package com.quanotia.activity;

/**
 * Tag of a question row: the question id and the question type (1 allows a single answer).
 */
final class InformationRecord {
	String questionId;
	int questionType;
	final InformationActivity activity;

	InformationRecord(InformationActivity activity) {
		this.activity = activity;
	}
}
