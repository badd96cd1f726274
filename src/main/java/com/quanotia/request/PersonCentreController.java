/*
 * Builds a JSON body from the caller's arguments and posts it to one of four personal-centre
 * endpoints, each with its own request code. typeId and pageNum are sent as given, so paging
 * starts wherever the caller's pageNum does.
 */
package com.quanotia.request;

import android.app.Activity;
import android.os.Handler;

import com.quanotia.util.HttpHelper;

import org.json.JSONObject;

/**
 * Sends personal-centre requests. Every reply code used here (211, 311, 312, 313) is forwarded
 * unchanged to uiHandler by PersonCentreHandler, so a new code must also be added to its switch.
 * Each request gets its own ServiceCaller.
 */
public final class PersonCentreController {
	
	/**
	 * Created before the constructor runs. Every ServiceCaller made below posts its reply to this
	 * one handler.
	 */
	private Handler handler = new PersonCentreHandler(this);
	Activity activity;
	Handler uiHandler;
	ServiceCaller requester;
	
	//------------------------------------------------
	public PersonCentreController(Activity context, Handler uiHandler){
		this.activity = context;
		this.uiHandler = uiHandler;
		requester = new ServiceCaller(this.activity, handler);
	}
	//------------------------------------------------
	
	public final void getPersonCentreInfo(String userId){
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/personCentreInfo.do";
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			new ServiceCaller(activity, handler).callService(url, 211, json);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * typeId is sent as a string and pageNum as a JSON number; the reply comes back under code
	 * 312.
	 */
	public final void getPersonCentreQuestions(String userId,String typeId, int pageNum){
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/personCentreQuetion.do";
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("typeId", typeId);
			json.put("pageNum", pageNum);
			new ServiceCaller(activity, handler).callService(url, 312, json);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Takes only the user id; the reply comes back under code 311.
	 */
	public final void getHisCourses(String userId){
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/personCentreHisCourse.do";
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			new ServiceCaller(activity, handler).callService(url, 311, json);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Same parameters as getPersonCentreQuestions, but the reply comes back under code 313.
	 */
	public final void getPersonComments(String userId,String typeId, int pageNum){
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/personCentreComment.do";
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("typeId", typeId);
			json.put("pageNum", pageNum);
			new ServiceCaller(activity, handler).callService(url, 313, json);
		}catch(Exception e){
			
		}
	}
}
