/*
 * Only code 25 is handled: its Bundle goes to a static method together with the activity, and
 * other codes are ignored.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 25, the result of modifyPassWord.do, forwarded by HomeResponseHandler.
 */
final class ModifyPassMessageHandler extends Handler {
	final ModifyPassActivity activity;

	ModifyPassMessageHandler(ModifyPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 25) {
			ModifyPassActivity.handleModifyResult(activity, msg.getData());
		}
	}
}
