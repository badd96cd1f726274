/*
 * Stores the key as a pref through PrefsHelper and sends no message, so nothing on this screen
 * waits for it.
 */
package com.quanotia.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The key fetched when the login screen opens: decrypted with the app key and kept as "key".
 */
final class LoginResponseHandler extends JsonHttpResponseHandler {
	final LoginActivity activity;

	LoginResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// The response's internal field is decrypted with CryptoUtils.decryptDes and
			// AppConstants.appKey.
			String strKey = CryptoUtils.decryptDes(response.getString("internal"), AppConstants.appKey);
			PrefsHelper.putPref(activity, "key", strKey);
		} catch (Exception e) {
			// A missing field or a failed decryption only prints the trace, and any earlier "key"
			// pref is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Failure is only logged: no key is stored and the user is not told.
		Logger.log("---login appAuthenticateAction-onFailure----");
	}
}
