/*
 * Handles replies to HomePageRequester by code. Codes 4 and 25 are copied to the callback
 * unchanged, while 7, 33 and 34 are handled here. For those three, nFlag 0 means success, 2 means
 * the server result was neither success nor error and sends the user to login, and any other flag
 * shows res as a toast.
 */
package com.quanotia.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanotia.AppState;
import com.quanotia.activity.exam.LoadTestActivity;
import com.quanotia.util.ToastUtil;

import org.json.JSONObject;

final class HomeResponseHandler extends Handler {
	final HomePageRequester owner;

	HomeResponseHandler(HomePageRequester owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		Message message;
		String response;
		Bundle b;
		switch (msg.what) {
			case 4: // 主界面数据获取
			case 25: {// 修改密码
				message = new Message();

				message.what = msg.what;

				response = bundle.getString("res");

				int nFlag = bundle.getInt("nFlag");

				b = new Bundle();

				b.putString("res", response);
				b.putInt("nFlag", nFlag);

				message.setData(b);

				owner.callback.sendMessage(message);
				break;
			}
			case 7:
				if (bundle != null) {
					String strResult = bundle.getString("res");
					int nFlag = bundle.getInt("nFlag");
					try {
						if (nFlag == 0) {
							JSONObject json = new JSONObject(strResult);
							// On success only the "verson" field of the reply is kept, in
							// AppState.version.
							AppState.version = json.getString("verson");

						} else if (nFlag == 2) {

							owner.activity.goToLogin();

						} else {
							ToastUtil.show(owner.activity, strResult);
						}
					} catch (Exception ignored) {

					}
				}
				break;
			case 33:
				// It is hidden before the flag check, so the loading view closes whether or not
				// the call worked.
				owner.activity.hideLoading();
				if (bundle != null) {
					String strResult = bundle.getString("res");
					int nFlag = bundle.getInt("nFlag");
					Log.i("模拟考试信息", strResult);
					try {
						if (nFlag == 0) {
							// The paper data is passed raw as "internal"; catypeId comes from the
							// requester's last stored catType, and type is always 5 here.
							Intent intent = new Intent(owner.activity, LoadTestActivity.class);
							intent.putExtra("catypeId", owner.catType);
							intent.putExtra("internal", strResult);
							intent.putExtra("type", 5);
							owner.activity.startActivity(intent);
						} else if (nFlag == 2) {

							owner.activity.goToLogin();

						} else {
							ToastUtil.show(owner.activity, strResult);
						}
					} catch (Exception ignored) {

					}
				}

				break;
			case 34:

				if (bundle != null) {
					String strResult = bundle.getString("res");
					int nFlag = bundle.getInt("nFlag");
					Log.i("模拟考试信息", strResult);
					try {
						if (nFlag == 0) {
							Intent intent = new Intent(owner.activity, LoadTestActivity.class);
							intent.putExtra("catypeId", owner.catType);
							intent.putExtra("type", 5);
							// This works like code 33 but also carries subId, the subject type
							// stored by getTestPaperInfoBySubject.
							intent.putExtra("subId", owner.subjectType);
							intent.putExtra("internal", strResult);
							owner.activity.startActivity(intent);
						} else if (nFlag == 2) {

							owner.activity.goToLogin();

						} else {
							ToastUtil.show(owner.activity, strResult);
						}
					} catch (Exception ignored) {

					}
				}
				break;
			// Unlisted codes, including -2 for failed requests, are dropped.
			default:
				break;
		}

	}
}
