/*
 * Calls the player activity's handlers directly with replies built by reply(), so no network is
 * needed. TREE is a three-chapter plan loaded into AppState.chapters, and AppState.maxSn limits
 * how far by sn the learner may go. The tests cover the playback controls and seeking on a 5 s and
 * an 8 h video, and each code of the plan-node reply. They also cover the face-check return, the
 * ware that opens a chapter test, the stage exam and the catalogue's locks and replay. Many checks
 * set AppState.returnFlag before a pause and resume, which makes the player act on it and then
 * clear it.
 */
package com.quanotia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.activity.CompleteAllActivity;
import com.quanotia.activity.exam.MPlayerLoadTestActivity;
import com.quanotia.model.ListResult;
import com.quanotia.resource.IdRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends PlayerTestBase {

	/** Plan root; chapters 21, 22, 23 (directories) holding courses 211, 212 / 221, 222 / 231. */
	static final String TREE = "[{id:-1,pId:0,sn:0,name:'计划',courseId:'0'},{id:21,pId:-1,sn:1,name:'第一章',courseId:'c21'},"
			+ "{id:211,pId:21,sn:1,name:'课一',courseId:'c211'},{id:212,pId:21,sn:2,name:'课二',courseId:'c212'},"
			+ "{id:22,pId:-1,sn:3,name:'第二章',courseId:'c22'},{id:221,pId:22,sn:3,name:'课三',courseId:'c221'},"
			+ "{id:222,pId:22,sn:4,name:'课四',courseId:'c222'},{id:23,pId:-1,sn:5,name:'第三章',courseId:'c23'},"
			+ "{id:231,pId:23,sn:5,name:'课五',courseId:'c231'}]";

	@Test
	public void controlsDriveTheVideo() {
		// On the mobile network the player waits behind its notice, so playback begins only once
		// the remind panel is closed.
		ActivityController<MPlayerActivity> c = player(0, 21);
		MPlayerActivity a = c.get();
		a.videoFileName = "/video/1.mp4";
		a.onWareIdResult(reply(0, "{\"code\":\"00\"}"));
		idleFor(100);
		assertFalse(a.player.isPlaying());
		a.remindPanel.setVisibility(View.VISIBLE);
		a.hide_remind_pannel(byText(a.remindPanel, "我知道了"));
		assertEquals(View.GONE, a.remindPanel.getVisibility());
		assertTrue(a.player.isPlaying());

		a.playButton.performClick();
		assertFalse(a.player.isPlaying());
		a.playButton.performClick();
		assertTrue(a.player.isPlaying());

		// 50 of 100 over a 5000 ms video is 2500 ms, applied when tracking stops.
		a.seekBarListener.onProgressChanged(a.progressSeekBar, 50, true);
		a.seekBarListener.onStopTrackingTouch(a.progressSeekBar);
		idleFor(0);
		assertEquals(2500, a.player.getCurrentPosition());
		a.findViewById(ViewIds.forward).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse("forward sends no rewind", a.progressHandler.hasMessages(2));
		idleFor(0);
		// The elapsed label shows hours, minutes and whole seconds.
		assertEquals("00:00:02", a.currentDistance.getText().toString());
		a.reply_video(null);
		idleFor(0);
		assertEquals(0, a.player.getCurrentPosition());

		// A whole day's lecture, 8 hours: the bar at 90 is 7.2 hours in, both ways.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8 * 3600 * 1000, 0));
		a.onWareIdResult(reply(0, "{\"code\":\"00\"}"));
		idleFor(100);
		a.seekBarListener.onProgressChanged(a.progressSeekBar, 90, true);
		a.seekBarListener.onStopTrackingTouch(a.progressSeekBar);
		// Message 0 makes the progress handler redraw the bar from the position, so the next
		// assert checks the mapping from time back to bar.
		a.progressHandler.sendEmptyMessage(0);
		idleFor(0);
		assertEquals(72 * 360 * 1000, a.player.getCurrentPosition());
		assertEquals(90, a.progressSeekBar.getProgress());

		// Full screen forces landscape, and back from it returns to sensor orientation without
		// closing the activity.
		a.do_full_screen(null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// The phone turns: the manifest lets the player handle it itself, so it is not recreated.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		assertSame(a, c.get());
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.catalogue_btn).getVisibility());
		a.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
		assertFalse(a.isFinishing());

		// nxtWare "over" and an empty preWare mark the two ends of the ware list.
		a.nxtWare = "over";
		a.play_next(byText(a.getWindow().getDecorView(), "下一页"));
		assertEquals("已经是最后一个课件", ShadowToast.getTextOfLatestToast());
		a.preWare = "";
		a.play_pre(null);
		assertEquals("已是第一个课件", ShadowToast.getTextOfLatestToast());

		a.show_view0(null);
		assertEquals(0, a.viewPager.getCurrentItem());
		assertEquals(a.getResources().getColor(ColorRes.blue), ((TextView) a.findViewById(ViewIds.brief)).getCurrentTextColor());

		a.hide_orange_dialog(null);
		assertEquals("closing the no-network notice keeps the two pages", 2, a.viewPager.getAdapter().getCount());
	}

	@Test
	public void planNodesDriveThePlan() throws Exception {
		MPlayerActivity a = player(0, 21).get();
		AppState.chapters = new JSONArray(TREE);
		// maxSn starts at -1, and the code 10 reply raises it from lastChapterId 222, whose sn in
		// TREE is 4.
		AppState.maxSn = -1;
		a.onPlanNodeResult(reply(0, "{\"code\":10,\"lastChapterId\":\"222\"}"));
		assertEquals("222", a.currentChapterId);
		assertEquals(4, AppState.maxSn);
		assertFalse("newest chapter: no seeking", a.progressSeekBar.isEnabled());
		// 211 has sn 1, below maxSn 4, so seeking is allowed on it.
		a.playChapter("211", "");
		assertTrue("chapter passed: seeking", a.progressSeekBar.isEnabled());

		// Code 11 shows the stage-complete dialog and stores personPlanDetailId as the number 5.
		a.onPlanNodeResult(reply(0, "{\"code\":11,\"text\":\"本阶段完成\",\"personPlanDetailId\":\"5\"}"));
		assertTrue(a.completeDialog.isShowing());
		assertEquals(5, a.personPlanDetailId);
		a.completeDialog.findViewById(IdRes.sure_btn).performClick();
		assertFalse(a.completeDialog.isShowing());

		shadowOf(a).clearNextStartedActivities();
		// Code 12 opens the completion page at the url it carries.
		a.onPlanNodeResult(reply(0, "{\"code\":12,\"url\":\"" + server.url() + "/done\"}"));
		CompleteAllActivity done = Robolectric.buildActivity(CompleteAllActivity.class, startedBy(a)).setup().get();
		assertEquals(server.url() + "/done", shadowOf((WebView) done.findViewById(ViewIds.webview)).getLastLoadedUrl());
		assertEquals("back from it, the player saves the study time", "CompleteAllActivity", AppState.returnFlag);

		shadowOf(a).clearNextStartedActivities();
		// Code 13 starts the face camera and records where the player will return from.
		a.onPlanNodeResult(reply(0, "{\"code\":13}"));
		assertEquals(MyCameraActivity.class.getName(), startedBy(a).getComponent().getClassName());
		assertEquals("MyCameraActivity", AppState.returnFlag);

		// Codes 14 and 20 both raise maxSn to Integer.MAX_VALUE, which unlocks every chapter; 20
		// also shows the all-done text.
		AppState.maxSn = 1;
		a.onPlanNodeResult(reply(0, "{\"code\":14,\"text\":\"获取计划节点数据异常!\"}"));
		assertEquals(Integer.MAX_VALUE, AppState.maxSn);

		AppState.maxSn = 1;
		a.onPlanNodeResult(reply(0, "{\"code\":20}"));
		assertEquals("您已学习完所有课件，可以回看所有课程", a.loadingTextView.getText().toString());
		assertEquals(Integer.MAX_VALUE, AppState.maxSn);
	}

	@Test
	public void faceResultDecidesWhetherStudyGoesOn() {
		// isFace 1 with the return flag set as if back from the camera: resume finishes the player
		// while a face check is still required.
		ActivityController<MPlayerActivity> c = player(1, 21);
		AppState.returnFlag = "MyCameraActivity";
		c.pause().resume();
		assertTrue("face check still required", c.get().isFinishing());

		c = player(1, 21);
		// Clearing the requirement lets study go on, and the return flag is used up.
		AppState.faceVerifyRequired = false;
		AppState.returnFlag = "MyCameraActivity";
		c.pause().resume();
		assertFalse(c.get().isFinishing());
		assertEquals("", AppState.returnFlag);
	}

	@Test
	public void testWareOpensTheCourseTestAndResultsComeBack() {
		ActivityController<MPlayerActivity> c = player(0, 21);
		MPlayerActivity a = c.get();
		shadowOf(a).clearNextStartedActivities();
		// This ware reply has ware test_7 and an empty fileNameCc, and the player answers it by
		// starting the test activity with type 2 instead of playing.
		a.onTreePlayResult(reply(0, "{\"message\":{\"wareDesc\":\"章节测试\",\"preChapter\":\"21\",\"preWare\":\"1\",\"nxtChapter\":\"22\","
				+ "\"nxtWare\":\"1\",\"chapterName\":\"第一章\",\"ware\":\"test_7\",\"num\":\"2\",\"sum\":\"2\",\"fileNameCc\":\"\"}}"));
		Intent test = startedBy(a);
		assertEquals(MPlayerLoadTestActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("test_7", test.getStringExtra("ware"));
		assertEquals(2, test.getIntExtra("type", 0));

		// A passed test shows the next-page button, while a failed exam toasts and finishes the
		// player.
		AppState.returnFlag = "TestActivity:true";
		c.pause().resume();
		assertEquals("下一页", a.testNextButton.getText().toString());
		AppState.returnFlag = "ExamActivity:false";
		c.pause().resume();
		assertEquals("未通过考试，请学习后再次考试！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void stageExamStartsThroughStartTestPaper() throws Exception {
		logIn("test", "123456");
		MPlayerActivity a = player(0, 21).get();
		shadowOf(a).clearNextStartedActivities();
		AppState.returnFlag = "";
		String paper = server.data().getJSONArray("plans").getJSONObject(0).getString("testPaperId");
		// Code 15 carries the seeded plan's paper id, and the exam start sets the flag and opens
		// the test activity with type 1.
		a.onPlanNodeResult(reply(0, "{\"code\":15,\"score\":\"60\",\"count\":\"10\",\"testPaperId\":\"" + paper + "\"}"));
		waitFor(() -> AppState.returnFlag.equals("ExamActivity:false"));
		Intent exam = startedBy(a);
		assertEquals(MPlayerLoadTestActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals(1, exam.getIntExtra("type", 0));
	}

	@Test
	public void catalogueLocksChaptersAboveTheUnlockLevelAndReplaysChosenCourse() throws Exception {
		ActivityController<MPlayerActivity> c = player(0, 21);
		MPlayerActivity a = c.get();
		AppState.chapters = new JSONArray(TREE);
		AppState.maxSn = 4;
		// Tree nodes are stored in ListResult fields: page holds the id, pageSize the parent id,
		// total and code the sn, and success whether the node sits directly under the plan root
		// (-1).
		List<ListResult> nodes = new ArrayList<ListResult>();
		for (int i = 0; i < AppState.chapters.length(); i++) {
			JSONObject n = AppState.chapters.getJSONObject(i);
			ListResult node = new ListResult();
			node.page = n.getInt("id");
			node.pageSize = n.getInt("pId");
			node.total = node.code = n.getInt("sn");
			node.message = n.getString("name");
			node.success = node.pageSize == -1;
			nodes.add(node);
		}
		// The list is given twice to check that the builder does not add the rows again.
		a.catalogueBuilder.setItems(nodes);
		a.catalogueBuilder.setItems(nodes);
		LinearLayout tree = (LinearLayout) a.findViewById(ViewIds.catalauge_layout);
		assertEquals("the list given again shows each chapter once", 3,
				((LinearLayout) tree.getChildAt(0).findViewById(ViewIds.child_layout)).getChildCount());
		// maxSn 4 unlocks chapter 22 (sn 3) but not chapter 23 (sn 5).
		View passed = (View) byText(tree, "  第二章").getParent();
		View locked = (View) byText(tree, "  第三章").getParent();
		assertEquals(View.VISIBLE, passed.findViewById(ViewIds.reply_btn).getVisibility());
		assertEquals(View.GONE, locked.findViewById(ViewIds.reply_btn).getVisibility());
		assertEquals(View.GONE, locked.findViewById(ViewIds.play_btn).getVisibility());

		shadowOf(a).clearNextStartedActivities();
		passed.findViewById(ViewIds.reply_btn).performClick();
		Intent more = startedBy(a);
		// The detail list receives the id of chapter 22.
		assertEquals(22, more.getIntExtra("id", 0));
		CatalogueMoreActivity list = Robolectric.buildActivity(CatalogueMoreActivity.class, more).setup().get();
		View studied = (View) byText(list.catalogueLayout, "课三").getParent();
		View current = (View) byText(list.catalogueLayout, "课四").getParent();
		assertEquals(View.VISIBLE, current.findViewById(ViewIds.play_btn).getVisibility());
		// Course 221 (sn 3) counts as studied and 222 (sn 4) is current; picking 221 finishes the
		// list.
		studied.findViewById(ViewIds.third_catalogue_btn).performClick();
		assertTrue(list.isFinishing());

		// Resume applies the pick: chapter 221, course c221, and the return flag is used up.
		c.pause().resume();
		assertEquals("221", a.currentChapterId);
		assertEquals("c221", a.courseId);
		assertEquals("", AppState.returnFlag);
	}
}
