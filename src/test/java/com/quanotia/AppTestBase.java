/*
 * Base of the app tests under Robolectric. Before each test it resets the app settings tests
 * change, starts a stub server and points every HTTP address the app uses at it; after each test
 * it stops the server. The helpers drive the app's own request classes and run the main looper
 * until those classes post their answer to a Reply handler, so results travel the way the screens
 * get them. logIn chains authentication and login, call and plans make single requests, and the
 * view helpers read screens.
 */
package com.quanotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotia.activity.BaseActivity;
import com.quanotia.request.AppAuthenticator;
import com.quanotia.request.HomePageRequester;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stub server on a free loopback port, points the app's central server setting at it,
 * and offers waiting for the app's asynchronous answers on the main looper, logging a user in as
 * the login screen does, and small view helpers. The host's phone settings (device id, permission,
 * free memory) are made by HostApp.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = context();
		// The app's settings that tests change, back to the app's own values.
		AppConstants.appCode = "cx";
		AppConstants.displayName = "从业资格";
		AppConstants.locationMode = 0;
		AppState.isAutoLogin = false;
		// Port 0 asks for any free port, so runs never depend on a fixed one.
		server = StubServer.start(0);
		// The three API addresses name the same stub path, so whichever one a request class uses
		// reaches the server; rootUrl, the base for image paths, is the bare server address.
		HttpHelper.apiUrl = server.url() + "/jpv2";
		HttpHelper.apiUrlSecondary = HttpHelper.apiUrl;
		HttpHelper.apiUrlPrimary = HttpHelper.apiUrl;
		HttpHelper.rootUrl = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Logs the user in as the login screen does: a session key from appAuthenticateAction.do, which
	 * AppAuthenticator keeps in pref "key", then personLogin.do through ServiceCaller. Keeps what the
	 * screen keeps (userId, userName, userIcon, ...; HttpHelper.rootUrl) and returns the user.
	 */
	public static JSONObject logIn(String userName, String password) throws Exception {
		Application ctx = context();
		Reply key = new Reply();
		// The authenticator reports to key on the main looper, and waitFor runs that looper until
		// the message is in.
		new AppAuthenticator(ctx, key).authenticate(HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do");
		waitFor(() -> key.message != null);
		// what 1 is the only result taken as a stored session key.
		if (key.message.what != 1)
			throw new AssertionError("no session key");
		// area comes from pref areanum when locationMode is 0, else from provnum; type is the app
		// code startServer set, cx unless a test changes it.
		JSONObject login = call("/app/personLogin.do", new JSONObject().put("userName", userName).put("pwd", password)
				.put("area", PrefsHelper.getPref(AppConstants.locationMode == 0 ? "areanum" : "provnum", ctx))
				.put("type", AppConstants.appCode));
		// nFlag 0 means success; any other value carries the server's message in res.
		if (login.getInt("nFlag") != 0)
			throw new AssertionError("login failed: " + login.getString("res"));
		// res holds the user as a JSON string, so it is parsed again.
		JSONObject user = new JSONObject(login.getString("res"));
		PrefsHelper.putPref(ctx, "usertype", AppConstants.appCode);
		PrefsHelper.putPref(ctx, "userName", user.getString("userName"));
		PrefsHelper.putPref(ctx, "usertextname", userName);
		PrefsHelper.putPref(ctx, "userIcon", user.getString("userIcon"));
		PrefsHelper.putPref(ctx, "userId", user.getString("userId"));
		PrefsHelper.putPref(ctx, "address", HttpHelper.apiUrlPrimary);
		// replaceAll takes a regex, but /jpv2 has no special characters, so server.url() plus
		// /jpv2 turns back into server.url().
		HttpHelper.rootUrl = HttpHelper.apiUrlPrimary.replaceAll("/jpv2", "");
		return user;
	}

	/** One call through ServiceCaller to the server's path; the answer as {nFlag, res}. */
	public static JSONObject call(String path, JSONObject params) throws Exception {
		Reply reply = new Reply();
		new ServiceCaller(context(), reply).callService(HttpHelper.apiUrlPrimary + path, 2, params);
		Bundle data = reply.await();
		// what 2 is the only message taken as an answer.
		if (reply.message.what != 2)
			throw new AssertionError(path + " failed");
		return new JSONObject().put("nFlag", data.getInt("nFlag")).put("res", data.getString("res"));
	}

	/** The plans homePage.do gives, read through the app's HomePageRequester. */
	public static JSONArray plans() throws Exception {
		// A bare BaseActivity, only created, hosts the requester.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
		Reply reply = new Reply();
		new HomePageRequester(activity, reply).getHomePage();
		// res is a JSON object string, and its plan array is returned.
		return new JSONObject(reply.await().getString("res")).getJSONArray("plan");
	}

	/** A handler on the main looper that keeps the first message the app sends it. */
	private static final class Reply extends Handler {
		/**
		 * Message.obtain copies the message, because the looper recycles the original once
		 * handleMessage returns.
		 */
		Message message;

		Reply() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Later messages are ignored, so a second answer cannot replace the first.
			if (message == null)
				message = Message.obtain(msg);
		}

		/**
		 * Fails after 10 s like waitFor, and otherwise gives the kept message's data Bundle.
		 */
		Bundle await() throws Exception {
			waitFor(() -> message != null);
			return message.getData();
		}
	}

	/** An active, connected network of this type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Through this shadow, NetworkUtils.getNetworkType sees a connected network: TYPE_WIFI
		// maps to its TYPE_WIFI, and any other type maps to TYPE_MOBILE.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs the main looper until the condition holds, for at most 10 s, else fails. The looper's
	 * clock keeps up with the wait (20 ms a round), so what the screens post with a short delay
	 * runs too. Returns true, so it also reads as assertTrue(waitFor(...)).
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Runs what is already queued before the first check, so an answer posted synchronously
		// passes without any sleep.
		shadowOf(Looper.getMainLooper()).idle();
		// 500 rounds of 20 ms give the 10 s limit.
		for (int i = 0; i < 500; i++) {
			if (condition.call()) {
				return true;
			}
			// The real sleep gives the HTTP client's background threads time to answer; idleFor
			// then moves the looper clock by the same 20 ms and runs what fell due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		throw new AssertionError("condition not met in 10 s");
	}

	/** Lets the main looper's delayed messages run. */
	protected static void idleFor(long millis) {
		// Advances the paused main looper's clock by millis and runs everything due by then, with
		// no real waiting.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The activity the given one started, as an Intent, or null. */
	protected static Intent startedBy(Activity activity) {
		// getNextStartedActivity also removes the intent it returns, so a second call gives the
		// next one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of the TextView with this id on the screen. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with this id under root. */
	public static String text(View root, int id) {
		// An id that is missing or not a TextView throws instead of returning null.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first TextView under root that shows exactly this text, or null. */
	public static View byText(View root, String text) {
		// Searches depth-first in child order, so the first match in layout order wins; hidden
		// views are searched too.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The visible texts of a view tree, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Text wins over hint; an empty field with a hint prints the hint in square brackets.
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			} else if (hint != null && hint.length() > 0) {
				out.append('[').append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
