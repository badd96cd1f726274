/*
 * Dismisses whatever dialog the commentDialog field holds at click time, and CommentCallback
 * reassigns that field on every refusal.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Button of the dialog SimulationActivity shows when a comment's text is not valid: closes it.
 */
final class CommentConfirmListener implements View.OnClickListener {
	final SimulationActivity activity;

	CommentConfirmListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.commentDialog.dismiss();
	}
}
