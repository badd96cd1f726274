/*
 * Runs the login handshake: authenticate fetches a new key, then AuthenticateActionResponseHandler
 * sends the login request through client, whose replies reach the handler passed here.
 * setLoginInfo must be called before that reply arrives, since the response handler reads username
 * and area from these fields.
 */
package com.quanotia.request;

import android.app.Activity;
import android.os.Handler;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;

public final class AuthenticateAction {

	Activity activity;
	Handler handler;

	String dept;
	String username;
	String area;
	ServiceCaller client;

	public AuthenticateAction(Activity act, Handler rootHandler) {
		activity = act;
		handler = rootHandler;

		client = new ServiceCaller(activity, handler);
	}

	// 身份验证
	public final void authenticate() {

		AuthenticateActionResponseHandler responseHandler = new AuthenticateActionResponseHandler(this);

		HttpHelper.get(activity, HttpHelper.apiUrl
				+ "/apps/appAuthenticateAction.do", responseHandler);

	}

	public final void setLoginInfo(String strDept, String strUsername,
			String strArea) {
		dept = strDept;
		username = strUsername;
		area = strArea;
		Logger.log("strDept=" + strDept + ",username=" + username + ",area="
				+ area);
	}

}
