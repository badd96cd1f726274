/*
 * Click handler that dismisses the dialog held by its NoticeDialog owner.
 */
package com.quanotia;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final NoticeDialog owner;

	
	DismissClickListener(NoticeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
