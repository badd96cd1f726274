/*
 * The dialog is dismissed first so its window is gone before the activities close.
 */
package com.quanotia.activity;

import android.view.View;

import com.quanotia.AppManager;

/**
 * OK of "会话已过期，请退出重新登录": closes the dialog and quits the app.
 */
final class LoginExitListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginExitListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sessionExpiredDialog.dismiss();
		AppManager.finishAll();
	}
}
