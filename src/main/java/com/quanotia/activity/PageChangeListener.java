/*
 * Only onPageSelected acts, logging the index (0 for the first page); scroll events are ignored,
 * so page changes alter no state.
 */
package com.quanotia.activity;

import android.support.v4.view.ViewPager;

import com.quanotia.util.Logger;

/**
 * Page listener of ClassActivity's brief/catalogue pager: it only logs the page shown.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ClassActivity activity;

	PageChangeListener(ClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		Logger.log("ClassActivity page " + position);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
