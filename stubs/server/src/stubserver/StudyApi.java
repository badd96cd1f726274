/*
 * Stand-in for the app's backend (stubs/server): study plans. The home page, the course tree, the
 * plan-node state machine, wares and study time, the stage exam, the face check and the personal
 * centre's header and history. Progress is kept per user and plan in the store's "progress".
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class StudyApi {

	private StudyApi() {
	}

	static void register(Map<String, StubServer.Endpoint> m) {
		m.put("homePage", StudyApi::homePage);
		m.put("courseTree", StudyApi::courseTree);
		m.put("checkPlanNode", StudyApi::checkPlanNode);
		m.put("treePlayHandle", StudyApi::treePlayHandle);
		m.put("getWareId", StudyApi::getWareId);
		m.put("completeSubCourse", StudyApi::completeSubCourse);
		m.put("startTestPaper", StudyApi::startTestPaper);
		m.put("saveTestPaper", StudyApi::saveTestPaper);
		m.put("faceVerify", StudyApi::faceVerify);
		m.put("playCourseExam", StudyApi::playCourseExam);
		m.put("personCentreInfo", StudyApi::personCentreInfo);
		m.put("personCentreHisCourse", StudyApi::personCentreHisCourse);
	}

	// ------------------------------------------------------------------ plan model

	/** The leaf chapters in study order; each gets its sn (1, 2, ...) and its stage. */
	static List<JSONObject> leaves(JSONObject plan) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject stage : Store.list(plan.getJSONArray("chapters")))
			for (JSONObject leaf : Store.list(stage.getJSONArray("children"))) {
				leaf.put("sn", out.size() + 1).put("stageId", stage.getInt("id")).put("stageName", stage.getString("name"));
				out.add(leaf);
			}
		return out;
	}

	/** Every ware of the plan in study order, each knowing its chapter id. */
	private static List<JSONObject> wares(JSONObject plan) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject leaf : leaves(plan))
			for (JSONObject w : Store.list(leaf.getJSONArray("wares"))) {
				w.put("chapterId", leaf.getInt("id"));
				out.add(w);
			}
		return out;
	}

	static JSONObject progress(JSONObject data, JSONObject user, JSONObject plan) throws Exception {
		return Store.obj(Store.obj(data, "progress"), user.getString("userId") + ":" + plan.getString("personPlanId"));
	}

	private static boolean studied(JSONObject p, JSONObject ware) throws Exception {
		return Store.contains(Store.arr(p, "studied"), ware.get("id"));
	}

	/** The first leaf that has a ware not yet studied, or null when all are studied. */
	private static JSONObject firstOpenLeaf(JSONObject plan, JSONObject p) throws Exception {
		for (JSONObject leaf : leaves(plan))
			for (JSONObject w : Store.list(leaf.getJSONArray("wares")))
				if (!studied(p, w))
					return leaf;
		return null;
	}

	private static double target(JSONObject plan) throws Exception {
		double h = 0;
		for (JSONObject w : wares(plan))
			h += w.optDouble("hours", 0);
		return h;
	}

	private static double credited(JSONObject p) throws Exception {
		double h = 0;
		JSONObject log = Store.obj(p, "log");
		for (String day : log.keySet())
			h += log.getDouble(day);
		return h;
	}

	/** The plan the user opened last (courseTree), else the user's first plan. */
	private static JSONObject currentPlan(StubServer.Call c, JSONObject user) throws Exception {
		String id = user.optString("currentPlan", "");
		if (id.isEmpty() && user.getJSONArray("plans").length() > 0)
			id = user.getJSONArray("plans").getString(0);
		return Store.require(c.data.getJSONArray("plans"), "personPlanId", id, "没有学习计划");
	}

	private static JSONObject paper(StubServer.Call c, String id) throws Exception {
		return Store.require(c.data.getJSONArray("testPapers"), "testPaperId", id, "试卷不存在");
	}

	/** A plan as the home page and the history list show it. */
	static JSONObject planItem(StubServer.Call c, JSONObject user, JSONObject plan) throws Exception {
		JSONObject p = progress(c.data, user, plan);
		List<JSONObject> leaves = leaves(plan);
		JSONObject last = Store.find(new JSONArray(leaves), "id", p.optString("currentChapter", ""));
		if (last == null)
			last = firstOpenLeaf(plan, p);
		if (last == null)
			last = leaves.get(leaves.size() - 1);
		JSONObject catype = Store.find(c.data.getJSONArray("catypes"), "catypeId", plan.get("catypeId"));
		JSONObject item = new JSONObject().put("personPlanId", plan.getString("personPlanId")).put("planName", plan.getString("planName"))
				.put("nowStudyTime", Store.hours(credited(p))).put("targetStudyTime", Store.hours(target(plan)))
				.put("showImage", plan.getString("showImage")).put("notes", plan.getString("notes"))
				.put("lastChapterName", last.getString("name")).put("lastCourseName", last.getString("stageName"))
				.put("lastChapterId", last.getInt("id")).put("isFace", plan.getInt("isFace")).put("catypeId", plan.getInt("catypeId"))
				.put("catypeName", catype == null ? "" : catype.getString("catypeName")).put("lastPlanCode", plan.getInt("lastPlanCode"))
				.put("faceTime", plan.optInt("faceTime")).put("registerFaceImage", user.optString("faceImage", ""));
		return item;
	}

	// ------------------------------------------------------------------ endpoints

	/** plan: the user's plans; catype: the exam categories (each plan item also names its own). */
	private static JSONObject homePage(StubServer.Call c) throws Exception {
		JSONObject u = c.user("userId");
		JSONArray plans = new JSONArray();
		for (int i = 0; i < u.getJSONArray("plans").length(); i++) {
			JSONObject plan = Store.find(c.data.getJSONArray("plans"), "personPlanId", u.getJSONArray("plans").getString(i));
			if (plan != null)
				plans.put(planItem(c, u, plan));
		}
		JSONArray catypes = new JSONArray();
		for (JSONObject t : Store.list(c.data.getJSONArray("catypes")))
			catypes.put(new JSONObject().put("catypeId", t.getInt("catypeId")).put("catypeName", t.getString("catypeName")));
		return new JSONObject().put("plan", plans).put("catype", catypes);
	}

	/** Root (id -1, pId 0), stages (pId -1), leaf chapters (pId = stage) with sn and courseId. */
	private static JSONArray courseTree(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = Store.require(c.data.getJSONArray("plans"), "personPlanId", c.str("personPlanId"), "学习计划不存在");
		if (!Store.contains(u.getJSONArray("plans"), plan.getString("personPlanId")))
			throw new StubServer.Refusal("您没有这个学习计划");
		u.put("currentPlan", plan.getString("personPlanId"));
		List<JSONObject> leaves = leaves(plan);
		JSONArray out = new JSONArray();
		out.put(node(-1, 0, 0, plan.getString("planName"), "", false));
		for (JSONObject stage : Store.list(plan.getJSONArray("chapters"))) {
			JSONObject first = stage.getJSONArray("children").getJSONObject(0);
			out.put(node(stage.getInt("id"), -1, first.getInt("sn"), stage.getString("name"), "", true));
			for (JSONObject leaf : Store.list(stage.getJSONArray("children")))
				out.put(node(leaf.getInt("id"), stage.getInt("id"), leaf.getInt("sn"), leaf.getString("name"), leaf.getString("courseId"), false));
		}
		return out;
	}

	/** isDir marks a stage: its row in the player's catalogue opens the stage's chapter list. */
	private static JSONObject node(int id, int pId, int sn, String name, String courseId, boolean isDir) throws Exception {
		return new JSONObject().put("id", id).put("pId", pId).put("sn", sn).put("name", name).put("courseId", courseId)
				.put("isDir", isDir);
	}

	/**
	 * The next step of the current plan: 13 face check (isModify "0", face plan not verified),
	 * 11 a stage just finished (once), 10 the chapter to study, 15 the stage exam, 12 the plan
	 * completed (once, with the certificate page), 20 all studied.
	 */
	private static JSONObject checkPlanNode(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = currentPlan(c, u);
		JSONObject p = progress(c.data, u, plan);
		if (c.str("isModify").equals("0") && plan.getInt("isFace") == 1 && !p.optBoolean("faceVerified"))
			return new JSONObject().put("code", 13).put("text", "请进行人脸识别");
		for (JSONObject stage : Store.list(plan.getJSONArray("chapters"))) {
			boolean done = true;
			for (JSONObject leaf : Store.list(stage.getJSONArray("children")))
				for (JSONObject w : Store.list(leaf.getJSONArray("wares")))
					done &= studied(p, w);
			String detail = stage.getString("personPlanDetailId");
			if (done && !Store.contains(Store.arr(p, "stagesNotified"), detail) && !Store.contains(Store.arr(p, "stagesCompleted"), detail)) {
				Store.arr(p, "stagesNotified").put(detail);
				return new JSONObject().put("code", 11).put("text", "恭喜您完成" + stage.getString("name") + "的学习")
						.put("personPlanDetailId", detail);
			}
		}
		JSONObject open = firstOpenLeaf(plan, p);
		if (open != null)
			return new JSONObject().put("code", 10).put("lastChapterId", String.valueOf(open.getInt("id")));
		if (plan.optString("testPaperId").length() > 0 && !p.optBoolean("examPassed")) {
			JSONObject paper = paper(c, plan.getString("testPaperId"));
			return new JSONObject().put("code", 15).put("score", String.valueOf(ExamApi.total(paper, c.data)))
					.put("count", String.valueOf(paper.getJSONArray("questions").length())).put("testPaperId", paper.getString("testPaperId"));
		}
		if (!p.optBoolean("completeShown")) {
			p.put("completeShown", true);
			return new JSONObject().put("code", 12).put("url", c.url("/files/complete/" + u.getString("userId") + "-" + plan.getString("personPlanId") + ".html"));
		}
		return new JSONObject().put("code", 20).put("text", "您已学习完所有课件");
	}

	/** handleType "0": open a ware (chapterWareId "" = the chapter's first unstudied); "1": save its study time. */
	private static JSONObject treePlayHandle(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = currentPlan(c, u);
		JSONObject p = progress(c.data, u, plan);
		JSONObject day = Store.obj(p, "log");
		List<JSONObject> all = wares(plan);
		if (c.str("handleType").equals("1")) {
			JSONObject w = Store.find(new JSONArray(all), "id", p.optString("currentWare", ""));
			if (w == null)
				throw new StubServer.Refusal("没有正在学习的课件");
			if (plan.getInt("isFace") == 1 && !p.optBoolean("faceVerified"))
				throw new StubServer.Refusal("人脸识别未通过，请重新验证后学习");
			int limit = plan.optInt("dayLimitStudyTime");
			if (!studied(p, w)) {
				if (limit > 0 && w.optDouble("hours", 0) > 0 && day.optDouble(Store.today(), 0) >= limit)
					throw new StubServer.Refusal("您今天的学时已满，学时不予记录");
				Store.arr(p, "studied").put(w.get("id"));
				day.put(Store.today(), day.optDouble(Store.today(), 0) + w.optDouble("hours", 0));
			}
			boolean allDone = firstOpenLeaf(plan, p) == null;
			return new JSONObject().put("message", new JSONObject().put("code", allDone ? 10 : 0)
					.put("nowStudyTime", Store.hours(credited(p))).put("targetStudyTime", Store.hours(target(plan))));
		}
		JSONObject open = firstOpenLeaf(plan, p);
		JSONObject leaf = chapter(c, plan, open);
		if (open != null && leaf.getInt("sn") > open.getInt("sn"))
			throw new StubServer.Refusal("当前课程没有学完，请按顺序学习!");
		List<JSONObject> own = Store.list(leaf.getJSONArray("wares"));
		JSONObject w = Store.find(leaf.getJSONArray("wares"), "id", c.str("chapterWareId"));
		if (w == null) {
			w = own.get(0);
			for (JSONObject o : own)
				if (!studied(p, o)) {
					w = o;
					break;
				}
		}
		p.put("currentWare", w.get("id").toString()).put("currentChapter", String.valueOf(leaf.getInt("id")));
		int at = 0;
		while (!all.get(at).get("id").toString().equals(w.get("id").toString()))
			at++;
		JSONObject pre = at > 0 ? all.get(at - 1) : null;
		JSONObject nxt = at < all.size() - 1 ? all.get(at + 1) : null;
		boolean test = w.getString("type").equals("test");
		JSONObject message = new JSONObject().put("wareDesc", w.getString("wareDesc")).put("chapterName", leaf.getString("name"))
				.put("ware", test ? "test|" + join(w.getJSONArray("questions")) : w.get("id").toString())
				.put("num", String.valueOf(own.indexOf(w) + 1)).put("sum", String.valueOf(own.size()))
				.put("fileNameCc", test ? "" : "/files/video/" + w.getString("file"))
				.put("preChapter", pre == null ? "" : pre.get("chapterId").toString()).put("preWare", pre == null ? "" : pre.get("id").toString())
				.put("nxtChapter", nxt == null ? String.valueOf(leaf.getInt("id")) : nxt.get("chapterId").toString())
				.put("nxtWare", nxt == null ? "over" : nxt.get("id").toString());
		return new JSONObject().put("dayLimitStudyTime", plan.optInt("dayLimitStudyTime")).put("dayStudyTime", (int) day.optDouble(Store.today(), 0))
				.put("codeFace", plan.getInt("isFace") == 1 && !p.optBoolean("faceVerified") ? 13 : 0).put("message", message);
	}

	/** The chapter chapterIds names; a stage row's play button names the stage: the chapter to study next plays. */
	private static JSONObject chapter(StubServer.Call c, JSONObject plan, JSONObject open) throws Exception {
		boolean stage = Store.find(plan.getJSONArray("chapters"), "id", c.str("chapterIds")) != null;
		String id = stage && open != null ? String.valueOf(open.getInt("id")) : c.str("chapterIds");
		return Store.require(new JSONArray(leaves(plan)), "id", id, "章节不存在");
	}

	static String join(JSONArray ids) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ids.length(); i++)
			s.append(i > 0 ? "," : "").append(ids.get(i));
		return s.toString();
	}

	/** "00" when ware num of the chapter is a video to play. */
	private static JSONObject getWareId(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = currentPlan(c, u);
		JSONObject open = firstOpenLeaf(plan, progress(c.data, u, plan));
		JSONObject leaf = chapter(c, plan, open);
		JSONArray wares = leaf.getJSONArray("wares");
		int num = Store.intOr(c.str("num"), 0);
		if (num < 1 || num > wares.length() || !wares.getJSONObject(num - 1).getString("type").equals("video"))
			return new JSONObject().put("code", "01");
		JSONObject w = wares.getJSONObject(num - 1);
		return new JSONObject().put("code", "00").put("wareId", w.get("id").toString()).put("fileNameCc", "/files/video/" + w.getString("file"));
	}

	private static JSONObject completeSubCourse(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = currentPlan(c, u);
		Store.arr(progress(c.data, u, plan), "stagesCompleted").put(c.str("personPlanDetailId"));
		return new JSONObject().put("message", "本阶段已完成");
	}

	/** The stage exam: passExam "1" when already passed, else the paper to take. */
	private static JSONObject startTestPaper(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		JSONObject plan = currentPlan(c, u);
		JSONObject paper = paper(c, c.str("testPaperId").length() > 0 ? c.str("testPaperId") : plan.getString("testPaperId"));
		JSONObject p = progress(c.data, u, plan);
		if (p.optBoolean("examPassed"))
			return new JSONObject().put("passExam", "1");
		return new JSONObject().put("passExam", "0").put("personId", u.getString("userId")).put("testTime", String.valueOf(paper.getInt("testTime")))
				.put("testpaperId", paper.getString("testPaperId")).put("personPlanId", plan.getString("personPlanId"))
				.put("examIdList", paper.getJSONArray("questions"));
	}

	/** Scores annswers ({questionId: "optId#optId#"}) against the bank and stores the result. */
	private static JSONObject saveTestPaper(StubServer.Call c) throws Exception {
		JSONObject u = c.user("personId");
		JSONObject paper = paper(c, c.str("testpaperId"));
		JSONObject answers = c.req.optJSONObject("annswers");
		if (answers == null)
			answers = new JSONObject(c.str("annswers").isEmpty() ? "{}" : c.str("annswers"));
		int score = ExamApi.score(paper, answers, c.data);
		boolean passed = score >= paper.getInt("passscore");
		Store.arr(u, "examRecords").put(new JSONObject().put("testpaperId", paper.getString("testPaperId")).put("score", score)
				.put("passed", passed).put("testTime", c.str("testTime")).put("time", Store.now()));
		JSONObject plan = Store.find(c.data.getJSONArray("plans"), "personPlanId", c.str("personPlanId"));
		if (plan != null && passed)
			progress(c.data, u, plan).put("examPassed", true).put("examScore", score);
		return new JSONObject().put("score", score).put("passExam", passed ? "1" : "0")
				.put("message", (passed ? "考试通过，得分" : "考试未通过，得分") + score + "分（及格" + paper.getInt("passscore") + "分）");
	}

	/** A plain stand-in: any PNG or JPEG picture passes; the first one is kept as the registered face. */
	private static JSONObject faceVerify(StubServer.Call c) throws Exception {
		JSONObject u = c.user();
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(c.str("imageBase64Str"));
		} catch (Exception e) {
			img = new byte[0];
		}
		if (!StaticFiles.isPng(img) && !(img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8 && (img[2] & 0xff) == 0xff))
			return new JSONObject().put("code", "01").put("errorMessage", "人脸识别未通过，请重新拍照");
		progress(c.data, u, currentPlan(c, u)).put("faceVerified", true);
		if (u.optString("faceImage", "").isEmpty())
			u.put("faceImage", Store.upload(c.data, c.str("imageBase64Str"), "face" + u.getString("userId")));
		return new JSONObject().put("code", "00").put("message", "人脸验证成功");
	}

	/** The chapter's test ware (the test harness screen). */
	private static JSONObject playCourseExam(StubServer.Call c) throws Exception {
		JSONObject plan = currentPlan(c, c.user());
		JSONObject leaf = Store.require(new JSONArray(leaves(plan)), "id", c.str("chapterId"), "章节不存在");
		for (JSONObject w : Store.list(leaf.getJSONArray("wares")))
			if (w.getString("type").equals("test"))
				return new JSONObject().put("code", "00").put("ware", "test|" + join(w.getJSONArray("questions")))
						.put("examIdList", w.getJSONArray("questions"));
		return new JSONObject().put("code", "01");
	}

	private static JSONObject personCentreInfo(StubServer.Call c) throws Exception {
		JSONObject u = c.str("userId").isEmpty() ? c.user() : Store.require(c.data.getJSONArray("users"), "userId", c.str("userId"), "用户不存在");
		double now = 0, goal = 0;
		String course = "";
		for (int i = 0; i < u.getJSONArray("plans").length(); i++) {
			JSONObject plan = Store.find(c.data.getJSONArray("plans"), "personPlanId", u.getJSONArray("plans").getString(i));
			if (plan == null)
				continue;
			JSONObject p = progress(c.data, u, plan);
			now += credited(p);
			goal += target(plan);
			if (p.has("currentChapter"))
				course = Store.find(new JSONArray(leaves(plan)), "id", p.getString("currentChapter")).getString("name");
		}
		return new JSONObject().put("UserName", u.getString("userName")).put("UserSchool", u.optString("school"))
				.put("ImageURL", u.getString("userIcon")).put("persentTime", Store.hours(now)).put("goalTime", Store.hours(goal))
				.put("persentCourse", course);
	}

	/** The plans the user has begun; {"errorMessage"} when none. */
	private static Object personCentreHisCourse(StubServer.Call c) throws Exception {
		JSONObject u = c.str("userId").isEmpty() ? c.user() : Store.require(c.data.getJSONArray("users"), "userId", c.str("userId"), "用户不存在");
		JSONArray out = new JSONArray();
		for (int i = 0; i < u.getJSONArray("plans").length(); i++) {
			JSONObject plan = Store.find(c.data.getJSONArray("plans"), "personPlanId", u.getJSONArray("plans").getString(i));
			if (plan != null && progress(c.data, u, plan).has("currentChapter"))
				out.put(planItem(c, u, plan));
		}
		return out.length() > 0 ? out : new JSONObject().put("errorMessage", "暂无历史课程");
	}
}
