/*
 * Follows a course from the home screen into the video player, against the test server. Each test
 * logs in, waits for the home course rows, clicks a study button and builds whatever activity home
 * started. playerFromHome first seeds the server's study progress, so the player opens at a known
 * point in the stage tree. The tests then check which video the player loads and whether finishing
 * or failing a video saves study time, seen as AppState.refreshClassInfo turning true. They also
 * check how a face check asked for by the player is routed back through home, and how replaying a
 * chapter of a passed stage returns to the player.
 */
package com.quanotia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.quanotia.AppState;
import com.quanotia.activity.IndexActivity;
import com.quanotia.model.CourseInfo;
import com.quanotia.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class PlayCourseTest extends PlayerTestBase {

	@Test
	public void courseFromHomePlaysItsVideoAndSavesStudyTime() throws Exception {
		logIn("test", "123456");
		// Wi-Fi, so the player does not stop behind the mobile-network notice.
		network(ConnectivityManager.TYPE_WIFI);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) home.findViewById(ViewIds.mycourse_layout);
		// The course rows are filled after an asynchronous load.
		waitFor(() -> rows.getChildCount() > 0);
		View study = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View button = rows.getChildAt(i).findViewById(ViewIds.class_btn);
			// A tag with pageSize 0 marks a plan without a face check; if several match, the last
			// row wins.
			if (((CourseInfo) button.getTag()).getPageSize() == 0)
				study = button;
		}
		assertNotNull("a plan without face check", study);
		// Earlier starts are cleared so that startedBy returns the one from this click.
		shadowOf(home).clearNextStartedActivities();
		study.performClick();
		Intent intent = startedBy(home);
		assertEquals(MPlayerActivity.class.getName(), intent.getComponent().getClassName());

		MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
		waitFor(() -> player.playerReady);
		// A fileNameCc containing :// is used as it is; otherwise it is joined to rootUrl.
		String video = player.fileNameCc.contains("://") ? player.fileNameCc : HttpHelper.rootUrl + player.fileNameCc;
		assertEquals(DataSource.toDataSource(video), shadowOf(player.player).getDataSource());

		// Reset here so that only a save after completion can set it.
		AppState.refreshClassInfo = false;
		shadowOf(player.player).invokeCompletionListener();
		waitFor(() -> AppState.refreshClassInfo);
	}

	@Test
	public void faceCheckThePlayerAsksForOpensFromHome() throws Exception {
		// isFace 1 on the first plan makes its button start the player for a result.
		server.data().getJSONArray("plans").getJSONObject(0).put("isFace", 1);
		logIn("test", "123456");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) home.findViewById(ViewIds.mycourse_layout);
		waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(ViewIds.class_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MPlayerActivity.class.getName(), intent.getComponent().getClassName());

		// What the player hands back when it ends itself for a face check (ResultClickListener).
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent(home, MyCameraActivity.class));
		Intent camera = startedBy(home);
		assertEquals(MyCameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(intent.getStringExtra("personPlanId"), camera.getStringExtra("personPlanId"));
	}

	/** The player that home's study button opens for the seeded plan, with these wares studied. */
	private ActivityController<MPlayerActivity> playerFromHome(String studied) throws Exception {
		logIn("test", "123456");
		// Server progress for the seeded plan, whose studied array lists the ware ids already
		// done.
		server.data().put("progress", new JSONObject().put("1001:11", new JSONObject().put("studied", new JSONArray(studied))));
		network(ConnectivityManager.TYPE_WIFI);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) home.findViewById(ViewIds.mycourse_layout);
		waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(ViewIds.class_btn).performClick();
		return Robolectric.buildActivity(MPlayerActivity.class, startedBy(home)).setup();
	}

	private static DataSource video(String file) {
		// The expected data source for a ware file under rootUrl's video folder.
		return DataSource.toDataSource(HttpHelper.rootUrl + "/files/video/" + file);
	}

	@Test
	public void currentStagesPlayButtonPlaysTheChapterToStudy() throws Exception {
		final MPlayerActivity player = playerFromHome("[301,302,303]").get();
		waitFor(() -> player.playerReady);
		// Stage titles in the tree carry two leading spaces, and the stage row is the title's
		// parent.
		View current = (View) byText(player.findViewById(ViewIds.catalauge_layout), "  第二阶段 职业道德").getParent();
		final DWMediaPlayer before = player.player;
		current.findViewById(ViewIds.play_btn).performClick();
		// Playing creates a new player object, so the wait is for a different instance that is
		// ready.
		waitFor(() -> player.player != before && player.playerReady);
		assertEquals(video("ware4.mp4"), shadowOf(player.player).getDataSource());

		AppState.refreshClassInfo = false;
		shadowOf(player.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		// Each round sleeps and also idles the looper for 20 ms, so that both work on other
		// threads and posted callbacks can complete.
		for (int i = 0; i < 100 && !AppState.refreshClassInfo; i++) { // a save would be back within 2 s
			Thread.sleep(20);
			idleFor(20);
		}
		assertFalse("a video that fails is not saved as studied", AppState.refreshClassInfo);
	}

	@Test
	public void previousFromTheChaptersTestWarePlaysItsVideo() throws Exception {
		final MPlayerActivity player = playerFromHome("[301]").get();
		// With only 301 studied, the player shows the chapter test's result panel, and play_pre
		// from there plays ware1.
		waitFor(() -> player.testResultPanel.getVisibility() == View.VISIBLE);
		player.play_pre(null);
		waitFor(() -> player.playerReady);
		assertEquals(video("ware1.mp4"), shadowOf(player.player).getDataSource());
	}

	@Test
	public void passedStageOfTheServersTreeOpensItsChapterListToReplay() throws Exception {
		ActivityController<MPlayerActivity> c = playerFromHome("[301,302,303]");
		MPlayerActivity player = c.get();
		waitFor(() -> player.playerReady);

		LinearLayout tree = (LinearLayout) player.findViewById(ViewIds.catalauge_layout);
		View passed = (View) byText(tree, "  第一阶段 安全法规").getParent();
		View current = (View) byText(tree, "  第二阶段 职业道德").getParent();
		assertEquals(View.VISIBLE, current.findViewById(ViewIds.play_btn).getVisibility());
		// A passed stage offers the detailed-list button, while the current stage keeps its play
		// button.
		assertEquals(View.VISIBLE, passed.findViewById(ViewIds.reply_btn).getVisibility());
		assertEquals("详细目录", ((TextView) passed.findViewById(ViewIds.reply_btn)).getText().toString());
		shadowOf(player).clearNextStartedActivities();
		passed.findViewById(ViewIds.reply_btn).performClick();
		CatalogueMoreActivity list = Robolectric.buildActivity(CatalogueMoreActivity.class, startedBy(player)).setup().get();
		((View) byText(list.catalogueLayout, "第二章 道路运输条例").getParent()).findViewById(ViewIds.third_catalogue_btn).performClick();
		assertTrue(list.isFinishing());
		// Pausing and resuming lets the player take up the chapter that the list picked.
		c.pause().resume();
		assertEquals("102", player.currentChapterId);
	}
}
