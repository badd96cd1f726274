/*
 * Requests a person's details and saves edits to them through one ServiceCaller tied to a
 * PersonInfoHandler. Replies for codes 24 and 231 reach uiHandler, while 232 is handled inside the
 * handler.
 */
package com.quanotia.request;

import android.os.Handler;

import com.quanotia.activity.BaseActivity;
import com.quanotia.util.BitmapUtils;
import com.quanotia.util.HttpHelper;

import java.io.File;

import org.json.JSONObject;

public final class PersonInfoController {
	private Handler handler = new PersonInfoHandler(this);
	BaseActivity activity;
	Handler uiHandler;
	ServiceCaller requester;
	
	//------------------------------------------------
	public PersonInfoController(BaseActivity context, Handler uiHandler){
		this.activity = context;
		this.uiHandler = uiHandler;
		requester = new ServiceCaller(this.activity, handler);
	}
    public final void getPersonInfo(String id, int personOrUser){
    	try{
    		String url = HttpHelper.apiUrlPrimary + "/app/getPersonInfo.do";
			JSONObject json = new JSONObject();
			
			// A value of 1 sends id as userId under code 231, whose reply goes to uiHandler. Any
			// other value sends it as personId under code 232, whose reply is stored in
			// preferences by PersonInfoHandler.
			if (personOrUser == 1){
				json.put("userId", id);
				requester.callService(url, 231, json);
			} else {
				json.put("personId", id);
				requester.callService(url, 232, json);
			}
    		
    	}catch(Exception e){
			
		}
    }
    
    public final void improvePersonInfo(JSONObject answer, String name, String phone, String headImage, String email){
    	try{
    		String url = HttpHelper.apiUrlPrimary + "/app/improvePersonInfo.do";
			JSONObject json = new JSONObject();
			
			// The image file is encoded before any field is put, so an encoding failure means
			// nothing is sent. With no head photo chosen yet there is no file: the rest is saved.
			String base64Head = new File(headImage).exists() ? BitmapUtils.encodeFileToBase64(headImage) : "";
			json.put("answer", answer);
			json.put("nickName", name);
			json.put("phoneNum", phone);
			json.put("headImage", base64Head);
			json.put("Email", email);
			// The reply under code 24 is passed unchanged to uiHandler.
			requester.callService(url, 24, json);
    		
    	}catch(Exception e){
			
		}
    }    
}
