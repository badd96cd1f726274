/*
 * Click listener that dismisses the SimulationActivity's exitDialog and then finishes the
 * activity, so one tap closes both.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class SimulationCloseListener
    implements android.view.View.OnClickListener
{

    SimulationCloseListener(SimulationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.exitDialog.dismiss();
        activity.finish();
    }

    final SimulationActivity activity;
}
