/*
 * Closes InformationActivity's success dialog and then the activity itself when the confirm button
 * is pressed.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Confirm button of the "信息保存成功" dialog: closes the dialog and the information screen.
 */
final class SaveSuccessListener implements View.OnClickListener {

	final InformationActivity activity;

	SaveSuccessListener(InformationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is dismissed first so its window is gone before the activity that owns it
	 * finishes.
	 */
	@Override
	public void onClick(View v) {
		activity.successDialog.dismiss();
		activity.finish();
	}
}
