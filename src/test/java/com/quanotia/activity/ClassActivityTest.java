/*
 * Makes the stub user's only plan a copy of the first plan under id 2, then opens ClassActivity.
 * It waits until the screen has loaded AppState.chapters and logged a playCourseExam.do answer;
 * those log lines, under Logger's tag quanotia, are the only trace of that call the test reads.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanotia.AppState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The older class screen: brief and catalogue pages, and its fixed series of calls. */
public class ClassActivityTest extends OldScreensTestSupport {

	@Test
	public void showsTwoPagesAndMakesItsCalls() throws Exception {
		// The screen's fixed ids: plan "2" with chapter 124 (holding a test ware), as the user's plan.
		JSONObject data = server.data();
		// The toString round trip makes a deep copy, so these edits leave plan 0 as it was.
		JSONObject plan = new JSONObject(data.getJSONArray("plans").getJSONObject(0).toString()).put("personPlanId", "2");
		plan.getJSONArray("chapters").getJSONObject(0).getJSONArray("children").getJSONObject(0).put("id", 124);
		data.getJSONArray("plans").put(plan);
		data.getJSONArray("users").getJSONObject(0).put("plans", new JSONArray().put("2")).put("currentPlan", "2");
		// Cleared so waitFor passes only once the screen has loaded the tree itself.
		AppState.chapters = null;

		final ClassActivity activity = Robolectric.buildActivity(ClassActivity.class).setup().get();
		assertEquals(2, activity.viewPager.getAdapter().getCount());
		waitFor(() -> AppState.chapters != null && logged("playCourseExam.do: "));
		assertTrue(AppState.chapters.length() > 1);
		// The answer code 00 must sit in the same logged line as the call's name.
		assertTrue(logged("playCourseExam.do: ", "\"code\":\"00\""));

		activity.show_catalogue_more(null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CatalogueMoreActivity.class.getName(), next.getComponent().getClassName());
		// A null view opens the catalogue with id 0, the top level.
		assertEquals(0, next.getIntExtra("id", -1));
	}

	/** Whether one logged line holds all the parts. */
	private static boolean logged(String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quanotia")) {
			boolean all = true;
			for (String part : parts)
				all &= item.msg.contains(part);
			if (all)
				return true;
		}
		return false;
	}
}
