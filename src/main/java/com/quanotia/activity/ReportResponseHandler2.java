/*
 * Applies the server's answer to a report on a question in ExchangeActivity. On result 1000, the
 * isReport flag from the decrypted reply is written into the question object held as the clicked
 * view's tag, and the adapter redraws. Result 1002 leads to login, other results toast
 * errorMessage, and a network failure toasts HttpHelper.errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

final class ReportResponseHandler2 extends JsonHttpResponseHandler {

	/**
	 * The clicked view. Its tag must be the question JSONObject, as ExchangeAdapter sets on the
	 * report view.
	 */
	private final View view;
	final ExchangeActivity activity;

	ReportResponseHandler2(ExchangeActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, this.activity.context);
			JSONObject jsonResponse = new JSONObject(info);
			Log.i("2.1.29问答吧对问题进行举报的接口",
					jsonResponse.toString());
			if (response.getInt("result") == 1000) {
				((JSONObject) view.getTag()).put("isReport",
						jsonResponse.getBoolean("isReport"));
				activity.adapter.notifyDataSetChanged();
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				Toast.makeText(activity,
						jsonResponse.getString("errorMessage"), 3000)
						.show();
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
	}

}
