/*
 * Routes the key request's outcome back to AppAuthenticator: a JSON reply goes to saveKey, and an
 * HTTP failure sends -1 to the owner's handler when one was given.
 */
package com.quanotia.request;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class AuthenticatorResponseHandler extends JsonHttpResponseHandler {
	final AppAuthenticator owner;

	AuthenticatorResponseHandler(AppAuthenticator owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		owner.saveKey(json);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		Log.i("-----test-onFailure->>>", "appAuthenticateAction-onFailure");
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(-1);
		}
	}
}
