/*
 * Index 0 shows the first tab, view0 and brief, in blue and the second tab, view1 and catalogue,
 * in grey. Every other index swaps the two colors, so any index above 1 is shown as the second
 * tab.
 */
package com.quanotia.media;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.ViewIds;

/**
 * Recolors the two tab headers for the page index passed to onPageSelected(int).
 */
final class TabPageChangeListener
implements ViewPager.OnPageChangeListener
{
  final MPlayerActivity activity;
  
  TabPageChangeListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Each call looks up all four views and reads the colors from resources again, so the listener
   * keeps no state of its own and works for any page in any order.
   */
  public final void onPageSelected(int position)
  {
    if (position == 0)
    {
    	this.activity.findViewById(ViewIds.view0).setBackgroundColor(this.activity.getResources().getColor(ColorRes.blue));
    	this.activity.findViewById(ViewIds.view1).setBackgroundColor(this.activity.getResources().getColor(ColorRes.grey));
      ((TextView)this.activity.findViewById(ViewIds.brief)).setTextColor(this.activity.getResources().getColor(ColorRes.blue));
      ((TextView)this.activity.findViewById(ViewIds.catalogue)).setTextColor(this.activity.getResources().getColor(ColorRes.grey));
      return;
    }
    this.activity.findViewById(ViewIds.view0).setBackgroundColor(this.activity.getResources().getColor(ColorRes.grey));
    this.activity.findViewById(ViewIds.view1).setBackgroundColor(this.activity.getResources().getColor(ColorRes.blue));
    ((TextView)this.activity.findViewById(ViewIds.brief)).setTextColor(this.activity.getResources().getColor(ColorRes.grey));
    ((TextView)this.activity.findViewById(ViewIds.catalogue)).setTextColor(this.activity.getResources().getColor(ColorRes.blue));
  }
  
  /**
   * Left empty; only onPageSelected(int) reacts.
   */
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  /**
   * Scroll state changes are ignored, like scroll offsets.
   */
  public final void onPageScrollStateChanged(int state) {}
}
