/*
 * Uses activity.currentIndex rather than the pulled view, so comments load for the page on screen;
 * the refresh view argument is ignored.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull from the end of an ExerciseActivity page: loads the next page of the question's comments.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ExerciseActivity activity;

	PullRefreshListener(ExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		activity.loadComments(activity.currentIndex);
	}
}
