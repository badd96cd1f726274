/*
 * Stand-in for the app's backend (stubs/server): small helpers over the in-memory org.json store
 * that the endpoint groups share (look-ups, ids, times, paging, uploads).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {

	static final int PAGE = 10;

	private Store() {
	}

	/** The element of arr whose field (compared as text) equals value, or null. */
	static JSONObject find(JSONArray arr, String field, Object value) throws Exception {
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			if (o.has(field) && o.get(field).toString().equals(String.valueOf(value)))
				return o;
		}
		return null;
	}

	static JSONObject require(JSONArray arr, String field, Object value, String message) throws Exception {
		JSONObject o = find(arr, field, value);
		if (o == null)
			throw new StubServer.Refusal(message);
		return o;
	}

	/** The named array of o, created empty when absent. */
	static JSONArray arr(JSONObject o, String name) throws Exception {
		if (!o.has(name))
			o.put(name, new JSONArray());
		return o.getJSONArray(name);
	}

	/** The named object of o, created empty when absent. */
	static JSONObject obj(JSONObject o, String name) throws Exception {
		if (!o.has(name))
			o.put(name, new JSONObject());
		return o.getJSONObject(name);
	}

	static boolean contains(JSONArray arr, Object value) throws Exception {
		for (int i = 0; i < arr.length(); i++)
			if (arr.get(i).toString().equals(String.valueOf(value)))
				return true;
		return false;
	}

	static void remove(JSONArray arr, Object value) throws Exception {
		for (int i = arr.length() - 1; i >= 0; i--)
			if (arr.get(i).toString().equals(String.valueOf(value)))
				arr.remove(i);
	}

	/** One more than the largest numeric value of field in arr, as text. */
	static String nextId(JSONArray arr, String field) throws Exception {
		long max = 0;
		for (int i = 0; i < arr.length(); i++)
			max = Math.max(max, Long.parseLong(arr.getJSONObject(i).get(field).toString()));
		return String.valueOf(max + 1);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Page pageNum (from 1) of the list. */
	static JSONArray page(List<JSONObject> all, int pageNum) throws Exception {
		JSONArray out = new JSONArray();
		int from = Math.max(0, (pageNum - 1) * PAGE);
		for (int i = from; i < all.size() && i < from + PAGE; i++)
			out.put(all.get(i));
		return out;
	}

	static List<JSONObject> list(JSONArray arr) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < arr.length(); i++)
			out.add(arr.getJSONObject(i));
		return out;
	}

	static int intOr(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Hours as the app shows them: "3", or "1.5". */
	static String hours(double h) {
		return h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h);
	}

	/** The user's display fields by id ("" when unknown). */
	static JSONObject user(JSONObject data, String userId) throws Exception {
		JSONObject u = find(data.getJSONArray("users"), "userId", userId);
		return u == null ? new JSONObject().put("userId", userId).put("userName", "").put("userIcon", "") : u;
	}

	/**
	 * Stores uploaded Base64 bytes and answers the relative path they are served under, or ""
	 * when the text is empty or not Base64.
	 */
	static String upload(JSONObject data, String base64, String prefix) throws Exception {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (Exception e) {
			return "";
		}
		if (bytes.length == 0)
			return "";
		JSONObject uploads = obj(data, "uploads");
		String name = prefix + "-" + (uploads.length() + 1) + (StaticFiles.isPng(bytes) ? ".png" : ".jpg");
		uploads.put(name, Base64.getEncoder().encodeToString(bytes));
		return "/files/upload/" + name;
	}
}
