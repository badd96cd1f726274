/*
 * Keeps a process-wide stack of live activities: BaseActivity pushes each one in onCreate through
 * addActivity and removes it in onDestroy through finishActivity. finishAll keeps finishing the
 * top entry until the stack is empty or absent, then ends the process, while exitApp ends it at
 * once.
 */
package com.quanotia;

import android.app.Activity;

import java.util.Stack;

/** 
 * Activity 栈管理 
 */  
public final class AppManager { 
	  
	 private  AppManager(){ 
		   
	 } 

	 private static AppManager instance;

	 public static AppManager getInstance(){
		 if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	 }
	 
     /**
      * Created lazily by addActivity, so finishActivity relies on at least one earlier addActivity
      * call.
      */
     private static Stack activityStack; 
      
     
     public static void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
      }

     // 结束所有Activity
 	 public static void finishAll() {
 		while(true) {
 			Activity activity = null;
 			if (activityStack == null) {
 				activity = null;
 			} else if (activityStack.size() == 0) {
 				activity = null;
 			} else {
 				activity = (Activity) activityStack.lastElement();
 			}
 			if (activity == null || activity.getClass().equals(null)) break;
 			finishActivity(activity);
 		}

 		System.exit(0);
 	}
 	
     // 退出应用
     public static void exitApp() {
    	 System.exit(0);
     }

     public static void addActivity(Activity activity) { 
        if (activityStack == null) { 
        	activityStack = new Stack<Activity>(); 
        } 
        
        activityStack.add(activity); 
    }   
  
    
	
}
