/*
 * Any other message code is ignored. openLogin runs on this handler's thread when the delayed
 * message comes due.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent 2 s after the launcher shows, opens the login screen.
 */
final class LauncherMessageHandler extends Handler {
	final LauncherActivity activity;

	LauncherMessageHandler(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.openLogin();
		}
	}
}
