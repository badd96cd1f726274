/*
 * Building the holder wires the three parts together, and the order of the constructor's steps
 * matters.
 */
package com.quanotia.activity;

import android.app.Activity;

import com.quanotia.request.AuthenticateAction;

/**
 * Auto-login from the launcher: the launcher, the handler of the login result and the request
 * that fetches the key and then logs in without a password.
 */
final class ActivityHandlerHolder {
	final Activity activity;
	final LoginResultHandler handler;
	final AuthenticateAction authenticateAction;

	ActivityHandlerHolder(LauncherActivity activity) {
		this.activity = activity;
		// The handler is made before the request because the request takes it, and the handler
		// gets this holder back to reach both.
		this.handler = new LoginResultHandler(this);
		this.authenticateAction = new AuthenticateAction(activity, handler);
	}
}
