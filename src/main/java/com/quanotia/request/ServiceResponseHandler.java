package com.quanotia.request;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class ServiceResponseHandler extends JsonHttpResponseHandler {
	final ServiceCaller owner;

	ServiceResponseHandler(ServiceCaller owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		owner.handleResult(json);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Log.i("-----test-onFailure->>>", "appAuthenticateAction-onFailure");
		owner.handler.sendEmptyMessage(-2);
	}
}
