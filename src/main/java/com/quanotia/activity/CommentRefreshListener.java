package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FriendActivity activity;

	CommentRefreshListener(FriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// commentPageNum is not reset here; FriendHandler message 4 does that.
		activity.loadComments(activity.commentTypeId);
	}

}
