package com.quanotia.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer;

/** Shared steps of the personal-centre, friend-page and personal-information tests. */
final class AreaE {

	/** Points the app at the server as a chosen region does (address + "/jpv2"). */
	static void useServer(StubServer server) {
		HttpHelper.apiUrlPrimary = server.url() + "/jpv2";
		HttpHelper.rootUrl = server.url();
	}

	/** Gets a session key and signs in, storing what LoginActivity stores (key, userId, userName, userIcon). */
	static JSONObject login(Context ctx, String name, String password) throws Exception {
		JSONObject k = new JSONObject(post(HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do", null));
		PrefsHelper.putPref(ctx, "key", CryptoUtils.decryptDes(k.getString("internal"), AppConstants.appKey));
		JSONObject req = new JSONObject().put("userName", name).put("pwd", password).put("area", "")
				.put("type", AppConstants.appCode);
		JSONObject data = new JSONObject().put("internal", PrefsHelper.encrypt(req.toString(), ctx)).put("ts", "1");
		JSONObject r = new JSONObject(post(HttpHelper.apiUrlPrimary + "/app/personLogin.do", data.toString()));
		JSONObject user = new JSONObject(PrefsHelper.decrypt(r.getString("internal"), ctx));
		for (String f : new String[] { "userId", "userName", "userIcon" })
			PrefsHelper.putPref(ctx, f, user.getString(f));
		return user;
	}

	/** The server's record of a user. */
	static JSONObject user(StubServer server, String userId) throws Exception {
		JSONArray users = server.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("userId").equals(userId))
				return users.getJSONObject(i);
		throw new AssertionError("no user " + userId);
	}

	/** Marks the user's first plan as begun at its first chapter, so it is in the course history. */
	static void beginFirstPlan(StubServer server, String userId) throws Exception {
		JSONObject plan = null;
		JSONArray plans = server.data().getJSONArray("plans");
		String planId = user(server, userId).getJSONArray("plans").getString(0);
		for (int i = 0; i < plans.length(); i++)
			if (plans.getJSONObject(i).getString("personPlanId").equals(planId))
				plan = plans.getJSONObject(i);
		String chapter = plan.getJSONArray("chapters").getJSONObject(0).getJSONArray("children").getJSONObject(0).get("id").toString();
		JSONObject progress = server.data().optJSONObject("progress");
		if (progress == null)
			server.data().put("progress", progress = new JSONObject());
		progress.put(userId + ":" + planId, new JSONObject().put("currentChapter", chapter));
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not met in time");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String post(String url, String data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			if (data != null)
				out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
		}
		return body.toString("UTF-8");
	}

	private AreaE() {
	}
}
