package com.quanotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.quanotia.AppTestBase;
import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Signs user "test" in on the stub server the way the login screen does (session key, then
 * personLogin.do) and keeps the key and user in the app's preferences.
 */
abstract class CommunityTestBase extends AppTestBase {

	protected Context app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		JSONObject auth = new JSONObject(call("/apps/appAuthenticateAction.do", null));
		PrefsHelper.putPref(app, "key", CryptoUtils.decryptDes(auth.getString("internal"), AppConstants.appKey));
		JSONObject login = new JSONObject().put("userName", "test").put("pwd", "123456")
				.put("area", "").put("type", AppConstants.appCode);
		JSONObject answer = new JSONObject(call("/app/personLogin.do", login));
		JSONObject user = new JSONObject(PrefsHelper.decrypt(answer.getString("internal"), app));
		PrefsHelper.putPref(app, "userId", user.getString("userId"));
	}

	/** Posts the app's form field "data" (or nothing) to the server and returns the answer's text. */
	private String call(String path, JSONObject inner) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/jpv2" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		String body = "";
		if (inner != null) {
			JSONObject data = new JSONObject().put("internal", PrefsHelper.encrypt(inner.toString(), app)).put("ts", "1413791674");
			body = "data=" + URLEncoder.encode(data.toString(), "UTF-8");
		}
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** A JPEG where the camera would have written the photo. */
	static String cameraPhoto() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens board 1's question list and waits for its first page. */
	ExchangeActivity openBoard() throws Exception {
		final ExchangeActivity board = start(ExchangeActivity.class, intent(ExchangeActivity.class, "title", "课程交流", "typeId", "1"));
		waitFor(() -> board.items.size() > 0);
		return board;
	}

	/** Opens the details of board 1's first question, as the board does, and waits for them. */
	ProblemDetailsActivity openDetails(ExchangeActivity board) throws Exception {
		board.show_problem_detial(board.adapter.getView(0, null, null).findViewById(com.app.res.ViewIds.questionText));
		ProblemDetailsActivity details = start(ProblemDetailsActivity.class, startedBy(board));
		waitFor(() -> ProblemDetailsActivity.questionData != null);
		return details;
	}
}
