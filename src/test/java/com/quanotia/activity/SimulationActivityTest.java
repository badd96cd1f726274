/*
 * Runs the older simulated exam against the test server's paper and a question bank written for
 * it. Only the first question is answered right; the test then submits and reads the result
 * dialog. Every question id in the paper must be loaded from the bank before the pages are
 * answered. With no bank file, the screen finishes at once with a toast naming the first question
 * id.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.model.OptionItem;
import com.quanotia.resource.IdRes;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older simulated exam: the score counts full points per exactly-right answer. */
public class SimulationActivityTest extends OldScreensTestSupport {

	@Test
	public void scoresThePaperAndShowsTheResult() throws Exception {
		writeBank("cx-1-1");
		JSONObject paper = call("/app/getTestPaperInfo.do", new JSONObject().put("catType", "1").put("subjectType", "1"));
		Intent intent = new Intent(app, SimulationActivity.class).putExtra("internal", paper.getString("res"));
		SimulationActivity activity = Robolectric.buildActivity(SimulationActivity.class, intent).setup().get();
		// Advancing the main looper by 200 ms lets the bank load run, after which loadedCount must
		// equal the number of ids in the paper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(activity.questionIds.length, activity.loadedCount);

		// Only the first question is answered right: its points (single choice) are the score.
		int expected = 0;
		for (int i = 0; i < activity.questionIds.length; i++) {
			activity.pager.setCurrentItem(i, false);
			View page = (View) activity.pageViews.get(i);
			JSONObject exam = ((QuestionTag) page.getTag()).exam;
			LinearLayout choices = (LinearLayout) page.findViewById(ViewIds.choices_layout);
			for (int k = 0; k < choices.getChildCount(); k++) {
				// An option whose label is "1" is a right one. Question 0 selects every right
				// option. Later questions select the first wrong option and stop, so only question
				// 0 can score.
				boolean right = ((OptionItem) choices.getChildAt(k).getTag()).getLabel().equals("1");
				if (i == 0 ? right : !right) {
					activity.do_select(choices.getChildAt(k));
					if (i > 0)
						break;
				}
			}
			activity.sure(null);
			// The expected score is question 0's points by type: examType 0 uses singleScore, 1
			// uses multiScore, and any other value uses judgeScore.
			if (i == 0)
				expected = exam.getInt("examType") == 0 ? activity.singleScore
						: exam.getInt("examType") == 1 ? activity.multiScore : activity.judgeScore;
		}
		// After the last question the next button shows the submit label, and tapping it opens the
		// result dialog.
		assertEquals("提交", activity.nextButton.getText().toString());
		activity.show_next_que(activity.nextButton);
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(IdRes.content)).getText().toString();
		assertTrue(shown, shown.contains("得分" + expected));
		// Which pass or fail text is expected follows from comparing the expected score with
		// passScore.
		assertTrue(shown, shown.contains(expected >= activity.passScore ? "通过模拟测验" : "未通过"));
	}

	@Test
	public void noBankFileClosesTheExamWithItsMessage() throws Exception {
		JSONObject paper = call("/app/getTestPaperInfo.do", new JSONObject().put("catType", "1").put("subjectType", "1"));
		Intent intent = new Intent(app, SimulationActivity.class).putExtra("internal", paper.getString("res"));
		SimulationActivity activity = Robolectric.buildActivity(SimulationActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("题库中找不到编号为" + activity.questionIds[0] + "的题目", ShadowToast.getTextOfLatestToast());
	}
}
