package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

final class CommentRefreshListener implements h {

	final FriendActivity activity;

	CommentRefreshListener(FriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		// commentPage is not reset here; FriendHandler message 4 does that.
		activity.requestComments(activity.commentParams);
	}

}
