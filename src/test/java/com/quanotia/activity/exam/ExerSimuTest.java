/*
 * Checks the subject and mode screen. Type 4 is ordered practice, which forwards straight to
 * LoadTestActivity. Type 5 is the simulated exam, which first fetches a paper from the server and
 * passes it on as the "internal" extra. The rb_kemu4 radio button switches the subject, changing
 * the info text and the subId sent on.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.res.ViewIds;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The subject and the mode; practice opens the bank download, the exam asks for a paper. */
public class ExerSimuTest extends ExamFixture {

	static ExerSimuActivity start(int type) {
		Intent intent = new Intent(context(), ExerSimuActivity.class).putExtra("catypeId", 1).putExtra("type", type);
		return Robolectric.buildActivity(ExerSimuActivity.class, intent).setup().get();
	}

	@Test
	public void practiceOpensTheBankDownloadForTheChosenSubject() {
		ExerSimuActivity a = start(4);
		assertEquals("开始顺序练习", a.startButton.getText().toString());
		// The default subject shows 100 questions in 45 minutes; rb_kemu4 switches this to 50.
		assertEquals("100题,45分钟", text(a.findViewById(android.R.id.content), ViewIds.number));
		a.findViewById(ViewIds.rb_kemu4).performClick();
		assertEquals("50题,45分钟", a.infoText.getText().toString());
		a.startButton.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadTestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("type", 0));
		assertEquals(4, next.getIntExtra("subId", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void simulatedExamAsksForThePaperOfTheSubject() throws Exception {
		final ExerSimuActivity a = start(5);
		a.findViewById(ViewIds.rb_kemu4).performClick();
		a.startButton.performClick();
		// The paper request is asynchronous, so the test waits for the started activity before
		// reading it.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoadTestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("type", 0));
		assertEquals(4, next.getIntExtra("subId", 0));
		JSONObject paper = new JSONObject(next.getStringExtra("internal"));
		// The paper lists exam ids 5 and 6 and a pass score of 60.
		assertEquals("[5,6]", paper.getJSONArray("exam").toString());
		assertEquals(60, paper.getInt("passscore"));
	}
}
