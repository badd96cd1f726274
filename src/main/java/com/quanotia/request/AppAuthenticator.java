/*
 * Fetches a new key. authenticate posts to the given URL with no parameters, and
 * AuthenticatorResponseHandler passes the JSON reply to saveKey. saveKey DES-decrypts its
 * "internal" field with AppConstants.appKey and stores the result under the "key" preference. The
 * caller's handler then gets 1 on success and -1 on HTTP failure.
 */
package com.quanotia.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.NetworkUtils;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

// 获取Key值
public final class AppAuthenticator extends BaseRequester {

	String authenticateUrl = HttpHelper.apiUrl
			+ "/apps/authenticate/appAuthenticate.do";
	/**
	 * One handler instance serves every authenticate call; it holds this object to reach saveKey
	 * and handler.
	 */
	JsonHttpResponseHandler responseHandler = new AuthenticatorResponseHandler(this);

	public AppAuthenticator(Context context, Handler handler) {
		super(context, handler);
	}

	public final void authenticate(String url) {

		// 没有网络时，不再继续请求数据
		if (NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_NONE) {
			showToast("没有网络可用!");
		} else {

			authenticateUrl = url;

			HttpHelper.postWithParams(context, authenticateUrl, null,
					responseHandler);
		}
	}

	protected final void saveKey(JSONObject json) {
		try {
			Log.i("------response-->>>", json.toString());
			String strInternal = json.getString("internal");
			String strKey = CryptoUtils.decryptDes(strInternal,
					AppConstants.appKey);
			PrefsHelper.putPref(context, "key", strKey);
			Log.i("-----test-->>>", "3-获得新的Key-onSuccess");
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// A missing field or a failed decryption ends here, so the handler gets neither 1 nor
			// -1.
			e.printStackTrace();
		}
	}
}
