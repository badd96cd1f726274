/*
 * Returns one request's reply to its ServiceCaller and keeps the request code, so the reply is
 * tagged with it. Failures, including bodies that are not JSON, send -2 to the caller's handler
 * instead.
 */
package com.quanotia.request;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class ServiceResponseHandler extends JsonHttpResponseHandler {
	final ServiceCaller owner;
	final int what;

	ServiceResponseHandler(ServiceCaller owner, int what) {
		this.owner = owner;
		this.what = what;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		owner.handleResult(json, what);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Log.i("-----test-onFailure->>>", "appAuthenticateAction-onFailure");
		// The -2 message carries no request code or data, so the receiver cannot tell which
		// request failed.
		owner.handler.sendEmptyMessage(-2);
	}

	/** A body that is not JSON, such as an error page, fails the same way. */
	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}
}
