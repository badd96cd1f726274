/*
 * Pager adapter that shows a fixed list of prebuilt views as ViewPager pages. instantiateItem adds
 * the view at that position and returns the view itself as the page key, which is why
 * isViewFromObject can compare with ==. destroyItem only detaches the view; it stays in pages and
 * is added again when the pager returns to it.
 */
package com.quanotia.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

// The personal centre's two pages: questions, then comments
final class PersonalPagerAdapter extends PagerAdapter
{	
	final PersonalActivity personalActivity;
	
	// list of pages
    public List pages = null;
  
    // constructor
    public PersonalPagerAdapter(PersonalActivity activity, List listViews)
    {
        personalActivity = activity;
    	pages = listViews;
    }
    
    // number of pages
    @Override
    public final int getCount()
    {
    	// pages must be non-null; the count follows the list's current size.
    	return pages.size();
    }
    
    // add the page at the given position
    @Override
    public final Object instantiateItem(View view, int position)
    {
    	((ViewPager) view).addView((View) pages.get(position), 0);
    	return pages.get(position);
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) 
    {
    	return view == object;
    }
    
    // remove the page at the given position
    @Override
    public final void destroyItem(View view, int position, Object object)
    {
    	((ViewPager) view).removeView((View)pages.get(position));
    }
 
}
