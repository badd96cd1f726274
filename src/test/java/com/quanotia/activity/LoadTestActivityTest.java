/*
 * Covers the older load screens. LoadTestActivity and MediaLoadTestActivity download the question
 * bank into jsjp/temp, store the exam version and then start a screen chosen by the "type" extra:
 * practice for 3, the final exam for 1, the test reminder for 2. The reminder then opens
 * TestActivity.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.quanotia.AppState;
import com.quanotia.util.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older load screens: download the whole bank (loadExam.do, no flag) and route by type. */
public class LoadTestActivityTest extends OldScreensTestSupport {

	@Test
	public void downloadsTheBankThenOpensPracticeForType3() throws Exception {
		// The version the load screen stores in preferences after downloading, checked below.
		AppState.version = "1";
		Intent intent = new Intent(app, LoadTestActivity.class).putExtra("type", 3).putExtra("catypeId", 1);
		final LoadTestActivity activity = Robolectric.buildActivity(LoadTestActivity.class, intent).setup().get();
		// hide_orange starts the download; the activity finishes once it has routed.
		activity.hide_orange(null);
		waitFor(() -> activity.isFinishing());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("catypeId", 0));
		// The downloaded bank is written to jsjp/temp under the external directory.
		assertTrue(new File(StorageUtils.getExternalDir(), "jsjp/temp").length() > 0);
		// The version is kept in the "jsjp_info" preferences under "version".
		assertEquals("1", app.getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("version", null));

		// Same version, no server switch: the next start routes at once (type 1: the final exam).
		intent = new Intent(app, LoadTestActivity.class).putExtra("type", 1).putExtra("examIdList", "[1,2]");
		// No hide_orange and no wait: with the stored version equal to AppState.version, setup
		// alone starts the next screen.
		LoadTestActivity again = Robolectric.buildActivity(LoadTestActivity.class, intent).setup().get();
		next = shadowOf(again).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("[1,2]", next.getStringExtra("examIdList"));
	}

	@Test
	public void mediaLoadScreenOpensTheTestReminderForType2() throws Exception {
		// Set so the media load screen stores and compares the same version.
		AppState.version = "1";
		Intent intent = new Intent(app, MediaLoadTestActivity.class).putExtra("type", 2)
				.putExtra("ware", "test|1,2,3").putExtra("test_title", "第一章测试");
		final MediaLoadTestActivity activity = Robolectric.buildActivity(MediaLoadTestActivity.class, intent).setup().get();
		// As with LoadTestActivity, hide_orange starts the download that ends in routing.
		activity.hide_orange(null);
		waitFor(() -> activity.isFinishing());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestRemindActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("test|1,2,3", next.getStringExtra("ware"));

		// The reminder is built from the intent it was sent, so it keeps the "ware" and "type"
		// extras.
		TestRemindActivity remind = Robolectric.buildActivity(TestRemindActivity.class, next).setup().get();
		// show_test opens the test screen with type 2 passed on.
		remind.show_test(null);
		Intent test = shadowOf(remind).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
		assertEquals(2, test.getIntExtra("type", 0));
	}
}
