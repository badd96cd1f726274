package com.quanotia.activity.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;

/**
 * Question-number grid with one cell per entry of examQuesId. A cell is checked when answered holds
 * true at that position.
 */
final class NumberGridAdapter extends BaseAdapter
{
    final SimulationActivity activity;
    
    NumberGridAdapter(final SimulationActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        // answered must be at least as long as examQuesId, or getView indexes past its end.
        return this.activity.examQuesId.length;
    }
    
    @Override
    public final Object getItem(final int position) {
        // Cells carry no data object or id; a cell's content depends only on its position.
        return null;
    }
    
    @Override
    public final long getItemId(final int position) {
        return 0L;
    }
    
    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(LayoutIds.item_grid_num, null);
        }
        final CheckBox checkBox = (CheckBox)view.findViewById(ViewIds.num_text_box);
        // Numbers are 1-based: position 0 shows "1".
        checkBox.setText(String.valueOf(position + 1));
        // Both branches set the state, so a recycled cell never keeps another number's checked
        // state.
        if (this.activity.answered[position]) {
            checkBox.setChecked(true);
        }
        else {
            checkBox.setChecked(false);
        }
        return view;
    }
}
