/*
 * Stand-in for the app's backend (stubs/server): the question boards ("posts" in the store), the
 * tips board (typeId "0"), following, agreeing, reporting, asking and replying, and a user's
 * questions and comments in the personal centre.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommunityApi {

	private CommunityApi() {
	}

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("exchangeBar", CommunityApi::exchangeBar);
		m.put("questionInfo", c -> new JSONObject().put("questionInfo", board(c, c.str("typeId"))));
		m.put("helpInfo", c -> new JSONObject().put("helpInfo", board(c, c.str("typeId").isEmpty() ? "0" : c.str("typeId"))));
		m.put("foucsQuestion", CommunityApi::foucsQuestion);
		m.put("personReport", CommunityApi::personReport);
		m.put("personAskQuestion", CommunityApi::personAskQuestion);
		m.put("revertInfoQuetionBar", CommunityApi::addReply);
		m.put("revertInfoQuetionBarQuery", CommunityApi::revertInfoQuetionBarQuery);
		m.put("personCentreQuetion", CommunityApi::personCentreQuetion);
		m.put("personCentreComment", CommunityApi::personCentreComment);
	}

	private static JSONArray posts(StubServer.Call c) throws Exception {
		return c.data.getJSONArray("posts");
	}

	private static String me(StubServer.Call c) throws Exception {
		JSONObject u = c.userOrNull("userId");
		return u == null ? "" : u.getString("userId");
	}

	/** Newest first. */
	private static List<JSONObject> newest(List<JSONObject> list, String timeField) throws Exception {
		list.sort(Comparator.comparing((JSONObject o) -> o.optString(timeField)));
		Collections.reverse(list);
		return list;
	}

	private static JSONObject exchangeBar(StubServer.Call c) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject b : Store.list(c.data.getJSONArray("boards"))) {
			int count = 0;
			for (JSONObject p : Store.list(posts(c)))
				if (p.getString("typeId").equals(b.getString("typeId")))
					count++;
			out.put(new JSONObject().put("typeId", b.getString("typeId")).put("typeName", b.getString("typeName"))
					.put("count", String.valueOf(count)).put("discriberText", b.getString("discriberText"))
					.put("imageURL", b.optString("image").isEmpty() ? "[]" : "/files/img/" + b.getString("image")));
		}
		return new JSONObject().put("boardInfo", out);
	}

	/** Page pageNum of a board's questions, newest first, as list rows. */
	private static JSONArray board(StubServer.Call c, String typeId) throws Exception {
		String me = me(c);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : Store.list(posts(c)))
			if (p.getString("typeId").equals(typeId) || typeId.isEmpty())
				rows.add(p);
		JSONArray out = new JSONArray();
		for (JSONObject p : Store.list(Store.page(newest(rows, "time"), Store.intOr(c.str("pageNum"), 1))))
			out.put(new JSONObject().put("questionId", p.getString("questionId")).put("typeId", p.getString("typeId"))
					.put("questionTitle", p.getString("title")).put("questionText", p.getString("content"))
					.put("questionTime", p.getString("time")).put("userId", p.getString("userId"))
					.put("userName", Store.user(c.data, p.getString("userId")).getString("userName"))
					.put("isAttention", Store.contains(Store.arr(p, "focusUsers"), me))
					.put("questionFocus", Store.arr(p, "focusUsers").length())
					.put("isReport", Store.contains(Store.arr(p, "reportUsers"), me))
					.put("questionReply", Store.arr(p, "replies").length()).put("questionImage", Store.arr(p, "images")));
		return out;
	}

	private static JSONObject reply(StubServer.Call c, String replyId) throws Exception {
		for (JSONObject p : Store.list(posts(c))) {
			JSONObject r = Store.find(Store.arr(p, "replies"), "replyId", replyId);
			if (r != null)
				return r;
		}
		throw new StubServer.Refusal("回复不存在");
	}

	/** type "1" follows a question, "2" agrees with a reply; controlType 1 undoes it. status = the new state. */
	private static JSONObject foucsQuestion(StubServer.Call c) throws Exception {
		String me = c.user("userId").getString("userId");
		JSONArray who = c.str("type").equals("2") ? Store.arr(reply(c, c.str("refId")), "agreeUsers")
				: Store.arr(Store.require(posts(c), "questionId", c.str("refId"), "问题不存在"), "focusUsers");
		Store.remove(who, me);
		if (!c.str("controlType").equals("1"))
			who.put(me);
		return new JSONObject().put("status", !c.str("controlType").equals("1")).put("num", who.length());
	}

	private static JSONObject personReport(StubServer.Call c) throws Exception {
		String me = c.user("userId").getString("userId");
		JSONArray who = Store.arr(Store.require(posts(c), "questionId", c.str("quesId"), "问题不存在"), "reportUsers");
		if (!Store.contains(who, me))
			who.put(me);
		return new JSONObject().put("isReport", true);
	}

	private static JSONArray uploads(StubServer.Call c, String field, String prefix) throws Exception {
		JSONArray in = c.req.optJSONArray(field);
		if (in == null) {
			try {
				in = new JSONArray(c.str(field).isEmpty() ? "[]" : c.str(field));
			} catch (Exception e) {
				in = new JSONArray();
			}
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			String path = Store.upload(c.data, in.get(i).toString(), prefix);
			if (path.length() > 0)
				out.put(path);
		}
		return out;
	}

	/** A new question on the board named by type (board "1" when there is no such board). */
	private static JSONObject personAskQuestion(StubServer.Call c) throws Exception {
		JSONObject u = c.user("userId");
		if (c.str("content").trim().isEmpty())
			throw new StubServer.Refusal("问题内容不能为空");
		String typeId = Store.find(c.data.getJSONArray("boards"), "typeId", c.str("type")) != null ? c.str("type") : "1";
		String id = Store.nextId(posts(c), "questionId");
		posts(c).put(new JSONObject().put("questionId", id).put("typeId", typeId).put("userId", u.getString("userId"))
				.put("title", c.str("title")).put("content", c.str("content")).put("images", uploads(c, "Imgs", "q" + id))
				.put("time", Store.now()).put("focusUsers", new JSONArray()).put("reportUsers", new JSONArray()).put("replies", new JSONArray()));
		return new JSONObject().put("questionId", id).put("message", "问题已成功接收");
	}

	/** A reply (refId = question id) with its photos. */
	static JSONObject addReply(StubServer.Call c) throws Exception {
		JSONObject u = c.user("userId");
		JSONObject p = Store.require(posts(c), "questionId", c.str("refId"), "问题不存在");
		if (c.str("commendText").trim().isEmpty())
			throw new StubServer.Refusal("回复内容不能为空");
		JSONArray replies = Store.arr(p, "replies");
		long max = 0;
		for (JSONObject q : Store.list(posts(c)))
			max = Math.max(max, Long.parseLong(Store.nextId(Store.arr(q, "replies"), "replyId")));
		String id = String.valueOf(max);
		replies.put(new JSONObject().put("replyId", id).put("userId", u.getString("userId")).put("content", c.str("commendText"))
				.put("images", uploads(c, "img", "r" + id)).put("agreeUsers", new JSONArray()).put("time", Store.now()));
		return new JSONObject().put("replyId", id).put("message", "回复成功");
	}

	/** The question with page pageNum of its replies (oldest first). */
	private static JSONObject revertInfoQuetionBarQuery(StubServer.Call c) throws Exception {
		String me = me(c);
		JSONObject p = Store.require(posts(c), "questionId", c.str("questionId"), "问题不存在");
		JSONArray list = new JSONArray();
		for (JSONObject r : Store.list(Store.page(Store.list(Store.arr(p, "replies")), Store.intOr(c.str("pageNum"), 1)))) {
			JSONObject author = Store.user(c.data, r.getString("userId"));
			list.put(new JSONObject().put("replyId", r.getString("replyId")).put("replyUserId", author.getString("userId"))
					.put("replyUserName", author.getString("userName")).put("replyImg", author.getString("userIcon"))
					.put("replyContent", r.getString("content")).put("imgList", Store.arr(r, "images")).put("replyTime", r.getString("time"))
					.put("isAgree", Store.contains(Store.arr(r, "agreeUsers"), me)).put("agreeNum", Store.arr(r, "agreeUsers").length()));
		}
		JSONObject comment = new JSONObject().put("questionId", p.getString("questionId")).put("title", p.getString("title"))
				.put("content", p.getString("content")).put("time", p.getString("time"))
				.put("userName", Store.user(c.data, p.getString("userId")).getString("userName"))
				.put("isFoucus", Store.contains(Store.arr(p, "focusUsers"), me)).put("focusNum", Store.arr(p, "focusUsers").length())
				.put("isReport", Store.contains(Store.arr(p, "reportUsers"), me)).put("replyNum", Store.arr(p, "replies").length())
				.put("imgList", Store.arr(p, "images")).put("replyList", list);
		return new JSONObject().put("comment", comment);
	}

	private static JSONObject target(StubServer.Call c) throws Exception {
		return c.str("userId").isEmpty() ? c.user() : Store.require(c.data.getJSONArray("users"), "userId", c.str("userId"), "用户不存在");
	}

	/**
	 * typeId "0" all, "1" the user's questions (我的提问), "2" questions the user follows
	 * (我关注的问题), "3" others following the user's questions (关注了我的提问).
	 */
	private static JSONObject personCentreQuetion(StubServer.Call c) throws Exception {
		String uid = target(c).getString("userId");
		String type = c.str("typeId").isEmpty() ? "0" : c.str("typeId");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : Store.list(posts(c))) {
			boolean mine = p.getString("userId").equals(uid);
			if (mine && (type.equals("0") || type.equals("1")))
				rows.add(questionRow(p, "我的提问"));
			if (Store.contains(Store.arr(p, "focusUsers"), uid) && (type.equals("0") || type.equals("2")))
				rows.add(questionRow(p, "我关注的问题"));
			if (mine && (type.equals("0") || type.equals("3")))
				for (int i = 0; i < Store.arr(p, "focusUsers").length(); i++) {
					JSONObject f = Store.user(c.data, Store.arr(p, "focusUsers").getString(i));
					if (!f.getString("userId").equals(uid))
						rows.add(questionRow(p, "关注了我的提问").put("headImageURL", f.getString("userIcon"))
								.put("questionUserID", f.getString("userId")).put("questionUserName", f.getString("userName")));
				}
		}
		newest(rows, "questionTime");
		return new JSONObject().put("questList", Store.page(rows, Store.intOr(c.str("pageNum"), 1))).put("totalCount", String.valueOf(rows.size()));
	}

	private static JSONObject questionRow(JSONObject p, String kind) throws Exception {
		return new JSONObject().put("questionId", p.getString("questionId")).put("questionType", p.getString("typeId"))
				.put("questionName", p.getString("content")).put("questionTime", p.getString("time"))
				.put("questionTypeName", kind).put("ImageArray", Store.arr(p, "images"));
	}

	/**
	 * typeId "4" all, "5" the user's replies and bank-question comments (我的评论), "6" others'
	 * replies to the user's bank-question comments (他人回复我的评论).
	 */
	private static JSONObject personCentreComment(StubServer.Call c) throws Exception {
		String uid = target(c).getString("userId");
		String type = c.str("typeId").isEmpty() ? "4" : c.str("typeId");
		boolean own = type.equals("4") || type.equals("5"), others = type.equals("4") || type.equals("6");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : Store.list(posts(c)))
			for (JSONObject r : Store.list(Store.arr(p, "replies")))
				if (own && r.getString("userId").equals(uid))
					rows.add(commentRow(r.getString("time"), r.getString("content"), p.getString("content"), "我的评论"));
		JSONArray comments = Store.arr(c.data, "examComments");
		for (JSONObject m : Store.list(comments)) {
			JSONObject q = Store.find(c.data.getJSONArray("questions"), "id", m.getString("examId"));
			String name = q == null ? "" : q.getString("content");
			JSONObject to = m.getString("replyTo").isEmpty() ? null : Store.find(comments, "commentId", m.getString("replyTo"));
			if (own && m.getString("userId").equals(uid))
				rows.add(commentRow(m.getString("time"), m.getString("content"), name, "我的评论"));
			if (others && to != null && to.getString("userId").equals(uid) && !m.getString("userId").equals(uid)) {
				JSONObject a = Store.user(c.data, m.getString("userId"));
				rows.add(commentRow(m.getString("time"), m.getString("content"), name, "他人回复我的评论")
						.put("commentUserName", a.getString("userName")).put("commentUserID", a.getString("userId"))
						.put("headImageURL", a.getString("userIcon")));
			}
		}
		newest(rows, "questionTime");
		return new JSONObject().put("questionList", Store.page(rows, Store.intOr(c.str("pageNum"), 1))).put("totalCount", String.valueOf(rows.size()));
	}

	private static JSONObject commentRow(String time, String text, String question, String kind) throws Exception {
		return new JSONObject().put("questionTime", time).put("revertContent", text).put("questionName", question).put("commentType", kind);
	}
}
