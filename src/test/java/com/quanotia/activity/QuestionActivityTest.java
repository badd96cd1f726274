/*
 * Drives the question boards screen and the question-type picker under Robolectric, checking which
 * activity each tap starts and which extras it carries. Board rows load in the background and are
 * found by their string tag, not by position, so the checks do not depend on row order.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class QuestionActivityTest extends CommunityTestBase {

	@Test
	public void boardsListedAndBoardZeroOpensTips() throws Exception {
		final QuestionActivity boards = start(QuestionActivity.class, intent(QuestionActivity.class));
		// Rows arrive from a background load, so the test polls until at least three exist before
		// scanning them.
		waitFor(() -> boards.boardLayout.getChildCount() >= 3);
		View tips = null, exchange = null;
		for (int i = 0; i < boards.boardLayout.getChildCount(); i++) {
			View row = boards.boardLayout.getChildAt(i);
			assertTrue(text(row, com.app.res.ViewIds.count).startsWith("回答总数："));
			if ("0".equals(row.getTag())) tips = row;
			if ("1".equals(row.getTag())) exchange = row;
		}
		// The row tagged "0" opens the tips screen with no board extras checked, while the row
		// tagged "1" opens the exchange board with its type id and title.
		boards.show_questions(tips);
		assertEquals(TipsActivity.class.getName(), startedBy(boards).getComponent().getClassName());
		boards.show_questions(exchange);
		Intent next = startedBy(boards);
		assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("typeId"));
		assertEquals("课程交流", next.getStringExtra("title"));

		boards.ask_problem(null);
		assertEquals(QuesTypeActivity.class.getName(), startedBy(boards).getComponent().getClassName());
	}

	@Test
	public void questionTypeOpensAskingWithThatType() {
		QuesTypeActivity types = start(QuesTypeActivity.class, intent(QuesTypeActivity.class));
		View other = new View(types);
		other.setTag("2");
		types.show_problem(other);
		Intent next = startedBy(types);
		assertEquals(ProblemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("quesType"));
		// The picker finishes itself after starting the asking screen, and startedBy consumes the
		// one started intent, so the second call finds none.
		assertTrue(types.isFinishing());
		assertNull(startedBy(types));
	}
}
