package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

final class IndexCarouselHandler extends Handler {

	final IndexActivity activity;

	IndexCarouselHandler(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Passes (getCurrentItem() + 1) % size, so with 3 items, 2 wraps to 0. Needs at least two items.
			if (activity.dataList.size() > 1 && activity.adViewPager != null) {
				activity.adViewPager.setCurrentItem((activity.adViewPager.getCurrentItem() + 1)
						% activity.dataList.size());
			}
			break;
		}
		// Re-posted after every message, even when nothing advanced, so the 4000 ms cycle keeps
		// going.
		activity.carouselHandler.sendEmptyMessageDelayed(1, 4000);
	}
}
