/*
 * Shared steps for the start and login tests. They edit the stub server's version entry, open the
 * login screen until it has fetched a session key, and pick a province and area through their
 * screens so the app's API address is set. loginOnScreen chains them in that order, setting
 * version 0, picking the region and fetching the key, then types the credentials and taps login.
 */
package com.quanotia.activity;

import static com.quanotia.AppTestBase.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotia.AppTestBase;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Steps of the start, region, login-screen and version tests: the server's app version, picking a region, the login screen. */
final class StartLoginSteps {

	/** Sets the server's app version (the object holding "appverson"), wherever its data keeps it. */
	static void setServerVersion(StubServer server, int version, boolean forced) throws Exception {
		assertTrue("no appverson in the server data", setVersion(server.data(), version, forced));
	}

	/**
	 * Searches objects and arrays depth first and updates the first object that holds appverson,
	 * also setting forciblyupdate, then stops. With several such objects, the order JSONObject
	 * gives its keys decides which one is changed. Returns false when none exists, which
	 * setServerVersion turns into a failed assertion.
	 */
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
		final Context ctx = AppTestBase.context();
		// Clearing the stored key first means the wait below can only end on a key fetched by this
		// screen.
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
		// The chosen entry's address is read from its row tag before the click, so the API URL the
		// click sets can be checked afterward.
		String address = ((ProvinceInfo) first.getTag()).address;
		first.performClick();
		waitFor(() -> province.isFinishing());
		// Picking a province sets the primary API URL to its address followed by /jpv2.
		assertTrue(HttpHelper.apiUrlPrimary.equals(address + "/jpv2"));

		Context ctx = AppTestBase.context();
		// CityActivity is started with the province name and number that the province step saved
		// in preferences.
		android.content.Intent in = new android.content.Intent(ctx, CityActivity.class)
				.putExtra("province", PrefsHelper.getPref("provname", ctx))
				.putExtra("dept", PrefsHelper.getPref("provnum", ctx));
		final CityActivity city = Robolectric.buildActivity(CityActivity.class, in).setup().get();
		waitFor(() -> city.adapter.getCount() > 0);
		city.adapter.getView(0, null, city.listView).performClick();
		assertTrue(city.isFinishing());
	}

	/**
	 * What a person does on the login screen itself (the screen is what StartLoginTest tests; other
	 * tests log in with AppTestBase.logIn): picks a region, types name and password and taps login,
	 * once the key the screen fetches on opening is in. Returns the screen.
	 */
	static LoginActivity loginOnScreen(StubServer server, String user, String password) throws Exception {
		setServerVersion(server, 0, false);
		pickFirstProvinceAndArea();
		LoginActivity login = withKey();
		login.userNameView.setText(user);
		login.passwordView.setText(password);
		login.loginButton.performClick();
		return login;
	}

	private StartLoginSteps() {
	}
}
