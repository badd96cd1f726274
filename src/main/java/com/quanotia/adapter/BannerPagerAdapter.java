/*
 * PagerAdapter over a ready-made list of views. Each page object is the view itself, so
 * isViewFromObject compares identity; instantiateItem attaches the view and destroyItem detaches
 * it by position.
 */
package com.quanotia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {
	
	public List pageViews;
	
	public BannerPagerAdapter(List pageViews) {
		
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pageViews.get(position), 0);
		
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pageViews.get(position));
	}
}
