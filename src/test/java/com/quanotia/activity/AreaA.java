package com.quanotia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotia.AppState;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of area A's tests: the stub server, waiting for replies, picking a region. */
public final class AreaA {

	public static StubServer start() throws Exception {
		StubServer server = StubServer.start(0);
		String api = server.url() + "/jpv2";
		HttpHelper.apiUrl = api;
		HttpHelper.apiUrlSecondary = api;
		HttpHelper.apiUrlPrimary = api;
		HttpHelper.rootUrl = server.url();
		AppConstants.appCode = "cx";
		AppConstants.displayName = "从业资格";
		AppConstants.invalidId = 0;
		AppState.isAutoLogin = false;
		// A phone with enough free memory, so the launcher goes on.
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 1024L * 1024 * 1024;
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		return server;
	}

	/** Runs the main looper until the condition holds (async-http posts its callbacks there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Sets the server's app version (the object holding "appverson"), wherever its data keeps it. */
	public static void setServerVersion(StubServer server, int version, boolean forced) throws Exception {
		assertTrue("no appverson in the server data", setVersion(server.data(), version, forced));
	}

	private static boolean setVersion(Object node, int version, boolean forced) throws Exception {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			if (o.has("appverson")) {
				o.put("appverson", version);
				o.put("forciblyupdate", forced);
				return true;
			}
			for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
				if (setVersion(o.get(it.next()), version, forced)) {
					return true;
				}
			}
		} else if (node instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) node).length(); i++) {
				if (setVersion(((JSONArray) node).get(i), version, forced)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the login screen, which fetches the session key, and waits for the key. */
	static LoginActivity withKey() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		PrefsHelper.putPref(ctx, "key", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !PrefsHelper.getPref("key", ctx).isEmpty());
		return login;
	}

	/** ProvinceActivity then CityActivity, each taking the first entry the server lists. */
	static void pickFirstProvinceAndArea() throws Exception {
		final ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		waitFor(() -> province.adapter.getCount() > 0);
		View group = province.adapter.getView(0, null, province.listView);
		View first = ((LinearLayout) group.findViewById(com.app.res.ViewIds.child_layout)).getChildAt(0);
		String address = ((ProvinceInfo) first.getTag()).address;
		first.performClick();
		waitFor(() -> province.isFinishing());
		assertTrue(HttpHelper.apiUrlPrimary.equals(address + "/jpv2"));

		Context ctx = RuntimeEnvironment.getApplication();
		android.content.Intent in = new android.content.Intent(ctx, CityActivity.class)
				.putExtra("province", PrefsHelper.getPref("provname", ctx))
				.putExtra("dept", PrefsHelper.getPref("provnum", ctx));
		final CityActivity city = Robolectric.buildActivity(CityActivity.class, in).setup().get();
		waitFor(() -> city.adapter.getCount() > 0);
		city.adapter.getView(0, null, city.listView).performClick();
		assertTrue(city.isFinishing());
	}

	/** Picks a region and logs in through LoginActivity; returns it (the home screen is started). */
	static LoginActivity login(StubServer server, String user, String password) throws Exception {
		setServerVersion(server, 0, false);
		pickFirstProvinceAndArea();
		// As a person would: the key the screen fetches on opening is in before the tap.
		LoginActivity login = withKey();
		login.userNameView.setText(user);
		login.passwordView.setText(password);
		login.loginButton.performClick();
		return login;
	}
}
