package com.quanotia.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanotia.util.CryptoUtils;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** How a reply's result code reaches the screen: 1000 data, 1001 the error text, else nFlag 2. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallerTest {

	@Test
	public void resultCodesBecomeFlags() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String key = "SessKey1";
		PrefsHelper.putPref(ctx, "key", key);
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		ServiceCaller caller = new ServiceCaller(ctx, handler);
		caller.msgWhat = 7;
		caller.handleResult(new JSONObject().put("result", "1000").put("internal", CryptoUtils.encryptDes("{\"a\":1}", key)));
		caller.handleResult(new JSONObject().put("result", "1001")
				.put("internal", CryptoUtils.encryptDes("{\"errorMessage\":\"密码错误\"}", key)));
		caller.handleResult(new JSONObject().put("result", "1002"));
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, got.size());
		assertEquals(7, got.get(0).what);
		assertEquals(0, got.get(0).getData().getInt("nFlag"));
		assertEquals("{\"a\":1}", got.get(0).getData().getString("res"));
		assertEquals(1, got.get(1).getData().getInt("nFlag"));
		assertEquals("密码错误", got.get(1).getData().getString("res"));
		assertEquals(2, got.get(2).getData().getInt("nFlag"));
		assertEquals("", got.get(2).getData().getString("res"));
	}
}
