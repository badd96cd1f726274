/*
 * Stand-in for the app's backend (stubs/server): regions and addresses, log-in, the app version
 * check, password change, feedback and the user's personal information.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {

	private AccountApi() {
	}

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("provinceList", c -> provinces(c, false));
		m.put("provinceEducationList", c -> provinces(c, true));
		m.put("cityList", c -> areas(c, false));
		m.put("cityEducationList", c -> areas(c, true));
		m.put("enterpriseList", c -> units(c, "enterprises"));
		m.put("getSafeEducation", c -> units(c, "safeEducation"));
		m.put("allDeptList", AccountApi::allDeptList);
		m.put("personLogin", c -> login(c, true));
		m.put("personLoginForAnxin", c -> login(c, false));
		m.put("checkAppVersion", AccountApi::checkAppVersion);
		m.put("modifyPassWord", AccountApi::modifyPassWord);
		m.put("mailForServer", AccountApi::mailForServer);
		m.put("getPersonInfo", AccountApi::getPersonInfo);
		m.put("improvePersonInfo", AccountApi::improvePersonInfo);
	}

	/** Every region is served by this server: its address is the server's base URL. */
	private static JSONArray provinces(StubServer.Call c, boolean education) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject p : Store.list(c.data.getJSONArray("provinces"))) {
			if (education && !p.optBoolean("education", true))
				continue;
			out.put(new JSONObject().put("provinceName", p.getString("provinceName")).put("address", c.server.url())
					.put("headch", p.getString("headch")).put("dept", p.getString("dept")));
		}
		return out;
	}

	private static JSONArray areas(StubServer.Call c, boolean education) throws Exception {
		JSONArray out = new JSONArray();
		JSONObject p = Store.find(c.data.getJSONArray("provinces"), "dept", c.str("dept"));
		if (p != null)
			for (JSONObject a : Store.list(p.getJSONArray("areas")))
				if (!education || a.optBoolean("education", true))
					out.put(new JSONObject().put("areaName", a.getString("areaName")).put("areaId", a.getString("areaId")));
		return out;
	}

	private static JSONArray units(StubServer.Call c, String list) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : Store.list(c.data.getJSONArray(list)))
			out.put(new JSONObject().put("areaName", a.getString("areaName")).put("areaId", a.getString("areaId")));
		return out;
	}

	private static JSONArray allDeptList(StubServer.Call c) throws Exception {
		JSONArray out = new JSONArray();
		String type = c.str("type");
		for (JSONObject city : Store.list(c.data.getJSONArray("cities"))) {
			if (type.length() > 0 && city.has("types") && !Store.contains(city.getJSONArray("types"), type))
				continue;
			out.put(new JSONObject().put("address", c.server.url()).put("cityid", city.getInt("cityid"))
					.put("cityname", city.getString("cityname")).put("headch", city.getString("headch"))
					.put("pinyin", city.getString("pinyin")));
		}
		return out;
	}

	/** Binds the user to the session key the request came under. */
	/** The name the app shows: the nickname once one is set. */
	private static String shownName(JSONObject u) throws Exception {
		return u.optString("nickName").isEmpty() ? u.getString("userName") : u.getString("nickName");
	}

	private static JSONObject login(StubServer.Call c, boolean withPassword) throws Exception {
		JSONObject u = Store.require(c.data.getJSONArray("users"), "loginName", c.str("userName"), "用户名不存在");
		if (withPassword && !u.getString("password").equals(c.str("pwd")))
			throw new StubServer.Refusal("用户名或密码错误");
		if (u.optBoolean("pcOnly"))
			throw new StubServer.Refusal("50");
		c.server.sessions.put(c.key, u.getString("userId"));
		u.put("lastArea", c.str("area")).put("lastType", c.str("type"));
		return new JSONObject().put("userName", shownName(u)).put("userIcon", u.getString("userIcon"))
				.put("userId", u.getString("userId"));
	}

	private static JSONObject checkAppVersion(StubServer.Call c) throws Exception {
		JSONObject app = c.data.getJSONObject("app");
		return new JSONObject().put("appverson", app.getInt("appverson")).put("appurl", c.url("/files/apk/jsjp.apk"))
				.put("forciblyupdate", app.optBoolean("forciblyupdate")).put("versonType", c.str("versonType"));
	}

	private static JSONObject modifyPassWord(StubServer.Call c) throws Exception {
		JSONObject u = c.user("id", "userId");
		if (!u.getString("password").equals(c.str("oldPassWord")))
			throw new StubServer.Refusal("原密码错误");
		if (c.str("newPassWord").isEmpty())
			throw new StubServer.Refusal("新密码不能为空");
		u.put("password", c.str("newPassWord"));
		return new JSONObject().put("message", "密码修改成功");
	}

	private static JSONObject mailForServer(StubServer.Call c) throws Exception {
		JSONObject u = c.userOrNull("userId");
		Store.arr(c.data, "feedback").put(new JSONObject().put("userId", u == null ? "" : u.getString("userId"))
				.put("userMessage", c.str("userMessage")).put("userTel", c.str("userTel")).put("time", Store.now()));
		return new JSONObject().put("message", "意见反馈提交成功");
	}

	/** userId (the screen's own read) or personId (the refresh after a save). */
	private static JSONObject getPersonInfo(StubServer.Call c) throws Exception {
		String id = c.str("userId").length() > 0 ? c.str("userId") : c.str("personId");
		JSONObject u = id.length() > 0 ? Store.require(c.data.getJSONArray("users"), "userId", id, "用户不存在") : c.user();
		JSONObject answers = Store.obj(u, "answers");
		JSONArray questions = new JSONArray();
		for (JSONObject q : Store.list(c.data.getJSONArray("profileQuestions"))) {
			String picked = "#" + answers.optString(q.getString("questionId")) + "#";
			JSONArray info = new JSONArray();
			for (JSONObject o : Store.list(q.getJSONArray("options")))
				info.put(new JSONObject().put("answerId", o.getString("answerId")).put("answerInfo", o.getString("answerInfo"))
						.put("isCheck", picked.contains("#" + o.getString("answerId") + "#")));
			questions.put(new JSONObject().put("questionId", q.getString("questionId")).put("questionText", q.getString("questionText"))
					.put("questionType", q.getInt("questionType")).put("questionInfo", info));
		}
		return new JSONObject().put("userId", u.getString("userId")).put("userName", shownName(u))
				.put("nickName", u.optString("nickName")).put("userSchool", u.optString("school"))
				.put("phoneNum", u.optString("phoneNum")).put("Email", u.optString("Email"))
				.put("userRegion", u.optString("region")).put("userDredgeCourse", u.optString("dredgeCourse"))
				.put("imagePath", u.getString("userIcon")).put("questions", questions);
	}

	private static JSONObject improvePersonInfo(StubServer.Call c) throws Exception {
		JSONObject u = c.user("userId");
		JSONObject answer = c.req.optJSONObject("answer");
		if (answer != null)
			for (String qid : answer.keySet())
				Store.obj(u, "answers").put(qid, answer.getString(qid).replaceAll("#+$", ""));
		u.put("nickName", c.str("nickName")).put("phoneNum", c.str("phoneNum")).put("Email", c.str("Email"));
		String icon = Store.upload(c.data, c.str("headImage"), "head" + u.getString("userId"));
		if (icon.length() > 0)
			u.put("userIcon", icon);
		return new JSONObject().put("message", "信息保存成功").put("imagePath", u.getString("userIcon"));
	}
}
