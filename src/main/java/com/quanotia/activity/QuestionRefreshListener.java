package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

final class QuestionRefreshListener implements h {

	final FriendActivity activity;

	QuestionRefreshListener(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// questionPage is not reset here; FriendHandler message 3 does that.
		activity.requestQuestions(activity.questionParams);
	}

}
