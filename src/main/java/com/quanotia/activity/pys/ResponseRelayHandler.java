/*
 * Receives ServiceCaller results for an AuthRequester and forwards only code 9001 to the
 * requester's handler. It copies the "res" string and the "nFlag" int into a new message; all
 * other codes are dropped.
 */
package com.quanotia.activity.pys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ResponseRelayHandler extends Handler {
	final AuthRequester owner;
	
	ResponseRelayHandler(AuthRequester authRequester) {
		owner = authRequester;
	}

	public final void handleMessage(Message message) {
		Bundle data = message.getData();
		switch(message.what){
			default:break;
			case 9001:{
				Message  msg= new Message();
				
				msg.what = message.what;
				String res = data.getString("res");
				int nFlag=data.getInt("nFlag");
				Bundle bundle = new Bundle();
				bundle.putString("res", res);
				bundle.putInt("nFlag", nFlag);
				msg.setData(bundle);
				owner.handler.sendMessage(msg);
			}break;
		}
	}
}
