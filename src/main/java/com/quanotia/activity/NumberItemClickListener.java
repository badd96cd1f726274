/*
 * The position maps straight to the pager page with no animation. Closing the grid reuses whatever
 * numberLayout's own click handler does.
 */
package com.quanotia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a number of SimulationActivity's grid: shows that question's page (if built) and closes
 * the grid.
 */
final class NumberItemClickListener implements AdapterView.OnItemClickListener {
	final SimulationActivity activity;

	NumberItemClickListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.pager.setCurrentItem(position, false);
		activity.numberLayout.performClick();
	}
}
