package com.quanotia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.activity.IndexActivity;
import com.quanotia.model.CourseInfo;
import com.quanotia.util.HttpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class PlayCourseTest extends PlayerTestBase {

	@Test
	public void courseFromHomePlaysItsVideoAndSavesStudyTime() throws Exception {
		logIn("test", "123456");
		network(ConnectivityManager.TYPE_WIFI);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) home.findViewById(ViewIds.mycourse_layout);
		waitFor(() -> rows.getChildCount() > 0);
		View study = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View button = rows.getChildAt(i).findViewById(ViewIds.class_btn);
			if (((CourseInfo) button.getTag()).getPageSize() == 0)
				study = button;
		}
		assertNotNull("a plan without face check", study);
		shadowOf(home).clearNextStartedActivities();
		study.performClick();
		Intent intent = startedBy(home);
		assertEquals(MPlayerActivity.class.getName(), intent.getComponent().getClassName());

		MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
		waitFor(() -> player.playerReady);
		String video = player.fileNameCc.contains("://") ? player.fileNameCc : HttpHelper.rootUrl + player.fileNameCc;
		assertEquals(DataSource.toDataSource(video), shadowOf(player.player).getDataSource());

		AppState.refreshClassInfo = false;
		shadowOf(player.player).invokeCompletionListener();
		waitFor(() -> AppState.refreshClassInfo);
	}
}
