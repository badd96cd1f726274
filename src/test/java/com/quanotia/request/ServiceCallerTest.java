/*
 * Checks how ServiceCaller turns server replies into Messages for a Handler on the main looper.
 * Each test gathers copies of the delivered messages through collect, then asserts on what and on
 * the nFlag and res entries of the message data. The first test feeds replies straight to
 * handleResult, with internal DES-encrypted under the session key saved in preferences, and runs
 * the looper itself. The other two go through callService to the server at HttpHelper.apiUrl and
 * wait until the expected number of messages arrives.
 */
package com.quanotia.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotia.AppTestBase;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** How a reply's result code reaches the screen: 1000 data, 1001 the error text, else nFlag 2. */
public class ServiceCallerTest extends AppTestBase {

	@Test
	public void resultCodesBecomeFlags() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String key = "SessKey1";
		// The payloads below are encrypted with this same key, and the asserts expect them back as
		// plain text, so the caller must read its key from this preference.
		PrefsHelper.putPref(ctx, "key", key);
		final List<Message> got = new ArrayList<Message>();
		ServiceCaller caller = new ServiceCaller(ctx, collect(got));
		caller.handleResult(new JSONObject().put("result", "1000").put("internal", CryptoUtils.encryptDes("{\"a\":1}", key)), 7);
		caller.handleResult(new JSONObject().put("result", "1001")
				.put("internal", CryptoUtils.encryptDes("{\"errorMessage\":\"密码错误\"}", key)), 7);
		caller.handleResult(new JSONObject().put("result", "1002"), 7);
		// Runs the main looper so that messages posted to the handler are handled before the
		// asserts read the list.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, got.size());
		assertEquals(7, got.get(0).what);
		assertEquals(0, got.get(0).getData().getInt("nFlag"));
		assertEquals("{\"a\":1}", got.get(0).getData().getString("res"));
		assertEquals(1, got.get(1).getData().getInt("nFlag"));
		assertEquals("密码错误", got.get(1).getData().getString("res"));
		assertEquals(2, got.get(2).getData().getInt("nFlag"));
		// A reply with a code other than 1000 or 1001 and no internal is expected to give an empty
		// res, not null.
		assertEquals("", got.get(2).getData().getString("res"));
	}

	/** A second request goes out through the same caller before the first is answered. */
	@Test
	public void eachReplyComesUnderItsOwnCode() throws Exception {
		logIn("test", "123456");
		final List<Message> got = new ArrayList<Message>();
		ServiceCaller caller = new ServiceCaller(app, collect(got));
		caller.callService(HttpHelper.apiUrl + "/app/checkAppVersion.do", 32, new JSONObject().put("versonType", "ANDROID"));
		caller.callService(HttpHelper.apiUrl + "/app/loadExamVerson.do", 7, null);
		// The two replies can arrive in either order, so each is matched to its code by content:
		// the version check answer carries appverson, the bank version answer does not.
		waitFor(() -> got.size() == 2);
		for (Message m : got)
			assertEquals(m.getData().getString("res").contains("appverson") ? 32 : 7, m.what);
	}

	/** The server answers a request with an error page, not JSON. */
	@Test
	public void anErrorPageIsAFailure() throws Exception {
		final List<Message> got = new ArrayList<Message>();
		new ServiceCaller(app, collect(got)).callService(HttpHelper.apiUrl + "/app/noSuchService.do", 2, null);
		waitFor(() -> got.size() == 1);
		// A failed request is expected to come back under what -2, not under the request's own
		// code 2.
		assertEquals(-2, got.get(0).what);
	}

	/** A handler on the main looper that keeps a copy of each message. */
	private static Handler collect(final List<Message> got) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message handed to handleMessage is recycled once it returns, so a copy is
				// kept, or its fields would be reset before the asserts read them.
				got.add(Message.obtain(msg));
			}
		};
	}
}
