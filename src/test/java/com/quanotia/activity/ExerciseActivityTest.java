/*
 * Checks the type-4 practice path: LoadTestActivity routes to ExerciseActivity, which keeps only
 * questions whose trimmed status is "4". The stub server's questions are rewritten first so
 * exactly two qualify. The intent the finished load screen sent is then replayed into
 * ExerciseActivity. On that screen the test answers the first page and opens its picture.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppState;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older practice, as LoadTestActivity opens it for type 4: only questions of the category whose (trimmed) status is "4". */
public class ExerciseActivityTest extends OldScreensTestSupport {

	@Test
	public void keepsStatus4QuestionsAndGradesAnAnswer() throws Exception {
		// The list is the stub server's live data, so edits made here are what the load screen
		// downloads.
		JSONArray questions = server.data().getJSONArray("questions");
		// Every question is set to "3" first, so only the two changed below pass the filter.
		for (int i = 0; i < questions.length(); i++)
			questions.getJSONObject(i).put("status", "3");
		questions.getJSONObject(0).put("status", "4").put("contentType", 1).put("img", "q5.png");
		// The padded " 4 " is kept only if the status is trimmed before it is compared.
		questions.getJSONObject(1).put("status", " 4 ");
		AppState.version = "1";

		Intent intent = new Intent(app, LoadTestActivity.class).putExtra("type", 4).putExtra("catypeId", 1);
		final LoadTestActivity load = Robolectric.buildActivity(LoadTestActivity.class, intent).setup().get();
		// hide_orange starts the download and routing; the screen finishes once it has started the
		// next screen.
		load.hide_orange(null);
		waitFor(() -> load.isFinishing());
		// startedBy(load) yields the intent the load screen sent, so ExerciseActivity gets the
		// same extras.
		ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, startedBy(load)).setup().get();
		// "1/2" means the first page out of the two status-4 questions.
		assertEquals("1/2", activity.counterText.getText().toString());
		assertEquals(1, activity.questionViews.size());

		// The page shows its question; a right single choice grades it at once and opens the next one.
		View page = activity.questionViews.get(0);
		// The title is shown with eight leading spaces before the question's content.
		assertEquals("        " + questions.getJSONObject(0).getString("content"), text(page, ViewIds.que_title));
		LinearLayout choices = (LinearLayout) page.findViewById(ViewIds.choices_layout);
		// The choice views carry OptionItem tags, so the right answer is found by its label "1"
		// rather than by position.
		for (int i = 0; i < choices.getChildCount(); i++)
			if (((com.quanotia.model.OptionItem) choices.getChildAt(i).getTag()).getLabel().equals("1"))
				activity.do_select(choices.getChildAt(i));
		assertEquals(2, activity.questionViews.size());
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.answer).getVisibility());
		// After a right answer the answer panel is shown, but without the "正确答案" line.
		assertFalse(((TextView) page.findViewById(ViewIds.answer)).getText().toString().contains("正确答案"));

		// Tapping this page's picture opens it large, though the next page with its own picture is built.
		page.findViewById(ViewIds.que_img).performClick();
		Intent photo = startedBy(activity);
		// The viewer's URL at its "index" extra must be this page's q5.png, built from the server
		// URL plus "/files/img/", not the picture of the page built next.
		assertEquals(server.url() + "/files/img/q5.png", photo.getStringArrayListExtra("urls").get(photo.getIntExtra("index", -1)));
	}
}
