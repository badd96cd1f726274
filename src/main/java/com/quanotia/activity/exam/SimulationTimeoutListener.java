/*
 * Confirm handler for the time-up dialog: it dismisses timeUpDialog, then shows the result dialog.
 * The field is not cleared, so no second time-up dialog opens.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class SimulationTimeoutListener implements View.OnClickListener
{
    final SimulationTimerHandler handler;
    
    SimulationTimeoutListener(final SimulationTimerHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onClick(final View view) {
        this.handler.activity.timeUpDialog.dismiss();
        this.handler.activity.showResultDialog();
    }
}
