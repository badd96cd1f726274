/*
 * Sends home-page requests: 4 home data, 33 and 34 practice papers, 25 password change and 7 exam
 * version. Replies pass through a HomeResponseHandler, which relays some to the callback and acts
 * on others itself, reading catType and subjectType from this object.
 */
package com.quanotia.request;

import android.os.Handler;

import com.quanotia.activity.BaseActivity;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;

public final class HomePageRequester {

	BaseActivity activity;
	Handler callback;

	ServiceCaller client;

	int catType = 0;
	int subjectType = 0;

	public HomePageRequester(BaseActivity act, Handler rootHandler) {
		activity = act;
		callback = rootHandler;

		// handler is already set here, because its field initializer runs before this constructor
		// body.
		client = new ServiceCaller(activity, handler);
	}

	// 主界面数据获取
	public final void getHomePage() {

		try {
			String url = HttpHelper.apiUrl + "/app/homePage.do";

			JSONObject params = new JSONObject();
			params.put("userId", PrefsHelper.getPref("userId", activity));

			client.callService(url, 4, params);
		} catch (Exception ignored) {

		}
	}

	// 获取考试信息(模拟考试--全部)
	public final void getTestPaperInfo(int type) {

		try {
			String url = HttpHelper.apiUrl + "/app/getTestPaperInfo.do";

			JSONObject params = new JSONObject();
			params.put("catType", type);

			// It is stored before sending so the reply handler can pass it on; with two requests
			// in flight it holds the later call's value.
			catType = type;

			client.callService(url, 33, params);
		} catch (Exception ignored) {

		}
	}

	// 获取考试信息(模拟考试--分科目)
	public final void getTestPaperInfoBySubject(int type, int subtype) {

		try {
			String url = HttpHelper.apiUrl + "/app/getTestPaperInfo.do";

			JSONObject params = new JSONObject();
			params.put("catType", type);
			catType = type;

			// subtype goes out as a string, while the stored copy stays an int for the intent
			// extra.
			params.put("subjectType", subtype + "");
			subjectType = subtype;

			client.callService(url, 34, params);
		} catch (Exception ignored) {

		}
	}

	// 修改密码
	public final void modifyPassword(String oldPassWord, String newPassWord) {
		try {
			String url = HttpHelper.apiUrl + "/app/modifyPassWord.do";

			JSONObject params = new JSONObject();
			params.put("id", PrefsHelper.getPref("userId", activity));
			params.put("oldPassWord", oldPassWord);
			params.put("newPassWord", newPassWord);

			client.callService(url, 25, params);
		} catch (Exception ignored) {

		}
	}

	public final void loadExamVersion() {
		try {
			String url = HttpHelper.apiUrl + "/app/loadExamVerson.do";
			// Each call uses a new ServiceCaller, and because params is null, no "data" field is
			// posted.
			new ServiceCaller(activity, this.handler).callService(url, 7, null);
		} catch (Exception ignored) {

		}

	}

	private Handler handler = new HomeResponseHandler(this);
}
