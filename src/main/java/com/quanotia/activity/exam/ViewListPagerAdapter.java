/*
 * Pager adapter for SimulationActivity over a list of page views. Each page object is the view
 * itself, so isViewFromObject compares identity.
 */
package com.quanotia.activity.exam;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ViewListPagerAdapter extends android.support.v4.view.PagerAdapter
{
    final SimulationActivity activity;
    List items;
    
    public ViewListPagerAdapter(final SimulationActivity activity, final List items) {
        super();
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        // The count is read from the list on every call, so it follows any change to items.
        return this.items.size();
    }
    
    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
        // A view can have only one parent, so it is added here and removed in destroyItem when its page goes
        // away.
        viewGroup.addView((View)this.items.get(position));
        return this.items.get(position);
    }
    
    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
    
    @Override
	public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
        // The view is looked up by position in items, not taken from object.
        viewGroup.removeView((View)this.items.get(position));
    }
}
