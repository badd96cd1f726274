/*
 * Handles the server's reply to a feedback submission for FeedbackActivity. It decrypts the
 * internal field. On result 1000 it shows a success toast and closes the activity, on 1002 it
 * sends the user to login, and on any other result it toasts the decrypted errorMessage. A network
 * failure toasts HttpHelper.errorMessage instead.
 */
package com.quanotia.activity;

import android.util.Log;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackResponseHandler extends JsonHttpResponseHandler {

	final FeedbackActivity activity;

	FeedbackResponseHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		// Decryption runs before the result check, so a reply whose internal field is missing or
		// won't parse goes to the catch and shows nothing.
		try {
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, this.activity.context);
			JSONObject jsonResponse = new JSONObject(info);
			Log.i("2.1.28用户反馈信息接口",
					jsonResponse.toString());
			if (response.getInt("result") == 1000) {
				Toast.makeText(activity, "意见反馈提交成功", 3000)
						.show();
				activity.finish();
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				Toast.makeText(activity, jsonResponse.getString("errorMessage"),
						3000).show();
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
	};

}
