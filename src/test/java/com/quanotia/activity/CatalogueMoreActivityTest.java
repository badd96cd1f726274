/*
 * Feeds the screen plan 11's chapter tree from the stub server through the static AppState fields
 * it reads, and opens it on one stage. It checks the rows and buttons it builds, and that a replay
 * tap records the chapter in AppState.returnFlag and closes the screen.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older catalogue list: a stage's chapters, replay before the current one, play on it. */
public class CatalogueMoreActivityTest extends OldScreensTestSupport {

	@Test
	public void listsTheStageAndPicksAChapterToReplay() throws Exception {
		// The tree is a flat array, and the indexes below rely on its order: 0 the plan, 1 a
		// stage, 2 and 3 that stage's chapters.
		AppState.chapters = new JSONArray(call("/app/courseTree.do", new JSONObject().put("personPlanId", "11")).getString("res"));
		AppState.maxSn = AppState.chapters.getJSONObject(3).getInt("sn"); // the stage's second chapter
		// Cleared so the assertion below sees only what the replay tap writes.
		AppState.returnFlag = "";
		int stageId = AppState.chapters.getJSONObject(1).getInt("id");
		Intent intent = new Intent(app, CatalogueMoreActivity.class).putExtra("id", stageId);
		CatalogueMoreActivity activity = Robolectric.buildActivity(CatalogueMoreActivity.class, intent).setup().get();

		// With maxSn on the stage's second chapter, the first chapter lies before it and gets the
		// replay button, while the second is current and gets play.
		assertEquals(2, activity.catalogueLayout.getChildCount());
		View first = activity.catalogueLayout.getChildAt(0);
		View second = activity.catalogueLayout.getChildAt(1);
		assertEquals(AppState.chapters.getJSONObject(2).getString("name"), ((TextView) first.findViewById(ViewIds.name)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(ViewIds.third_catalogue_btn).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(ViewIds.play_btn).getVisibility());

		activity.show_catalogue_more(first.findViewById(ViewIds.third_catalogue_btn));
		assertEquals("CatalogueMoreActivity:replay" + AppState.chapters.getJSONObject(2).getString("id"), AppState.returnFlag);
		assertTrue(activity.isFinishing());

		// Started with no extras, it lists the top-level entries (pId 0): the plan itself.
		CatalogueMoreActivity top = Robolectric.buildActivity(CatalogueMoreActivity.class).setup().get();
		assertEquals(AppState.chapters.getJSONObject(0).getString("name"), top.titleView.getText().toString());
	}
}
