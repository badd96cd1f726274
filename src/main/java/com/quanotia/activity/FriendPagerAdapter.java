/*
 * Supplies FriendActivity's ViewPager with a fixed list of prebuilt page views. Each page is added
 * to the pager when it is needed and removed when it leaves, and the view itself serves as the
 * page's key.
 */
package com.quanotia.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

final class FriendPagerAdapter extends PagerAdapter {
	
	final FriendActivity activity;
	public List views;

	public FriendPagerAdapter(FriendActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity compare works because instantiateItem(View, int) returns the same view it added.
		return view == object;
	}

	/**
	 * Removes the view stored at this position in views, which is the same one instantiateItem
	 * added, rather than using the object argument.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.views.get(position));
	}
}
