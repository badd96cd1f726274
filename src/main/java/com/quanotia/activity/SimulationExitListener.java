/*
 * Confirms leaving SimulationActivity: dismisses exitDialog, then finishes the activity so no
 * dialog window outlives it.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Confirm button of SimulationActivity's exit dialog: closes it and leaves the exam.
 */
final class SimulationExitListener implements View.OnClickListener {
	final SimulationActivity activity;

	SimulationExitListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}
