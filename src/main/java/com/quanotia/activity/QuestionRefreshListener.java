package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FriendActivity activity;

	QuestionRefreshListener(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// quesPageNum is not reset here; FriendHandler message 3 does that.
		activity.loadQuestions(activity.quesTypeId);
	}

}
