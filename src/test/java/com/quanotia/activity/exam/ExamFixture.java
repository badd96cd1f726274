package com.quanotia.activity.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Helpers of the exam tests: host settings, bank files, questions, waiting for replies. */
final class ExamFixture {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Enough free memory that BaseActivity.checkMemory lets the screens start. */
	static void roomyMemory() {
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 1024L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(info);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Starts the stub server, points the app at it, takes a session key the way the app does and
	 * logs in as the seeded user "test" on Wi-Fi.
	 */
	static StubServer serverAndLogin() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		StubServer server = StubServer.start(0);
		HttpHelper.apiUrl = HttpHelper.apiUrlPrimary = server.url() + "/jpv2";
		HttpHelper.rootUrl = server.url();
		final String[] internal = { null };
		HttpHelper.get(context(), HttpHelper.apiUrl + "/apps/appAuthenticateAction.do", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject json) {
				internal[0] = json.optString("internal");
			}
		});
		if (!waitFor(() -> internal[0] != null))
			throw new AssertionError("no session key");
		PrefsHelper.putPref(context(), "key", CryptoUtils.decryptDes(internal[0], AppConstants.appKey));
		final Message[] reply = { null };
		new ServiceCaller(context(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = Message.obtain(msg);
			}
		}).callService(HttpHelper.apiUrl + "/app/personLogin.do", 2, new JSONObject().put("userName", "test")
				.put("pwd", "123456").put("area", "110101").put("type", "cx"));
		if (!waitFor(() -> reply[0] != null) || reply[0].getData().getInt("nFlag") != 0)
			throw new AssertionError("login failed");
		PrefsHelper.putPref(context(), "userId", "1001");
		return server;
	}

	static File bankFile(String key) {
		return new File(Environment.getExternalStorageDirectory(), "jsjp/exam/temp-" + key);
	}

	static void writeBank(String key, JSONArray exams) throws Exception {
		File file = bankFile(key);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new JSONObject().put("exams", exams).toString().getBytes("UTF-8"));
		out.close();
	}

	/** A question with options "o1".."oN"; option k has id id*10+k; correct lists the right k. */
	static JSONObject question(int id, int catypeId, int examType, int options, int... correct) throws Exception {
		JSONArray answers = new JSONArray();
		for (int k = 1; k <= options; k++) {
			boolean right = false;
			for (int c : correct)
				right |= c == k;
			answers.put(new JSONObject().put("id", String.valueOf(id * 10 + k)).put("optionDesc", "o" + k)
					.put("isAnswer", right ? "1" : "0"));
		}
		return new JSONObject().put("id", String.valueOf(id)).put("catypeId", catypeId).put("content", "q" + id)
				.put("examType", examType).put("contentType", 0).put("img", "").put("embed", "")
				.put("explainContent", "why" + id).put("answers", answers);
	}

	/** Runs the main looper until cond holds (replies from the server come on other threads). */
	static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(25);
		}
		return false;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View child(View root, int id, int index) {
		return ((ViewGroup) root.findViewById(id)).getChildAt(index);
	}
}
