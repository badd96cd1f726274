/*
 * Sets up a two-page swipe view, with a brief page and a catalogue page. In onCreate it sends a
 * fixed series of POST requests to endpoints under HttpHelper.apiUrlPrimary. Every request except
 * checkPlanNode.do wraps its fields the same way: an inner JSON object under "internal" plus a
 * "ts" string, serialized into one form field named "data". Each reply goes to its own callback
 * object, built with this activity. No request body depends on another's reply.
 * show_catalogue_more opens CatalogueMoreActivity at the top level of the course tree.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanotia.adapter.BannerPagerAdapter;
import com.quanotia.R;
import com.quanotia.util.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity extends Activity {
	ViewPager viewPager;
	/**
	 * The order of this list is the pager's page order: index 0 is the brief view and index 1 is
	 * the catalogue view.
	 */
	List pages = new ArrayList();

	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class);

		viewPager = (ViewPager) findViewById(R.id.vpager);

		pages.add(getLayoutInflater().inflate(R.layout.view_brief, null));
		pages.add(getLayoutInflater().inflate(R.layout.view_catalogue, null));

		viewPager.setAdapter(new BannerPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// 章节树
		RequestParams params_treeplay = new RequestParams();
		// courseTree holds the request fields, and courseTree_data is the envelope that nests them
		// under "internal"; each later request repeats this two-object pattern.
		JSONObject courseTree = new JSONObject();
		JSONObject courseTree_data = new JSONObject();
		// With string values, put only throws for a null key, so this catch is not reached here;
		// if it were, the request would still be sent with whatever fields had been set.
		try {
			courseTree.put("personPlanId", "2");
			courseTree_data.put("internal", courseTree);
			courseTree_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The whole envelope travels as one string field, so the server gets JSON text rather than
		// separate form fields.
		params_treeplay.put("data", courseTree_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/courseTree.do", params_treeplay, new CourseTreeCallback(this, this));

		// 检查计划节点
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/checkPlanNode.do", null, new CheckPlanNodeCallback(this, this));

		// 树状图播放
		RequestParams params_treePlay = new RequestParams();
		JSONObject treePlay = new JSONObject();
		JSONObject treePlay_data = new JSONObject();
		try {
			treePlay.put("chapterIds", "124");
			treePlay.put("chapterWareId", "0");
			treePlay.put("handleType", "0");
			treePlay_data.put("internal", treePlay);
			treePlay_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_treePlay.put("data", treePlay_data.toString());

		// This call and the later playTime call both post to treePlayHandle.do; they differ in
		// handleType ("0" here, "1" there), in their other fields and in the callback that gets
		// the reply.
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/treePlayHandle.do", params_treePlay, new TreePlayCallback(this, this));

		// 获取课件id接口
		RequestParams params_wareId = new RequestParams();
		JSONObject wareId = new JSONObject();
		JSONObject wareId_data = new JSONObject();
		try {
			wareId.put("num", "1");
			wareId.put("chapterIds", "124");
			wareId.put("cj", "1413791674");
			wareId_data.put("internal", wareId);
			wareId_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_wareId.put("data", wareId_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/getWareId.do", params_wareId, new WareIdCallback(this, this));

		// 树状图播放处理
		RequestParams params_playTime = new RequestParams();
		JSONObject playTime = new JSONObject();
		JSONObject playTime_data = new JSONObject();
		try {
			playTime.put("handleType", "1");
			playTime.put("cj", "1413791674");
			playTime_data.put("internal", playTime);
			playTime_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_playTime.put("data", playTime_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/treePlayHandle.do", params_playTime, new PlayHandleCallback(this, this));

		// 开始考试接口
		RequestParams params_startExam = new RequestParams();
		JSONObject startExam = new JSONObject();
		JSONObject startExam_data = new JSONObject();
		try {
			startExam.put("examScore", "124");
			startExam.put("examCount", "1413791674");
			startExam_data.put("internal", startExam);
			startExam_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_startExam.put("data", startExam_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/startTestPaper.do", params_startExam, new StartTestPaperCallback(this, this));

		// 保存试卷
		RequestParams params_saveExam = new RequestParams();
		JSONObject saveExam = new JSONObject();
		JSONObject saveExam_data = new JSONObject();
		try {
			saveExam.put("testpaperId", "1");
			saveExam.put("examIdList", "1414227255125");
			// This value is a string holding JSON text, not a nested object, so it appears escaped
			// inside "internal"; ExamActivity's submit puts a JSONObject under the same "annswers"
			// key.
			saveExam.put("annswers", "{\"2\":\"4#\"}");
			saveExam_data.put("internal", saveExam);
			saveExam_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_saveExam.put("data", saveExam_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/saveTestPaper.do", params_saveExam, new SaveTestPaperCallback(this, this));

		// 播放课件考试题

		RequestParams params_playExam = new RequestParams();
		JSONObject playExam = new JSONObject();
		JSONObject playExam_data = new JSONObject();
		try {
			playExam.put("chapterId", "124");
			playExam.put("cj", "1413791674");
			playExam_data.put("internal", playExam);
			playExam_data.put("ts", "1413791674");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params_playExam.put("data", playExam_data.toString());

		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/playCourseExam.do", params_playExam, new PlayCourseExamCallback(this, this));

	}

	/**
	 * The parent id 0 makes CatalogueMoreActivity list the entries whose pId equals 0.
	 */
	public void show_catalogue_more(View v) {
		Intent intent = new Intent(this, CatalogueMoreActivity.class);
		intent.putExtra("id", 0);// the top-level entries of the course tree
		startActivity(intent);
	}
}
