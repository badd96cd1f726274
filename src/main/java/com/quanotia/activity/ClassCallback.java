package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of one of ClassActivity's calls. "1000": the decrypted payload goes to onResult (the
 * default logs it under the call's name); "1002": log in again; otherwise its errorMessage is
 * shown.
 */
class ClassCallback extends JsonHttpResponseHandler {
	final Context context;
	final ClassActivity activity;
	final String name;

	ClassCallback(Context context, ClassActivity activity, String name) {
		this.context = context;
		this.activity = activity;
		this.name = name;
	}

	void onResult(String payload) throws Exception {
		Logger.log(name + ": " + payload);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			String result = response.getString("result");
			if (result.equals("1002")) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			String payload = PrefsHelper.decrypt(response.getString("internal"), context);
			if (result.equals("1000")) {
				onResult(payload);
			} else {
				Toast.makeText(context, new JSONObject(payload).getString("errorMessage"), 3000).show();
			}
		} catch (Exception e) {
			Logger.log(name + ": " + e.getMessage());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(context, HttpHelper.errorMessage, 3000).show();
	}
}
