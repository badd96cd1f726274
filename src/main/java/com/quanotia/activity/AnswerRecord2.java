/*
 * A plain holder: the constructor copies its four arguments and does nothing else. The string
 * fields are not final, so a record's ids can be replaced after it is built.
 */
package com.quanotia.activity;

/**
 * One answered question of TestActivity: the ids the user picked and the right ids, both as
 * "id#" strings in option order, so equal strings mean a right answer.
 */
final class AnswerRecord2 {
	final TestActivity activity;
	String examId;
	String selectedAnswer;
	String rightAnswer;

	AnswerRecord2(TestActivity activity, String examId, String selectedAnswer, String rightAnswer) {
		this.activity = activity;
		this.examId = examId;
		this.selectedAnswer = selectedAnswer;
		this.rightAnswer = rightAnswer;
	}
}
