/*
 * Uses activity.currentIndex rather than the pulled view, so the comments belong to the page on
 * screen; the argument is ignored.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull from the end of a SimulationActivity page: loads the next page of its comments.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener {
	final SimulationActivity activity;

	RefreshListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		activity.loadRevertInfo(activity.currentIndex);
	}
}
