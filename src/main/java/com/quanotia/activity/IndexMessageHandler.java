package com.quanotia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Forwards message 4's data bundle to handleHomePageResult. Other codes are ignored.
 */
final class IndexMessageHandler extends Handler {

	final IndexActivity activity;

	IndexMessageHandler(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case 4:
			IndexActivity.handleHomePageResult(activity, b);
			break;
		}
	}

}
