/*
 * Requests go out through the activity's static loaders, which take the current filter fields.
 * Message 1 starts all four loads at once, with no order among their replies.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Message 1 loads the whole personal centre (header, history, questions, comments). Message 3
 * reloads the question tab from page 1 with the chosen filter and message 4 the comment tab.
 */
final class PersonalMessageHandler extends Handler {

	final PersonalActivity activity;

	PersonalMessageHandler(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PersonalActivity.loadProfile(activity);
			PersonalActivity.loadHistory(activity);
			PersonalActivity.loadQuestions(activity, activity.quesType);
			PersonalActivity.loadComments(activity, activity.commentType);
			break;
		case 3:
			// The page is reset and the container cleared before the load, so the first page for
			// the new filter is not appended after the old filter's rows.
			activity.quesPage = 1;
			activity.quesContainer.removeAllViews();
			// An empty page disabled pulling; a new filter starts a new list.
			activity.quesRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			PersonalActivity.loadQuestions(activity, activity.quesType);
			break;
		case 4:
			// Same reset for the comment tab: page 1 and an empty container before the request
			// goes out.
			activity.commentPage = 1;
			activity.commentContainer.removeAllViews();
			PersonalActivity.loadComments(activity, activity.commentType);
			break;
		}
	}
}
