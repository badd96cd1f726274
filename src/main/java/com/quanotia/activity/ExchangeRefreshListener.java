package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ExchangeRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final ExchangeActivity activity;

	ExchangeRefreshListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull from the start restarts the list at page 1 with items emptied; the list only pulls
		// from the end, so the load appends.
		if (activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.pageNum = 1;
			activity.items.clear();
		}
		activity.loadQuestions();
	}

}
