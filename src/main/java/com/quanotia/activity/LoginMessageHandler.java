/*
 * The codes form a chain: 1 follows the key request, so requestLogin runs only once the key is
 * ready. The result (2) and both failure codes hide the loading indicator before they act.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.ToastUtil;

/**
 * 1: the key is ready, so the login request goes out. 2: the login result. -1 (key request
 * failed) and -2 (login request failed): the failure text, and the button works again.
 */
final class LoginMessageHandler extends Handler {
	final LoginActivity activity;

	LoginMessageHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.requestLogin();
			break;
		case 2:
			activity.hideLoading();
			LoginActivity.handleLoginResult(activity, msg.getData());
			break;
		case -1:
		case -2:
			activity.hideLoading();
			ToastUtil.show(activity, HttpHelper.errorMessage);
			// Only the failure codes re-enable the button so the user can try again; after a
			// result, handleLoginResult decides what happens.
			activity.resetLoginButton();
			break;
		}
	}
}
