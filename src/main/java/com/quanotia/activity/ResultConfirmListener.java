/*
 * The dialog is dismissed before finish so its window goes first; resultDialog must be set before
 * the button can be clicked.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Button of SimulationActivity's score dialog: closes it and leaves the exam.
 */
final class ResultConfirmListener implements View.OnClickListener {
	final SimulationActivity activity;

	ResultConfirmListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.resultDialog.dismiss();
		activity.finish();
	}
}
