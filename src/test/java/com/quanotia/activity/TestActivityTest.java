/*
 * Drives the older course test screen through its three questions and checks the pass rule it
 * writes into AppState. takeTest loads a bank, answers each question by tapping options and
 * confirming with sure, then submits from the final button. The scoring tests read the static
 * returnFlag and examScore it leaves behind, so takeTest clears returnFlag first.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.model.OptionItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older course test: passed (returnFlag "TestActivity:true") only above 60% right. */
public class TestActivityTest extends OldScreensTestSupport {

	/** Answers the test's three questions, the first {@code rightCount} of them right. */
	private TestActivity takeTest(int rightCount) throws Exception {
		writeBank("cx-1-test");
		AppState.returnFlag = "";
		Intent intent = new Intent(app, TestActivity.class).putExtra("type", 2).putExtra("ware", "test|1,2,3")
				.putExtra("test_title", "第一章测试");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		// Questions below rightCount get every option labelled "1" picked. The rest get only the
		// first option not labelled "1", and the loop then breaks so no right option is added.
		for (int i = 0; i < 3; i++) {
			LinearLayout choices = (LinearLayout) activity.portraitPages.get(i).findViewById(ViewIds.choices_layout);
			for (int k = 0; k < choices.getChildCount(); k++) {
				boolean right = ((OptionItem) choices.getChildAt(k).getTag()).getLabel().equals("1");
				if (i < rightCount ? right : !right) {
					activity.do_select(choices.getChildAt(k));
					if (i >= rightCount)
						break;
				}
			}
			activity.sure(null);
		}
		// After the third confirm the button carries the submit-results label, and tapping it
		// scores the test.
		assertEquals("提交结果", activity.nextButton.getText().toString());
		activity.show_next_que(activity.nextButton);
		return activity;
	}

	@Test
	public void twoOfThreeRightPasses() throws Exception {
		// 2 of 3 scaled to 100 and truncated is 66, above the 60% line, so the flag is set; 1 of 3
		// gives 33 and leaves it empty.
		takeTest(2);
		assertEquals("TestActivity:true", AppState.returnFlag);
		assertEquals(66, AppState.examScore);
	}

	@Test
	public void oneOfThreeRightFails() throws Exception {
		takeTest(1);
		assertEquals("", AppState.returnFlag);
		assertEquals(33, AppState.examScore);
	}

	@Test
	public void noBankFileClosesTheTestWithItsMessage() throws Exception {
		// No bank is written here, so setup itself finishes the screen and toasts that question 1
		// is missing.
		Intent intent = new Intent(app, TestActivity.class).putExtra("type", 2).putExtra("ware", "test|1,2,3")
				.putExtra("test_title", "第一章测试");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("题库中找不到编号为1的题目", ShadowToast.getTextOfLatestToast());
	}
}
