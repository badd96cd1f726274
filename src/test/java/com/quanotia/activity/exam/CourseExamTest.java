/*
 * Runs the player-side course test and final exam. load starts MPlayerLoadTestActivity, downloads
 * the bank and returns the intent it forwards to. Type 2 with a test ware leads to the remind
 * screen and then MPlayerTestActivity; type 1 with paper extras leads to MPlayerExamActivity. Each
 * screen ends by writing AppState.returnFlag, and the course test also sets examScore, so setUp
 * clears the flag and pins the bank version before every test. The later tests build the exam
 * screen straight from an intent, with banks written by hand.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.request.ExamRequester;
import com.quanotia.resource.IdRes;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course test after a test ware and the course final exam. */
public class CourseExamTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		AppState.version = "1";
		// returnFlag is static, so a value left by an earlier test would satisfy or spoil these
		// assertions.
		AppState.returnFlag = "";
	}

	/** Runs the bank download of MPlayerLoadTestActivity and returns the screen it opens. */
	static Intent load(Intent intent) throws Exception {
		final MPlayerLoadTestActivity a = Robolectric.buildActivity(MPlayerLoadTestActivity.class, intent).setup().get();
		a.down_load(null);
		assertTrue(waitFor(() -> a.isFinishing()));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void courseTestScoresTheAnswersAndTellsThePlayer() throws Exception {
		// Removing the folders first shows that the download makes them again.
		BankDownloadTest.dropAppFolder();
		Intent remind = load(new Intent(context(), MPlayerLoadTestActivity.class).putExtra("type", 2).putExtra("catypeId", 1)
				.putExtra("ware", "test|1,2,3").putExtra("test_title", "第一章测试"));
		// The ware "test|1,2,3" is saved as its own bank file, cx-1-test.
		assertTrue(bankFile("cx-1-test").exists());
		assertEquals(MPlayerTestRemindActivity.class.getName(), remind.getComponent().getClassName());
		MPlayerTestRemindActivity r = Robolectric.buildActivity(MPlayerTestRemindActivity.class, remind).setup().get();
		assertEquals("第一章测试", text(r.findViewById(android.R.id.content), ViewIds.test_title));
		r.show_test(null);
		Intent test = shadowOf(r).getNextStartedActivity();
		MPlayerTestActivity t = Robolectric.buildActivity(MPlayerTestActivity.class, test).setup().get();
		// These are the option indexes tapped for each question. Each page is then confirmed with
		// submit_btn, and the next button is pressed only between questions.
		int[][] picks = { { 1 }, { 0, 2 }, { 0 } }; // right, wrong, right
		for (int q = 0; q < 3; q++) {
			View page = (View) t.portraitViews.get(q);
			for (int o : picks[q])
				child(page, ViewIds.choices_layout, o).performClick();
			page.findViewById(ViewIds.submit_btn).performClick();
			if (q < 2)
				t.show_next_que(t.nextButton);
		}
		// The second question's page shows the wrong-answer text with the right letters AB.
		assertEquals("[错误.正确答案:AB]", text((View) t.portraitViews.get(1), ViewIds.answer_text));
		assertEquals("提交结果", t.nextButton.getText().toString());
		t.show_next_que(t.nextButton);
		assertTrue(t.isFinishing());
		assertEquals("TestActivity:true", AppState.returnFlag);
		// 2 of 3 right scales to 66 after truncation, which is above the 60 line, so the test
		// reports itself passed.
		assertEquals(66, AppState.examScore);
	}

	@Test
	public void finalExamIsSubmittedWithSaveTestPaper() throws Exception {
		// A one-element array lets the handler, which runs on the main looper, hand back the data
		// bundle of the paper request.
		final Bundle[] paper = { null };
		new ExamRequester(Robolectric.buildActivity(android.app.Activity.class).get(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				paper[0] = msg.getData();
			}
		}).startTestPaper("0", "0");
		assertTrue(waitFor(() -> paper[0] != null));
		// The paper's fields in "res" become the extras the exam screen needs.
		JSONObject res = new JSONObject(paper[0].getString("res"));
		Intent exam = load(new Intent(context(), MPlayerLoadTestActivity.class).putExtra("type", 1).putExtra("catypeId", 1)
				.putExtra("personId", res.getString("personId")).putExtra("testTime", res.getString("testTime"))
				.putExtra("testpaperId", res.getString("testpaperId")).putExtra("personPlanId", res.getString("personPlanId"))
				.putExtra("examIdList", res.getJSONArray("examIdList").toString()));
		assertEquals(MPlayerExamActivity.class.getName(), exam.getComponent().getClassName());
		final MPlayerExamActivity e = Robolectric.buildActivity(MPlayerExamActivity.class, exam).setup().get();
		View root = e.findViewById(android.R.id.content);
		assertEquals("1/3", text(root, ViewIds.test_count));
		// Single-choice questions are marked on tap. The second question is multiple choice and is
		// marked only after two taps and submit_btn.
		e.choicesLayout.getChildAt(1).performClick(); // single choice: marked on tap
		assertEquals("[恭喜回答正确]", text(e.findViewById(android.R.id.content), ViewIds.answer_text));
		e.show_next_que(e.nextButton);
		e.choicesLayout.getChildAt(0).performClick();
		e.choicesLayout.getChildAt(1).performClick();
		e.findViewById(ViewIds.submit_btn).performClick();
		e.show_next_que(e.nextButton);
		e.choicesLayout.getChildAt(0).performClick();
		// On the last question the next button reads "提交" and sends the paper; the toast then
		// reports a score of 100 against a pass mark of 60.
		assertEquals("提交", e.nextButton.getText().toString());
		e.show_next_que(e.nextButton);
		assertTrue(waitFor(() -> e.isFinishing()));
		assertEquals("考试通过，得分100分（及格60分）", ShadowToast.getTextOfLatestToast());
		assertEquals("ExamActivity:true", AppState.returnFlag);
	}

	@Test
	public void aQuestionMissingFromTheBankIsReportedNotDrawnAgain() throws Exception {
		Intent exam = new Intent(context(), MPlayerExamActivity.class).putExtra("type", 1).putExtra("catypeId", 1)
				.putExtra("testTime", "45").putExtra("testpaperId", "T1").putExtra("examIdList", "[1,9]");
		// With no cx-1 bank, the exam screen toasts that the question is missing.
		bankFile("cx-1").delete(); // no bank yet
		MPlayerExamActivity e = Robolectric.buildActivity(MPlayerExamActivity.class, exam).setup().get();
		assertEquals("题库中找不到此题", ShadowToast.getTextOfLatestToast());
		writeBank("cx-1", new org.json.JSONArray().put(question(1, 1, 0, 2, 1)));
		e = Robolectric.buildActivity(MPlayerExamActivity.class, exam).setup().get();
		e.choicesLayout.getChildAt(0).performClick();
		// Question 9 is not in the bank, so its page has no options, and submitting it brings up
		// the no-option-chosen dialog.
		e.show_next_que(e.nextButton); // question 9 is not in the bank
		assertEquals(0, e.choicesLayout.getChildCount());
		e.findViewById(ViewIds.submit_btn).performClick();
		assertEquals("还没选择选项！", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), IdRes.content));
	}

	@Test
	public void aRefusedSubmitCanBeSentAgain() throws Exception {
		writeBank("cx-1", new org.json.JSONArray().put(question(1, 1, 0, 2, 1)));
		Intent exam = new Intent(context(), MPlayerExamActivity.class).putExtra("type", 1).putExtra("catypeId", 1)
				.putExtra("testTime", "45").putExtra("testpaperId", "T9").putExtra("examIdList", "[1]"); // a paper the server no longer has
		MPlayerExamActivity e = Robolectric.buildActivity(MPlayerExamActivity.class, exam).setup().get();
		e.choicesLayout.getChildAt(0).performClick();
		e.show_next_que(e.nextButton);
		// After the refusal toast the button keeps its submit label and stays clickable, so the
		// paper can be sent again.
		assertTrue(waitFor(() -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("提交", e.nextButton.getText().toString());
		assertTrue(e.nextButton.isClickable());
	}

	@Test
	public void finalExamEndsWithoutSubmittingWhenTimeRunsOut() throws Exception {
		writeBank("cx-1", new org.json.JSONArray().put(question(1, 1, 0, 2, 1)));
		Intent exam = new Intent(context(), MPlayerExamActivity.class).putExtra("type", 1).putExtra("catypeId", 1)
				.putExtra("testTime", "0").putExtra("testpaperId", "T1").putExtra("examIdList", "[1]");
		MPlayerExamActivity e = Robolectric.buildActivity(MPlayerExamActivity.class, exam).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("考试时间到，请下次把握好考试时间！",
				text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), IdRes.content));
		ShadowDialog.getLatestDialog().findViewById(IdRes.sure_btn).performClick();
		// Confirming the dialog closes the exam without submitting, so returnFlag stays empty.
		assertTrue(e.isFinishing());
		assertEquals("", AppState.returnFlag);
	}
}
