/*
 * Runs on the thread whose looper it was created on, and codes other than 231 and 24 are ignored.
 * Loaded information goes to an instance method, while a save result goes to a static method that
 * takes the activity.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the PersonInfoController replies to the activity: 231 is the loaded information, 24 the
 * result of a save.
 */
final class InformationMessageHandler extends Handler {

	final InformationActivity activity;

	InformationMessageHandler(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 231:
			activity.handleInfoResult(msg.getData());
			break;
		case 24:
			InformationActivity.handleSaveResult(activity, msg.getData());
			break;
		}
	}
}
