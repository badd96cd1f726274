/*
 * Common base for the app's screens. onCreate stores the activity as context, fills a map from
 * class name to page title and pushes the activity onto AppManager's stack; onDestroy removes it
 * again. Subclasses get a loading dialog that is created once and reused, a low-memory check that
 * shows a warning, and a way back to the login screen when a session expires.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.dialog.ProgressHudDialog;
import com.quanotia.AppManager;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.util.Logger;
import com.quanotia.util.NetworkUtils;
import com.quanotia.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity{
	
	ProgressHudDialog loadingDialog;
	
	ConfirmDialog alertDialog;
	/**
	 * Keys are fully qualified activity class names; values are the page titles.
	 */
	private Map titles =new HashMap();
	String loadingText = "加载中......";
	/**
	 * 显示加载中
	 */
	public final void showLoading() {
		// Acts only when nothing is showing; the dialog is created once, and its message is reset
		// on each call.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			if (loadingDialog == null) {
				loadingDialog = ProgressHudDialog.create(this, loadingText);
			}
			
			loadingDialog.setMessage(loadingText);
			
			// Skips show() while the activity is finishing, so calls made during finish leave the
			// dialog hidden.
			if (this != null && !this.isFinishing()) {
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 隐藏进度条
	 */
	public final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 检查内存
	 * 
	 */
	public final boolean checkMemory() {
		ActivityManager systemManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		long limitMem = systemManager.getMemoryClass();// 内存限制
		long remainMem = NetworkUtils.getAvailableMemory(this);// 手机当前剩余内存
		
		System.out.println("内存限制:" + limitMem + ",手机当前剩余内存:" + remainMem + "MB");
		
		// Memory counts as low when the free amount is below the per-app memory class or below 60
		// MB. E.g. a 128 MB class with 100 MB free shows the alert and returns true, while 200 MB
		// free returns false.
		if (remainMem < limitMem || remainMem < 60) {
			String message = "您的手机可用内存太低了，请先关闭一些无用的程序，确保当前系统正常运行。手机当前剩余内存:" + remainMem + "MB";
			
			alertDialog = new ConfirmDialog(this, StyleIds.myalert, message);
        	
        	alertDialog.show();
        	alertDialog.setFinishOnConfirm();
        	
        	return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 跳转到登录页
	 */
	public final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		
		// If LoginActivity is already in the task, every activity above it is closed first.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
	}
	
	/**
	 * 请求失败（会话过期）：提示后回到登录页
	 */
	public final void onRequestFailed() {
		ToastUtil.show(this, "会话已过期，请重新登录");
		goToLogin();
	}
	
	public Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {   
		context = this;
		 titles.put("com.quanotia.activity.LoginActivity", "登录"); 
		 titles.put("com.quanotia.activity.IndexActivity", "首页"); 
		 titles.put("com.quanotia.activity.PersonalActivity", "个人中心"); 
		 titles.put("com.quanotia.activity.SettingActivity", "设置"); 
		 titles.put("com.quanotia.activity.ModifyPassActivity", "修改密码"); 
		 titles.put("com.quanotia.activity.FeedbackActivity", "意见反馈"); 
		 titles.put("com.quanotia.activity.AboutUsActivity", "关于"); 
		 titles.put("com.quanotia.activity.VersionActivity", "版本介绍"); 
		 titles.put("com.quanotia.media.MPlayerActivity", "我要学习"); 
		 titles.put("com.quanotia.activity.ExerciseActivity", "随机练习"); 
		 titles.put("com.quanotia.activity.SimulationActivity", "模拟试题"); 
		 titles.put("com.quanotia.activity.TipsActivity", "小贴士"); 
		 titles.put("com.quanotia.activity.ExchangeActivity", "课程交流"); 
		 titles.put("com.quanotia.activity.ProblemActivity", "发表问题"); 
        super.onCreate(savedInstanceState);
        
        // 打印日志
        Logger.log("页面:"+getLocalClassName());
		// 添加到Activity堆栈中
		AppManager.getInstance().addActivity(this);
		
		System.out.println("RunMaxMemory:"+Runtime.getRuntime().maxMemory()/(1024 * 1024));
    } 
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	try {
    		// Removes this activity from AppManager's stack, which addActivity in onCreate
    		// created, so it exists here. Failures are only printed.
    		AppManager.getInstance().finishActivity(this);
    		setContentView(LayoutIds.view_null);
    	} catch (Exception e) {
			e .printStackTrace();
		}
    	
    }
	 
}
