/*
 * Stand-in for the app's backend (stubs/server): question banks and test papers. The bank
 * version, the bank file address and its contents, simulated-exam papers, scoring, and the
 * comments on bank questions.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExamApi {

	private ExamApi() {
	}

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("loadExamVerson", c -> new JSONObject().put("verson", c.data.get("examVersion").toString()));
		m.put("loadExam", ExamApi::loadExam);
		m.put("getTestPaperInfo", ExamApi::getTestPaperInfo);
		m.put("revertInfo", ExamApi::revertInfo);
		m.put("revertInfoForExamQuery", ExamApi::revertInfoForExamQuery);
	}

	/**
	 * The questions of a bank key: "cx-<catypeId>-<subjectType>" (practice, simulation),
	 * "cy-<catypeId>", "<app>-<catypeId>" (stage exam), "<app>-<catypeId>-test" (course tests);
	 * "all" is the whole bank, for the older load screens that post no flag.
	 */
	static List<JSONObject> bank(JSONObject data, String flag) throws Exception {
		if (flag.equals("all"))
			return Store.list(data.getJSONArray("questions"));
		String[] parts = flag.split("-");
		List<JSONObject> out = new ArrayList<>();
		if (parts.length < 2)
			return out;
		String subject = parts.length > 2 && parts[2].matches("\\d+") ? parts[2] : "";
		for (JSONObject q : Store.list(data.getJSONArray("questions")))
			if (q.get("catypeId").toString().equals(parts[1]) && (subject.isEmpty() || q.optString("subjectType").equals(subject)))
				out.add(q);
		return out;
	}

	/** The bank file: {"exams": [...]} with absolute image and video addresses. */
	static JSONObject bankFile(StubServer server, String flag) throws Exception {
		JSONArray exams = new JSONArray();
		for (JSONObject q : bank(server.data, flag)) {
			JSONObject e = new JSONObject(q.toString());
			e.put("img", q.optString("img").isEmpty() ? "" : server.url() + "/files/img/" + q.getString("img"));
			e.put("embed", q.optString("embed").isEmpty() ? "" : server.url() + "/files/video/" + q.getString("embed"));
			exams.put(e);
		}
		return new JSONObject().put("flag", flag).put("version", server.data.get("examVersion").toString()).put("exams", exams);
	}

	private static JSONObject loadExam(StubServer.Call c) throws Exception {
		String flag = c.str("flag").isEmpty() ? "all" : c.str("flag");
		if (!flag.matches("[\\w-]+") || bank(c.data, flag).isEmpty())
			throw new StubServer.Refusal("暂无题库");
		return new JSONObject().put("examFileUrl", c.url("/files/exam/" + flag + ".json")).put("verson", c.data.get("examVersion").toString());
	}

	private static int points(JSONObject paper, JSONObject q) throws Exception {
		int type = q.getInt("examType");
		return type == 0 ? paper.getInt("radioScore") : type == 1 ? paper.getInt("checkboxScore") : paper.getInt("decideScore");
	}

	static int total(JSONObject paper, JSONObject data) throws Exception {
		int sum = 0;
		for (int i = 0; i < paper.getJSONArray("questions").length(); i++) {
			JSONObject q = Store.find(data.getJSONArray("questions"), "id", paper.getJSONArray("questions").get(i));
			if (q != null)
				sum += points(paper, q);
		}
		return sum;
	}

	/** Points of the questions whose picked option ids equal the correct ones. */
	static int score(JSONObject paper, JSONObject answers, JSONObject data) throws Exception {
		int sum = 0;
		for (int i = 0; i < paper.getJSONArray("questions").length(); i++) {
			JSONObject q = Store.find(data.getJSONArray("questions"), "id", paper.getJSONArray("questions").get(i));
			if (q == null)
				continue;
			TreeSet<String> picked = new TreeSet<>();
			for (String id : answers.optString(q.get("id").toString()).split("[#,]"))
				if (!id.trim().isEmpty())
					picked.add(id.trim());
			TreeSet<String> right = new TreeSet<>();
			for (JSONObject o : Store.list(q.getJSONArray("answers")))
				if (o.get("isAnswer").toString().equals("1"))
					right.add(o.get("id").toString());
			if (picked.equals(right))
				sum += points(paper, q);
		}
		return sum;
	}

	/** A simulated-exam paper of the category (and subject, when sent). */
	private static JSONObject getTestPaperInfo(StubServer.Call c) throws Exception {
		c.user();
		for (JSONObject paper : Store.list(c.data.getJSONArray("testPapers"))) {
			if (!paper.optBoolean("simulation") || !paper.get("catypeId").toString().equals(c.str("catType")))
				continue;
			if (c.str("subjectType").length() > 0 && !paper.optString("subjectType").equals(c.str("subjectType")))
				continue;
			return new JSONObject().put("testPaperId", paper.getString("testPaperId")).put("exam", paper.getJSONArray("questions"))
					.put("score", total(paper, c.data)).put("radioScore", paper.getInt("radioScore"))
					.put("checkboxScore", paper.getInt("checkboxScore")).put("decideScore", paper.getInt("decideScore"))
					.put("passscore", paper.getInt("passscore")).put("testTime", paper.getInt("testTime"));
		}
		throw new StubServer.Refusal("该科目暂无模拟试卷");
	}

	/** A comment on a bank question (refType "2"), or a reply to one (revertId); refType "1" is a board reply. */
	private static JSONObject revertInfo(StubServer.Call c) throws Exception {
		if (c.str("refType").equals("1"))
			return CommunityApi.addReply(c);
		JSONObject u = c.user();
		Store.require(c.data.getJSONArray("questions"), "id", c.str("refId"), "试题不存在");
		if (c.str("commendText").trim().isEmpty())
			throw new StubServer.Refusal("评论内容不能为空");
		JSONArray all = Store.arr(c.data, "examComments");
		if (c.str("revertId").length() > 0)
			Store.require(all, "commentId", c.str("revertId"), "回复的评论不存在");
		String id = Store.nextId(all, "commentId");
		all.put(new JSONObject().put("commentId", id).put("examId", c.str("refId")).put("userId", u.getString("userId"))
				.put("content", c.str("commendText")).put("replyTo", c.str("revertId")).put("time", Store.now()));
		return new JSONObject().put("commentId", id).put("message", c.str("revertId").isEmpty() ? "评论成功" : "回复成功");
	}

	/** Comments of a bank question, newest first: for a reply, reply* name the comment replied to. */
	private static JSONObject revertInfoForExamQuery(StubServer.Call c) throws Exception {
		c.user();
		JSONArray all = Store.arr(c.data, "examComments");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject m : Store.list(all)) {
			if (!m.getString("examId").equals(c.str("examId")))
				continue;
			JSONObject author = Store.user(c.data, m.getString("userId"));
			JSONObject row = new JSONObject().put("commentId", m.getString("commentId")).put("content", m.getString("content"))
					.put("time", m.getString("time")).put("userId", author.getString("userId"))
					.put("userName", author.getString("userName")).put("userImg", author.getString("userIcon"));
			JSONObject to = m.getString("replyTo").isEmpty() ? null : Store.find(all, "commentId", m.getString("replyTo"));
			if (to == null) {
				row.put("replyId", JSONObject.NULL).put("replyUserName", JSONObject.NULL);
			} else {
				JSONObject other = Store.user(c.data, to.getString("userId"));
				row.put("replyId", m.getString("commentId")).put("replyUserName", other.getString("userName"))
						.put("replyUserId", other.getString("userId")).put("replyUserImg", other.getString("userIcon"))
						.put("replyContent", to.getString("content"));
			}
			rows.add(row);
		}
		Collections.reverse(rows);
		return new JSONObject().put("commentList", Store.page(rows, Store.intOr(c.str("pageNum"), 1))).put("totalCount", rows.size());
	}
}
