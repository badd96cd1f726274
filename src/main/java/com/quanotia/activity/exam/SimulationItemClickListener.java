package com.quanotia.activity.exam;

import android.view.View;
import android.widget.AdapterView;

final class SimulationItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SimulationItemClickListener(SimulationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The clicked row position is used as the page index, then layoutNumber is clicked so its
        // own handler runs.
        activity.vpQuestion.setCurrentItem(position, false);
        activity.layoutNumber.performClick();
    }

    final SimulationActivity activity;
}
