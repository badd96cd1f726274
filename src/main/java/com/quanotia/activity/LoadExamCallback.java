package com.quanotia.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of loadExam.do for LoadTestActivity: result "1000" carries the bank's examFileUrl, which
 * is then downloaded; "1002" asks for a new login; any other result shows its errorMessage.
 */
final class LoadExamCallback extends JsonHttpResponseHandler {
	final LoadTestActivity activity;

	LoadExamCallback(LoadTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			String result = response.getString("result");
			if (result.equals("1002")) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			JSONObject json = new JSONObject(PrefsHelper.decrypt(response.getString("internal"), activity));
			if (result.equals("1000")) {
				activity.downloadExamFile(json.getString("examFileUrl"));
			} else {
				Toast.makeText(activity, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.log("loadExam.do: " + e.getMessage());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(activity, HttpHelper.errorMessage, Toast.LENGTH_SHORT).show();
	}
}
