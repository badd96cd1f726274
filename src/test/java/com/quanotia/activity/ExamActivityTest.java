/*
 * Each test opens ExamActivity on paper T1 with a JSON list of question ids, after writeBank from
 * OldScreensTestSupport has stored a question bank, or without one. The first test answers every
 * question with the choice labelled 1, confirms and moves on, then checks the screen's result flag
 * and the record the stub server keeps. The others check what a missing question shows.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.model.OptionItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older final exam: answers every question and submits the paper to saveTestPaper.do. */
public class ExamActivityTest extends OldScreensTestSupport {

	@Test
	public void submitsThePaperThroughSaveTestPaper() throws Exception {
		// Without this bank the screen finds no question, as the second test shows.
		writeBank("cx-1");
		AppState.returnFlag = "";
		Intent intent = new Intent(app, ExamActivity.class).putExtra("type", 1).putExtra("testpaperId", "T1")
				.putExtra("examIdList", "[1,2,3]").putExtra("testTime", "30");
		final ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		// examIds is the parsed id list, three entries here, so there is one round per question.
		for (int i = 0; i < activity.examIds.length; i++) {
			LinearLayout choices = activity.choicesLayout;
			for (int k = 0; k < choices.getChildCount(); k++)
				if (((OptionItem) choices.getChildAt(k).getTag()).getLabel().equals("1"))
					activity.do_select(choices.getChildAt(k));
			// Confirm, then next; after the last question, next leads to the submit that ends with
			// the screen finishing.
			activity.sure(null);
			activity.show_next_que(activity.nextButton);
		}
		waitFor(() -> activity.isFinishing());

		assertEquals("ExamActivity:true", AppState.returnFlag);
		JSONArray records = server.data().getJSONArray("users").getJSONObject(0).getJSONArray("examRecords");
		// The newest record is the last one in the user's examRecords.
		JSONObject record = records.getJSONObject(records.length() - 1);
		assertEquals("T1", record.getString("testpaperId"));
		assertTrue(record.getBoolean("passed"));
	}

	/** Without the bank file the first question is reported missing, with no submit button to tap. */
	@Test
	public void noBankFileReportsTheQuestionMissing() throws Exception {
		Intent intent = new Intent(app, ExamActivity.class).putExtra("type", 1).putExtra("testpaperId", "T1")
				.putExtra("examIdList", "[1,2,3]").putExtra("testTime", "30");
		ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		assertEquals("题库中找不到此题", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(ViewIds.submit_btn).getVisibility());
	}

	/** A later id that the bank lacks is reported, not the previous question shown again. */
	@Test
	public void aLaterQuestionMissingFromTheBankIsReported() throws Exception {
		writeBank("cx-1");
		Intent intent = new Intent(app, ExamActivity.class).putExtra("type", 1).putExtra("testpaperId", "T1")
				.putExtra("examIdList", "[1,999]").putExtra("testTime", "30");
		ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		// Answers question 1 so the next tap moves on to id 999.
		activity.do_select(activity.choicesLayout.getChildAt(0));
		activity.sure(null);
		activity.show_next_que(activity.nextButton);
		assertEquals("题库中找不到此题", ShadowToast.getTextOfLatestToast());
		// No choices remain, so question 1's options are not shown again.
		assertEquals(0, activity.choicesLayout.getChildCount());
	}
}
