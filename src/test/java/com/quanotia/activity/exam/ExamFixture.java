/*
 * Base class for the exam tests: before each test it switches the network to Wi-Fi and logs in as
 * "test". It also provides helpers for bank files in external storage, question JSON and child
 * views. JUnit runs this @Before ahead of any subclass @Before, so subclasses write their banks
 * while already logged in.
 */
package com.quanotia.activity.exam;

import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.quanotia.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

/** The exam tests: user "test" logged in on Wi-Fi, and bank files and questions made for them. */
abstract class ExamFixture extends AppTestBase {

	@Before
	public void logInOnWifi() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		logIn("test", "123456");
	}

	static File bankFile(String key) {
		// Every bank lives at jsjp/exam/temp-<key> under external storage.
		return new File(Environment.getExternalStorageDirectory(), "jsjp/exam/temp-" + key);
	}

	static void writeBank(String key, JSONArray exams) throws Exception {
		File file = bankFile(key);
		// mkdirs recreates the folders if dropAppFolder removed them.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The file holds one object, {"exams": [...]}, encoded as UTF-8.
		out.write(new JSONObject().put("exams", exams).toString().getBytes("UTF-8"));
		out.close();
	}

	/** A question with options "o1".."oN"; option k has id id*10+k; correct lists the right k. */
	static JSONObject question(int id, int catypeId, int examType, int options, int... correct) throws Exception {
		JSONArray answers = new JSONArray();
		// For example, question(2, 7, 1, 4, 1, 3) gives options o1 to o4 with ids 21 to 24, where
		// 21 and 23 have isAnswer "1".
		for (int k = 1; k <= options; k++) {
			boolean right = false;
			for (int c : correct)
				right |= c == k;
			answers.put(new JSONObject().put("id", String.valueOf(id * 10 + k)).put("optionDesc", "o" + k)
					.put("isAnswer", right ? "1" : "0"));
		}
		// Tests that need media override contentType with 1 plus img, or with 2 plus embed.
		return new JSONObject().put("id", String.valueOf(id)).put("catypeId", catypeId).put("content", "q" + id)
				.put("examType", examType).put("contentType", 0).put("img", "").put("embed", "")
				.put("explainContent", "why" + id).put("answers", answers);
	}

	static View child(View root, int id, int index) {
		return ((ViewGroup) root.findViewById(id)).getChildAt(index);
	}
}
