/*
 * Dispatches PersonInfoController replies: codes 24 and 231 are copied to uiHandler, and code 232
 * updates the stored user name and icon.
 */
package com.quanotia.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;

import org.json.JSONObject;

final class PersonInfoHandler extends Handler {
	
	final PersonInfoController controller;
	
	PersonInfoHandler(PersonInfoController parentController){
		controller = parentController;
	}
	
	@Override
	public final void handleMessage(Message msg){
		String response;
		JSONObject json;
		Bundle bundle;
		Message message;
		bundle = msg.getData();
		switch(msg.what){
		case 24:
		case 231:{
			
			int nFlag;
			// A fresh Message is required because msg is recycled after dispatch; only res and
			// nFlag are copied.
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
		case 232:	    	      
			if(bundle!=null) {
        		String res = bundle.getString("res");
				int nFlag=bundle.getInt("nFlag");
				try{
					 if(nFlag==0){
						 json = new JSONObject(res);
						 // userName is saved first, so a reply missing imagePath still updates the
						 // name before the exception drops the rest.
						 PrefsHelper.putPref(controller.activity, "userName", json.getString("userName"));
						 String imagePath=json.getString("imagePath");				
						 PrefsHelper.putPref(controller.activity, "userIcon", imagePath);
						 
					 }else if(nFlag == 2){
							 controller.activity.goToLogin();
						 
					 }else{
							 ToastUtil.show(controller.activity,res);
					 }
				}catch(Exception e){
				}
        	 }
			break;
		} 
	}
}
