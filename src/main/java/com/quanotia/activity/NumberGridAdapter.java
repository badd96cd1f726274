/*
 * The count comes from questionIds and each cell's checked state from answered at the same
 * position, so both arrays must be at least the same length. As with any BaseAdapter, the grid
 * shows changes only after the adapter is notified or redrawn.
 */
package com.quanotia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;

/**
 * Question-number grid of SimulationActivity: one cell per question, checked once it is answered.
 */
final class NumberGridAdapter extends BaseAdapter {
	final SimulationActivity activity;

	NumberGridAdapter(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.questionIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// There is no item object; each cell is drawn from its position alone.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused, and its text and checked state are set again below, so no
		// state leaks from its earlier position.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(LayoutIds.item_grid_num, null);
		}
		CheckBox box = (CheckBox) view.findViewById(ViewIds.num_text_box);
		// Positions count from 0 and labels from 1: position 0 shows "1".
		box.setText(String.valueOf(position + 1));
		box.setChecked(activity.answered[position]);
		return view;
	}
}
