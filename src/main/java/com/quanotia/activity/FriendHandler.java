/*
 * Resets and reloads one of FriendActivity's two lists, chosen by message code. Code 3 sets
 * quesPageNum to 1, empties quesList and reloads questions for quesTypeId. Code 4 does the same
 * for the comment list, and any other code does nothing.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

final class FriendHandler extends Handler {

	final FriendActivity activity;

	FriendHandler(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.quesPageNum = 1;
			activity.quesList.removeAllViews();
			activity.loadQuestions(activity.quesTypeId);
			break;
		case 4:
			activity.commentPageNum = 1;
			activity.commentList.removeAllViews();
			activity.loadComments(activity.commentTypeId);
			break;
		}
	}
}
