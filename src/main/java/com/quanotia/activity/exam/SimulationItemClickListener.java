package com.quanotia.activity.exam;

import android.view.View;
import android.widget.AdapterView;

final class SimulationItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    SimulationItemClickListener(SimulationActivity simulationactivity)
    {
        super();
        activity = simulationactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The clicked row position is used as the page index, then numberLayout is clicked so its
        // own handler runs.
        activity.viewPager.a(i, false);
        activity.numberLayout.performClick();
    }

    final SimulationActivity activity;
}
