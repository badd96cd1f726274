/*
 * Pager adapter for ExerciseActivity over a list of prebuilt question views. Each page object is
 * the list element itself, which is why isViewFromObject compares identity.
 */
package com.quanotia.activity.exam;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ExercisePagerAdapter extends android.support.v4.view.PagerAdapter
{
    final ExerciseActivity activity;
    public List items;
    
    public ExercisePagerAdapter(final ExerciseActivity activity, final List items) {
        super();
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object instantiateItem(final View view, final int position) {
        ((ViewPager)view).addView((View)this.items.get(position), 0);
        final View page = (View)this.items.get(position);
        ExerciseActivity.initQuestionView(this.activity, page);
        return this.items.get(position);
    }
    
    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
    
    @Override
	public final void destroyItem(final View view, final int position, final Object object) {
        try {
            // The size check skips removal when the list has shrunk below position. Any exception
            // during removal is printed and then closes the activity.
            if (position < this.items.size()) {
                ((ViewPager)view).removeView((View)this.items.get(position));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.activity.finish();
        }
    }
}
