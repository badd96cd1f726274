/*
 * Passes personal-centre replies for codes 211, 311, 312 and 313 on to the controller's uiHandler,
 * with any other code ignored.
 */
package com.quanotia.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PersonCentreHandler extends Handler {
	
	final PersonCentreController controller;
	
	PersonCentreHandler(PersonCentreController centreController){
		controller = centreController;
	}
	
	@Override
	public final void handleMessage(Message msg){
		String response;
		Bundle bundle;
		Message message;
		bundle = msg.getData();
		switch(msg.what){
		case 211:
		case 311:
		case 312:case 313:{
			
			int nFlag;
			// A new Message is built because msg is recycled once this method returns; only res
			// and nFlag are carried over.
			message = new Message();
			message.what = msg.what; 
			response = bundle.getString("res");		
			nFlag = bundle.getInt("nFlag");
			
			bundle = new Bundle();
			bundle.putString("res", response);
			bundle.putInt("nFlag", nFlag);
			message.setData(bundle);
			controller.uiHandler.sendMessage(message);
			
			break;
		}
		}
	} 
};
