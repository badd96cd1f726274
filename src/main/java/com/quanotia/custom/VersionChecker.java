/*
 * Starts the app version check. checkVersion posts versonType ANDROID and the app code to the
 * check endpoint with message code 32, and VersionCheckHandler handles the reply through this
 * object's fields. The update dialog is built up front with the same target activity, and
 * actionOnFail becomes its forcibly value.
 */
package com.quanotia.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.quanotia.application.ApplicationContext;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;

import org.json.JSONObject;

public final class VersionChecker {
	private Handler handler = new VersionCheckHandler(this);

	Activity activity;
	UpdateDialog updateDialog;
	ServiceCaller requester;

	Class targetClass;

	int currentVersion = 0;
	int actionOnFail = -1;

	public VersionChecker(Activity activity, Class targetActivity,
			int actionOnFail) {
		this.activity = activity;
		this.targetClass = targetActivity;
		this.actionOnFail = actionOnFail;
		this.updateDialog = new UpdateDialog(activity, "", actionOnFail,
				targetActivity);
		requester = new ServiceCaller(activity, this.handler);
	}

	final void startTargetActivity() {
		Intent intent = new Intent(this.activity, this.targetClass);
		ApplicationContext.currentActivity = this.activity;
		this.activity.startActivity(intent);
	}

	public final void checkVersion() {
		// Exceptions while building the parameters or making the call are swallowed, so a failure
		// here starts no target activity.
		try {
			String url = HttpHelper.apiUrlPrimary + "/app/checkAppVersion.do";
			JSONObject parameters = new JSONObject();
			parameters.put("versonType", "ANDROID");
			parameters.put("type", AppConstants.appCode);
			this.requester.callService(url, 32, parameters);

		} catch (Exception e) {
		}
	}
}
