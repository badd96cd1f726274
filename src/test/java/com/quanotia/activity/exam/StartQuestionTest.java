/*
 * Checks the dialog that sets the first question of ordered practice. refusal types a value,
 * presses query and returns the latest toast. Refused values keep the popup open and leave the
 * startId preference empty. A valid value is saved, closes the popup and finishes the activity,
 * and a new activity then starts from that question. The upper bound in the messages is 3, one
 * less than the four questions written.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.app.res.ViewIds;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start question of ordered practice, refused or saved as the dialog's checks say. */
public class StartQuestionTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		writeBank("cx-7-1", new JSONArray().put(question(1, 7, 0, 2, 1)).put(question(2, 7, 0, 2, 1))
				.put(question(3, 7, 0, 2, 1)).put(question(4, 8, 0, 2, 1)));
	}

	/**
	 * The same popup serves every call, so setText replaces the previous value.
	 */
	private static String refusal(View popup, String value) {
		((EditText) popup.findViewById(ViewIds.et_startid)).setText(value);
		popup.findViewById(ViewIds.query).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void badValuesAreRefusedAndAGoodOneIsSavedAndUsed() throws Exception {
		ExerciseActivity a = PracticeTest.start(4);
		a.findViewById(ViewIds.btn_set).performClick();
		PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// The checks run in order (blank, not a number, below 1, above 3), and each value fails
		// exactly one of them.
		assertEquals("设置默认题号不能为空，请重新设置！", refusal(content, " "));
		assertEquals("设置默认题号不是数字，请重新设置！", refusal(content, "x"));
		assertEquals("设置默认题号不能小于1，请重新设置！", refusal(content, "0"));
		assertEquals("设置默认题号不能大于3，请重新设置！", refusal(content, "4"));
		assertTrue(popup.isShowing());
		assertEquals("", PrefsHelper.getPref("startId", context()));

		assertEquals("设置成功！", refusal(content, "3"));
		assertFalse(popup.isShowing());
		assertEquals("3", PrefsHelper.getPref("startId", context()));
		// subType is stored as -1 alongside startId.
		assertEquals("-1", PrefsHelper.getPref("subType", context()));
		// Saving ends the practice activity, so the next start reads the new start question.
		assertTrue(a.isFinishing());

		ExerciseActivity again = PracticeTest.start(4);
		// With start 3, the first page is question 3 and the counter reads 3/3.
		assertEquals("3", PracticeTest.id(again, 0));
		assertEquals("3/3", text(again.findViewById(android.R.id.content), ViewIds.counts));
	}

	@Test
	public void aRefusedValueIsNotKeptAfterCancel() throws Exception {
		ExerciseActivity a = PracticeTest.start(4);
		a.findViewById(ViewIds.btn_set).performClick();
		View content = shadowOf(context()).getLatestPopupWindow().getContentView();
		// 10 is above the bound and refused, and cancel then closes the popup without saving
		// anything.
		refusal(content, "10");
		content.findViewById(ViewIds.btnCancel).performClick();
		child(a.pageViews.get(0), ViewIds.choices_layout, 0).performClick();
		a.show_next_que(null);
		// Answering the first page and moving on gives 2/3, so practice still began at question 1.
		assertEquals("2/3", text(a.findViewById(android.R.id.content), ViewIds.counts));
	}
}
