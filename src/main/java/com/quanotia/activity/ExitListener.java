/*
 * The dialog is dismissed before finish so it does not outlive the activity's window; exitDialog
 * must be set before the click.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Confirm button of TestActivity's exit dialog: closes the dialog and leaves the test.
 */
final class ExitListener implements View.OnClickListener {
	final TestActivity activity;

	ExitListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}
