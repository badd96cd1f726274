/*
 * Relays ServiceCaller replies for exam requests to the requester's callback, copying the "res"
 * string and "nFlag" into a fresh Message under the same code. Any other code is dropped,
 * including the -2 sent when a request fails.
 */
package com.quanotia.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ExamResponseHandler extends Handler {
	final ExamRequester owner;

	ExamResponseHandler(ExamRequester owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();

		switch (msg.what) {
		// 16复习材料 15复习材料回复
			case 13:
			case 10:
			case 9:
			case 2110:
			case 16:
			case 15:
				Message message;
				message = new Message();
				message.what = msg.what;

				String result;
				result = bundle.getString("res");
				int nFlag;
				nFlag = bundle.getInt("nFlag");

				Bundle b;
				b = new Bundle();

				b.putString("res", result);
				b.putInt("nFlag", nFlag);

				message.setData(b);

				owner.callback.sendMessage(message);
				break;
			default:
				break;
		}

	}
}
