/*
 * Each reply code maps to one activity method that takes the message Bundle, and unknown codes are
 * dropped. The methods run on the looper thread this handler was created on.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the personal-centre replies (codes of PersonCentreController) to the activity.
 */
final class PersonalDataHandler extends Handler {

	final PersonalActivity activity;

	PersonalDataHandler(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 211:
			activity.onProfileResult(msg.getData());
			break;
		case 311:
			activity.onHistoryResult(msg.getData());
			break;
		case 312:
			activity.onQuestionsResult(msg.getData());
			break;
		case 313:
			activity.onCommentsResult(msg.getData());
			break;
		}
	}
}
