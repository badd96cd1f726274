package com.quanotia.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The two pages of ClassActivity (brief, catalogue); each page object is its view.
 */
final class ChapterPagerAdapter extends PagerAdapter {
	final ClassActivity activity;
	List pages;

	ChapterPagerAdapter(ClassActivity activity, List pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
