/*
 * Sends exam requests through one ServiceCaller, each under its own request code: 13 load exam, 16
 * review material, 9 start paper, 15 reply and 2110 save paper. Replies go first to an
 * ExamResponseHandler, which copies them on to the callback handler given by the caller.
 */
package com.quanotia.request;

import android.app.Activity;
import android.os.Handler;

import com.quanotia.util.HttpHelper;

import org.json.JSONObject;

public final class ExamRequester {

	Activity activity;
	Handler callback;

	ServiceCaller client;

	public ExamRequester(Activity act, Handler rootHandler) {
		activity = act;
		callback = rootHandler;

		// handler is already set here, because field initializers run before the constructor body,
		// even the one declared further down.
		client = new ServiceCaller(activity, handler);
	}

	// 考试信息获取
	public final void loadExam(String strExamId) {
		// JSON errors are swallowed, so a failed build sends no request and produces no reply.
		try {
			String url = HttpHelper.apiUrl + "/app/loadExam.do";

			JSONObject params = new JSONObject();
			params.put("flag", strExamId);

			client.callService(url, 13, params);
		} catch (Exception ignored) {

		}
	}

	// 考试信息获取--复习资料/
	public final void revertExamInfo(String strExamId, int pageNum) {
		try {
			String url = HttpHelper.apiUrl
					+ "/app/revertInfoForExamQuery.do";

			JSONObject params = new JSONObject();
			params.put("examId", strExamId);
			params.put("pageNum", pageNum);

			client.callService(url, 16, params);
		} catch (Exception ignored) {

		}
	}

	public final void startTestPaper(String examScore, String examCount) {

		try {
			String url = HttpHelper.apiUrl + "/app/startTestPaper.do";
			JSONObject params = new JSONObject();
			params.put("examScore", examScore);
			params.put("examCount", examCount);

			client.callService(url, 9, params);
		} catch (Exception ignored) {

		}

	}

	public final void revertInfo(String refId, String revertId, String content) {
		try {
			String url = HttpHelper.apiUrl + "/app/revertInfo.do";

			JSONObject params = new JSONObject();
			params.put("refId", refId);
			// refType and img are fixed; only the ids and the text vary.
			params.put("refType", "2");
			params.put("revertId", revertId);
			params.put("commendText", content);
			params.put("img", "[]");

			client.callService(url, 15, params);
		} catch (Exception ignored) {

		}
	}

	// 保存试卷
	public final void saveTestPaper(String testpaperId, String examIdList,
			JSONObject answer, int count, String personPlanId) {
		try {
			String url = HttpHelper.apiUrl + "/app/saveTestPaper.do";

			JSONObject params = new JSONObject();
			params.put("testpaperId", testpaperId);
			params.put("examIdList", examIdList);
			params.put("testTime", count);
			params.put("annswers", answer);
			params.put("personPlanId", personPlanId);

			client.callService(url, 2110, params);
		} catch (Exception ignored) {
		}
	}

	/**
	 * It is created with no Looper argument, so the requester must be built on a thread that has
	 * one, such as the main thread.
	 */
	private Handler handler = new ExamResponseHandler(this);
}
