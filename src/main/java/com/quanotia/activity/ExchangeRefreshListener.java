package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

final class ExchangeRefreshListener implements h {

	final ExchangeActivity activity;

	ExchangeRefreshListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		// When g() is true, the list restarts at page 1 with items emptied; otherwise the load
		// appends.
		if (activity.listView.g()) {
			activity.pageNum = 1;
			activity.items.clear();
		}
		activity.loadQuestions();
	}

}
