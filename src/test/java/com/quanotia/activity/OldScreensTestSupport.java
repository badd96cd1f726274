package com.quanotia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotia.request.AppAuthenticator;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Shared set-up of the older screens' tests: a stub server on a free loopback port, the app
 * pointed at it, a session key and the user "test" logged in, through the app's own request
 * classes.
 */
abstract class OldScreensTestSupport {
	StubServer server;
	Application app;

	@Before
	public void startServerAndLogIn() throws Exception {
		server = StubServer.start(0);
		app = RuntimeEnvironment.getApplication();
		HttpHelper.apiUrl = server.url() + "/jpv2";
		HttpHelper.apiUrlSecondary = HttpHelper.apiUrl;
		HttpHelper.apiUrlPrimary = HttpHelper.apiUrl;
		HttpHelper.rootUrl = server.url();
		new AppAuthenticator(app, null).authenticate(HttpHelper.apiUrl + "/apps/authenticate/appAuthenticate.do");
		waitFor(() -> !PrefsHelper.getPref("key", app).isEmpty());
		JSONObject user = new JSONObject().put("userName", "test").put("pwd", "123456");
		assertTrue(call("/app/personLogin.do", user).getInt("nFlag") == 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** One call through ServiceCaller; the answer as {nFlag, res}. */
	JSONObject call(String path, JSONObject params) throws Exception {
		final Message[] answer = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = Message.obtain(msg);
			}
		};
		new ServiceCaller(app, handler).callService(HttpHelper.apiUrlPrimary + path, 1, params);
		waitFor(() -> answer[0] != null);
		return new JSONObject().put("nFlag", answer[0].getData().getInt("nFlag")).put("res", answer[0].getData().getString("res"));
	}

	/** Puts the server's bank file of this flag where the older screens read it (jsjp/temp). */
	void writeBank(String flag) throws Exception {
		File file = new File(StorageUtils.getExternalDir(), "jsjp/temp");
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(server.url() + "/files/exam/" + flag + ".json").openStream();
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
	}

	/** Runs what is due on the main looper, in short waits, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}
}
