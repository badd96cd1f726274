/*
 * Drives the simulated exam activity through Robolectric. setUp writes a three-question bank, and
 * start builds the paper JSON and waits until every question id has loaded. answer taps options on
 * the shown page and submits them, and result reads the text of the newest dialog. The paper gives
 * 1 point per true/false, 2 per single choice and 4 per multiple choice, so each test adds up its
 * right answers and compares the sum with the pass mark it hands to start.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.resource.IdRes;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The timed simulated exam, its score from the paper's points and the pass mark. */
public class SimulationTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		// The bank key carries 7 and 4, the same catypeId and subId that start puts in the intent.
		writeBank("cx-7-4", new JSONArray().put(question(1, 7, 0, 4, 2)).put(question(2, 7, 1, 4, 1, 3))
				.put(question(3, 7, 2, 2, 1)));
	}

	static SimulationActivity start(int passscore) throws Exception {
		// The default order shows question 3 first, then 1 and 2; the tests' comments rely on this
		// (true/false, single, multiple).
		return start(passscore, new JSONArray().put("3").put("1").put("2"));
	}

	static SimulationActivity start(int passscore, final JSONArray ids) throws Exception {
		// With radio 2, checkbox 4 and decide 1, these three questions are worth 7 in all,
		// whatever score says; testTime 45 appears on the clock as 45:00.
		JSONObject paper = new JSONObject().put("exam", ids).put("score", 100)
				.put("radioScore", 2).put("checkboxScore", 4).put("decideScore", 1).put("passscore", passscore)
				.put("testTime", 45);
		Intent intent = new Intent(context(), SimulationActivity.class).putExtra("catypeId", 7).putExtra("subId", 4)
				.putExtra("type", 5).putExtra("internal", paper.toString());
		final SimulationActivity a = Robolectric.buildActivity(SimulationActivity.class, intent).setup().get();
		// Questions load asynchronously, so waitFor polls until loadedCount equals the number of
		// ids, and the assert fails the test if that never happens.
		assertTrue(waitFor(() -> a.loadedCount == ids.length()));
		return a;
	}

	/** Taps the options (0-based) on the shown page and confirms them. */
	static void answer(SimulationActivity a, int... options) {
		// pViews holds one page view per question, indexed like the ViewPager, so the current item
		// picks the page on screen.
		View page = (View) a.pViews.get(a.vpQuestion.getCurrentItem());
		for (int o : options)
			child(page, ViewIds.choices_layout, o).performClick();
		// Submitting is what checks the choice and writes the verdict into answer_text.
		page.findViewById(ViewIds.submit_btn).performClick();
	}

	static String result() {
		// Only the latest dialog is read, so call this right after the paper is handed in.
		return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), IdRes.content);
	}

	@Test
	public void submittedExamIsScoredByTypeAndTheClockStops() throws Exception {
		// Pass mark 5 against the 1 + 4 points earned below.
		SimulationActivity a = start(5);
		View root = a.findViewById(android.R.id.content);
		assertEquals("1/3", text(root, ViewIds.test_count));
		assertEquals("判断题：", text(root, ViewIds.moni_ques_type));
		assertEquals("45:00", text(root, ViewIds.moni_time));
		answer(a, 0); // true/false right: 1 point
		assertEquals("[恭喜回答正确]", text((View) a.pViews.get(0), ViewIds.answer_text));
		a.show_next_que(a.nextButton);
		answer(a, 0); // single choice wrong
		assertEquals("[错误.正确答案:B]", text((View) a.pViews.get(1), ViewIds.answer_text));
		a.show_next_que(a.nextButton);
		answer(a, 0, 2); // multiple choice right: 4 points
		// On the last question the next button changes to its submit label, and pressing it again
		// ends the exam.
		assertEquals("提交", a.nextButton.getText().toString());

		a.show_next_que(a.nextButton);
		assertEquals("恭喜，您本次模拟考试得分5，通过模拟测验。 ", result());
		// After submission the remaining time must stay the same while the looper runs 3 s on,
		// which shows the countdown has stopped.
		int left = a.testTimeMillis;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left, a.testTimeMillis);
	}

	@Test
	public void belowThePassMarkFailsAndNumbersShowAnsweredQuestions() throws Exception {
		SimulationActivity a = start(7);
		answer(a, 1); // true/false wrong
		// After a wrong answer the page moves on by itself after a delay, and 2 s is long enough
		// for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, a.vpQuestion.getCurrentItem());
		a.findViewById(ViewIds.test_count).performClick();
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.number_layout).getVisibility());
		assertTrue(a.answered[0]);
		// Picking grid cell 2 hides the grid and jumps to the third question.
		a.gridNumber.performItemClick(null, 2, 0);
		assertEquals(View.GONE, a.findViewById(ViewIds.number_layout).getVisibility());
		assertEquals(2, a.vpQuestion.getCurrentItem());
		answer(a, 0, 2); // 4 points
		// Back on page 1 to answer the skipped single choice, which gives 0 + 4 + 2 = 6, one short
		// of 7.
		a.vpQuestion.setCurrentItem(1);
		answer(a, 1); // single choice right: 2 points
		a.show_next_que(a.nextButton);
		a.show_next_que(a.nextButton);
		assertEquals("提交", a.nextButton.getText().toString());
		a.show_next_que(a.nextButton);
		assertEquals("很遗憾，您本次模拟考试得分6（ 7分以上通过），未通过模拟测验，请继续努力。", result());
	}
}
