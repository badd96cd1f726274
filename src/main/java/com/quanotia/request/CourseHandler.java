/*
 * Handles CourseController's replies by request code. Codes 5, 6 and 7 are copied unchanged to
 * uiHandler. Code 4 parses the course tree, then opens the camera screen or calls checkPlanNode.
 * Code 8 handles saved study time, and code 9 starts a test paper or, if it is already passed,
 * checks the plan node. For codes 4, 8 and 9, nFlag 0 means success and 2 sends the user to login.
 */
package com.quanotia.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.res.StyleIds;
import com.quanotia.AppState;
import com.quanotia.activity.exam.MPlayerLoadTestActivity;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.media.MyCameraActivity;
import com.quanotia.util.Logger;
import com.quanotia.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class CourseHandler extends Handler {
	
	final CourseController controller;
    CourseHandler(CourseController courseController) {
    	controller = courseController;
    }
	
	@Override
	public final void handleMessage(Message msg){
		String response;
		Bundle bundle;
		Message message;
		bundle = msg.getData();
		JSONObject json;
		switch(msg.what){
		case 5:case 6:case 7:{
				
				int nFlag;
				// A fresh Message is needed because msg is still being dispatched and is recycled
				// after this method returns, so it cannot be sent on. Only res and nFlag are
				// copied across.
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
	        }case 4:{
	        	 if(bundle!=null) {
						String res = bundle.getString("res");//is response
						int nFlag=bundle.getInt("nFlag");
						Logger.log("------courseTree-------"+res);
						
						try{
						  if(nFlag==0){
							JSONArray jsonRoot = new JSONArray(res);
							Log.i("测试---2.1.4\t获取课程树接口", nFlag+"");
							// The raw tree is stored in AppState before parsing. A parse failure
							// skips both the camera step and the checkPlanNode step.
							AppState.chapters = jsonRoot;
							controller.parseCourseTree(AppState.chapters);
							
							// Value 1 opens MyCameraActivity with the stored personPlanId and sets
							// returnFlag so the return can be recognised. Any other value asks
							// checkPlanNode at once.
							if(controller.faceCheckMode == 1){
								Logger.log("toMyFaceView-人脸:5");	
								Intent intent = new Intent(controller.activity,MyCameraActivity.class);
								AppState.returnFlag = "MyCameraActivity";
								intent.putExtra("personPlanId", controller.personPlanId);
								controller.activity.startActivity(intent);
							}else {
								controller.checkPlanNode("0");
							}					
						  }else if(nFlag == 1){
				        	  Logger.log("4-连续点击："+res);	
								ToastUtil.show(controller.activity, res);
								controller.activity.finish();
							 
							 }else if(nFlag == 2){
								 controller.activity.goToLogin();				
						 }					
						}catch(Exception e){
						}
	        	 }					
		        break;
		     }case 8:{
		    	  if(bundle!=null) {
	        		String res = bundle.getString("res");
					int nFlag=bundle.getInt("nFlag");
					try{
						if(nFlag==0){
							json = new JSONObject(res);
							Log.i("测试---2.1.8保存学时接口", json.toString());
							int code = json.getJSONObject("message").getInt("code");			
							// Set for every success reply, whatever message.code holds. A missing
							// "message" object throws before this line and skips it.
							AppState.refreshClassInfo = true;						
						 if(code==10){
							 Logger.log("getIntentParma-IsFinish:"+ controller.isFinished);
							 // Guards the toast and the checkPlanNode call so they run once. They
							 // never run if saveStudyTime was called with true.
							 if(!controller.isFinished){
								 controller.isFinished = true;
								 controller.checkPlanNode("0");
								 ToastUtil.show(controller.activity, "恭喜您完成所有学时");
							 }
						 }
						} else if(nFlag == 2){
							Logger.log("2.1.8保存学时--nFlag == 1002:"+res);
							controller.activity.goToLogin();
						}else{
							Logger.log("2.1.8保存学时--nFlag == 1001:"+res);
							// The face-check failure text gets a cancel/confirm dialog, which is
							// kept on the controller so ResultClickListener can dismiss it. Any
							// other error text gets a plain dialog.
							if(res.indexOf("人脸识别未通过") >= 0){
								controller.dialog = new CancelConfirmDialog(controller.activity, StyleIds.mydialog, res, new ResultClickListener(controller));
								controller.dialog.show();
							}else
							new ConfirmDialog(controller.activity, StyleIds.mydialog, res).show();
						}
					}catch(Exception e){
					}
	        	 }    			  
				break;
		   }case 9:{//开始答题
			   if(bundle!=null) {
	        		String res = bundle.getString("res");
					int nFlag=bundle.getInt("nFlag");
					// Stays "0" when the reply has no passExam key, which leads to the test launch
					// below.
					String passExam="0";
					try{
						if(nFlag==0){
							json = new JSONObject(res);
							try{
								passExam=json.getString("passExam");
							}catch (Exception e) {
							}
							if(passExam.equals("1")){
								controller.checkPlanNode("1");
								// This break leaves the whole switch, so no test screen opens.
								break;
							}
							Log.i("测试---2.1.9获取考试试题接口", json.toString());
							AppState.returnFlag="ExamActivity:false";
							Intent intent= new Intent(controller.activity,MPlayerLoadTestActivity.class);
							intent.putExtra("type", 0x01);
							// Each getString or getJSONArray throws if its key is absent. The
							// catch then drops the reply and no activity starts.
							intent.putExtra("personId", json.getString("personId"));
							intent.putExtra("testTime", json.getString("testTime"));
							intent.putExtra("testpaperId", json.getString("testpaperId"));
							intent.putExtra("personPlanId", json.getString("personPlanId"));
							intent.putExtra("examIdList", json.getJSONArray("examIdList").toString());
							intent.putExtra("catypeId", controller.catypeId);
							controller.activity.startActivity(intent);
							
						} else if(nFlag == 2){
							controller.activity.goToLogin();
						} else {
		        	 	      // Any nFlag other than 0 and 2 only shows the reply text.
		        	 	      Logger.log("5-连续点击："+res);	
							  ToastUtil.show(controller.activity, res);
						}
					}catch(Exception e){
					}				
	        	 } 
			   
				break;
		   }		   
		}
	} 
};
