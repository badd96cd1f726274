/*
 * Each subclass overrides one hook: onResult(String) for a raw decrypted payload,
 * onResult(JSONObject) for an object payload, or onRefused for other result codes. onSuccess is
 * final, so every subclass follows the same order: check for 1002, decrypt, then branch on 1000.
 * onFailure is not final, so a subclass can add cleanup after the toast.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of an older screen's call in the server's envelope {"result", "internal"}: "1002" logs in
 * again; otherwise the decrypted internal goes to onResult on "1000", or to onRefused (by default a
 * toast of its errorMessage). A failed call shows HttpHelper.errorMessage; exceptions are logged
 * under the call's name.
 */
abstract class EnvelopeCallback<A extends Activity> extends JsonHttpResponseHandler {
	final A activity;
	final String name;
	/** How long the refusal and failure toasts show. */
	int toastLength = 3000;

	EnvelopeCallback(A activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	/** "1000": by default the payload is read as a JSON object for onResult(JSONObject). */
	void onResult(String payload) throws Exception {
		onResult(new JSONObject(payload));
	}

	void onResult(JSONObject json) throws Exception {
	}

	void onRefused(JSONObject json) throws Exception {
		Toast.makeText(activity, json.getString("errorMessage"), toastLength).show();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			String result = response.getString("result");
			// 1002 is checked before decryption, so on that code nothing is decrypted and no hook
			// runs. CLEAR_TOP removes the screens above an existing LoginActivity in the task.
			if (result.equals("1002")) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			// Every code other than 1000 and 1002 counts as a refusal, and its decrypted payload
			// must parse as a JSON object.
			String payload = PrefsHelper.decrypt(response.getString("internal"), activity);
			if (result.equals("1000")) {
				onResult(payload);
			} else {
				onRefused(new JSONObject(payload));
			}
		} catch (Exception e) {
			Logger.log(name + ": " + e.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(activity, HttpHelper.errorMessage, toastLength).show();
	}
}
