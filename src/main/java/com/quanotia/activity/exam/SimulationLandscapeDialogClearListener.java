/*
 * Click listener that dismisses SimulationActivity's commentDialog and sets the field to null, so
 * the field must hold a dialog again before this runs.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class SimulationLandscapeDialogClearListener
    implements android.view.View.OnClickListener
{

    SimulationLandscapeDialogClearListener(SimulationActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.commentDialog.dismiss();
        activity.commentDialog = null;
    }

    final SimulationActivity activity;
}
