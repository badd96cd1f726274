/*
 * Does the same as CommentConfirmListener: both close the shared commentDialog field, whichever
 * dialog it holds at click time.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Button of the dialog SimulationActivity shows when a reply's text is not valid: closes it.
 */
final class ReplyConfirmListener implements View.OnClickListener {
	final SimulationActivity activity;

	ReplyConfirmListener(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.commentDialog.dismiss();
	}
}
