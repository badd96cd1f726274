/*
 * Wraps every API call. callService encrypts the JSON parameters into a "data" field and posts it,
 * and a ServiceResponseHandler bound to the request code returns the JSON reply to handleResult.
 * handleResult turns the server result code into an nFlag and a text, and sends both to the
 * handler under that request code.
 */
package com.quanotia.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.NetworkUtils;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// 请求Url并获得返回数据
public final class ServiceCaller extends BaseRequester {

	String serviceName;
	String requestTag = "";

	public ServiceCaller(Context context, Handler handler) {
		super(context, handler);
	}

	// 设置请求参数
	private String buildParams(JSONObject jsonParam) {
		JSONObject reqParam = new JSONObject();
		try {
			// Only parameter strings shorter than 50 characters are logged.
			if (jsonParam.toString().length() < 50)
				Logger.log("params:" + jsonParam.toString());
			// If encryption throws, ts is never added and the method returns "{}".
			reqParam.put("internal", PrefsHelper.encrypt(jsonParam.toString(),context));
			reqParam.put("ts", new Date().getTime());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reqParam.toString();
	}

	public final void callService(String url, int what, JSONObject jsonParam) {
		serviceName = url;
		// 没有网络时，不再继续请求数据
		if (NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_NONE) {
			showToast("没有网络可用!");
		} else {

			RequestParams params = new RequestParams();
			// A null jsonParam posts an empty parameter set.
			if (jsonParam != null) {
				Logger.log("-- test--" + what + "-callService--------"
						+ jsonParam.toString());
				params.put("data", buildParams(jsonParam));
			}
			// Each request has its own response handler holding its code, so a reply still comes
			// under its own code when a later request goes out before it arrives.
			HttpHelper.postWithParams(context, url, params, new ServiceResponseHandler(this, what));
		}
	}

	protected final void handleResult(JSONObject json, int what) {

		try {
			String strResult = "";
			// A reply without "result" throws here and is only logged, so no message is sent.
			String strRetCodeFlag = json.getString("result");
			int nFlag = 0;

			if (strRetCodeFlag.equals("1000")) {// 调用成功
				nFlag = 0;
				strResult = PrefsHelper.decrypt(json.getString("internal"),context);
			} else if (strRetCodeFlag.equals("1001")) {// 调用失败，返回错误信息
				nFlag = 1;
				strResult = PrefsHelper.decrypt(json.getString("internal"),context);
				try {
					strResult = new JSONObject(strResult)
							.getString("errorMessage");
				} catch (Exception ex) {
					Logger.log("strResult==1001-Exception:" + ex.getMessage());
				}

			} else {
				// Any other code gives nFlag 2, with res left empty.
				nFlag = 2;
			}
			Logger.log(strResult);

			Message message = new Message();
			message.what = what;

			Bundle bundle = new Bundle();
			bundle.putString("res", strResult);
			bundle.putInt("nFlag", nFlag);

			message.setData(bundle);

			handler.sendMessage(message);
		} catch (Exception e) {
			Logger.log("AsyncHttpJson-getReturnData-Exception:"
					+ e.getMessage());
		}
	}

}
