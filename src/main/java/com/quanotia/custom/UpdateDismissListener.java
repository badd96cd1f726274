/*
 * On each dismiss of the update dialog, returns it to its offer and cancels the shared HTTP
 * client's requests tied to the dialog's context.
 */
package com.quanotia.custom;

import android.content.DialogInterface;

import com.quanotia.util.HttpHelper;

final class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateDialog dialog;

	UpdateDismissListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.showOffer();
		HttpHelper.getClient().cancelRequests(this.dialog.context, true);
	}
}
