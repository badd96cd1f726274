/*
 * Click listener that dismisses the SimulationActivity's resultDialog and then finishes the
 * activity, so one tap closes both.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class SimulationCancelListener
    implements android.view.View.OnClickListener
{

    SimulationCancelListener(SimulationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.resultDialog.dismiss();
        activity.finish();
    }

    final SimulationActivity activity;
}
