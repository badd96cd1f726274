package com.quanotia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quanotia.activity.BaseActivity;
import com.quanotia.request.HomePageRequester;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Logs the seeded user in as the login screen does, and reads the home page's plans. */
public final class StudyLogin {

	public static void login(Context ctx) throws Exception {
		final JSONObject[] key = new JSONObject[1];
		HttpHelper.get(ctx, HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				key[0] = response;
			}
		});
		AppTestBase.waitFor(() -> key[0] != null);
		PrefsHelper.putPref(ctx, "key", CryptoUtils.decryptDes(key[0].getString("internal"), AppConstants.appKey));
		JSONObject json = new JSONObject().put("userName", "test").put("pwd", "123456").put("area", "").put("type", AppConstants.appCode);
		JSONObject user = new JSONObject(call(ctx, null, HttpHelper.apiUrlPrimary + "/app/personLogin.do", json));
		for (String name : new String[] { "userId", "userName", "userIcon" })
			PrefsHelper.putPref(ctx, name, user.getString(name));
	}

	/** The plans homePage.do gives, read through the app's HomePageRequester. */
	public static JSONArray plans() throws Exception {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
		return new JSONObject(call(activity, activity, null, null)).getJSONArray("plan");
	}

	private static String call(Context ctx, BaseActivity home, String url, JSONObject json) throws Exception {
		final Bundle[] reply = new Bundle[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.getData();
			}
		};
		if (home != null)
			new HomePageRequester(home, handler).getHomePage();
		else
			new ServiceCaller(ctx, handler).callService(url, 2, json);
		AppTestBase.waitFor(() -> reply[0] != null);
		return reply[0].getString("res");
	}
}
