package com.quanotia.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.aa;
import android.view.View;

import java.util.List;

// Context for the page
final class PersonalPagerAdapter extends aa
{	
	final PersonalActivity personalActivity;
	
	// list of pages
    public List pages = null;
  
    // constructor
    public PersonalPagerAdapter(PersonalActivity _personalActivity, List listViews)
    {
        personalActivity = _personalActivity;
    	pages = listViews;
    }
    
    // number of pages
    @Override
    public final int a()
    {
    	return pages.size();
    }
    
    // add the page at the given position
    @Override
    public final Object a(View view, int position)
    {
    	((ViewPager) view).addView((View) pages.get(position), 0);
    	return pages.get(position);
    }
    
    @Override
    public final boolean a(View view, Object object) 
    {
    	return view == object;
    }
    
    // remove the page at the given position
    @Override
    public final void b(View view, int position)
    {
    	((ViewPager) view).removeView((View)pages.get(position));
    }
 
}
