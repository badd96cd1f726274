package com.quanotia.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.aa;
import android.view.View;

import java.util.List;

/**
 * Pages are the fixed views in views. The object returned for a position is the view itself.
 */
final class FriendPagerAdapter extends aa {
	
	final FriendActivity activity;
	public List views;

	public FriendPagerAdapter(FriendActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int a() {
		return this.views.size();
	}

	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView((View) this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public boolean a(View view, Object object) {
		// The identity compare works because a(View, int) returns the same view it added.
		return view == object;
	}

	@Override
	public void b(View container, int position) {
		((ViewPager) container).removeView((View) this.views.get(position));
	}
}
