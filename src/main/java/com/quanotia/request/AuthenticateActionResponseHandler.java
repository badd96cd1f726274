/*
 * Handles the key reply for AuthenticateAction. It decrypts and saves the key the same way
 * AppAuthenticator.saveKey does, then posts the stored username and area, with
 * AppConstants.appCode, to the login URL under request code 100.
 */
package com.quanotia.request;

import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class AuthenticateActionResponseHandler extends JsonHttpResponseHandler {
	final AuthenticateAction owner;

	AuthenticateActionResponseHandler(AuthenticateAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject json) {
		AuthenticateAction action;
		try {
			action = owner;
			String strInternal = json.getString("internal");
			String strKey = CryptoUtils.decryptDes(strInternal,
					AppConstants.appKey);
			// 保存新的Key
			PrefsHelper.putPref(action.activity, "key", strKey);
			// The login is sent only after the key has been saved; a missing "internal" field or a
			// failed decryption skips both.
			String url = HttpHelper.apiUrl + "/app/personLoginForAnxin.do";
			JSONObject inner = new JSONObject();
			try {
				inner.put("userName", action.username);
				inner.put("area", action.area);
				inner.put("type", AppConstants.appCode);
				// Errors while building or sending the login are swallowed, leaving the caller
				// without a reply.
				owner.client.callService(url, 100, inner);
			}  catch (Exception ignored) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
	}
}
