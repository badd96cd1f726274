package com.quanotia.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Question pages of ExerciseActivity; a page is built (once) when the pager first shows it.
 */
final class ExercisePagerAdapter extends PagerAdapter {
	final ExerciseActivity activity;
	List<View> pages;

	ExercisePagerAdapter(ExerciseActivity activity, List<View> pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		ExerciseActivity.initQuestionView(activity, pages.get(position));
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
