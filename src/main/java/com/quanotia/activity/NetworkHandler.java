/*
 * Routes each code to a static ExerciseActivity method that takes the activity and the message
 * Bundle. Unknown codes fall to default and are ignored, so each new call needs its own case.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Answers of ExerciseActivity's ExamRequester calls: 9 startTestPaper, 15 revertInfo (comment
 * sent), 16 revertInfoForExamQuery (a page of comments).
 */
final class NetworkHandler extends Handler {
	final ExerciseActivity activity;

	NetworkHandler(ExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 9:
			ExerciseActivity.onTestPaperLoaded(activity, message.getData());
			break;
		case 15:
			ExerciseActivity.onCommentSent(activity, message.getData());
			break;
		case 16:
			ExerciseActivity.onCommentsLoaded(activity, message.getData());
			break;
		default:
			break;
		}
	}
}
