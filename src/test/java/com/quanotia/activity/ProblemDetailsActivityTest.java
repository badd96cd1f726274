/*
 * Covers ProblemDetailsActivity, the question details screen, opened from the exchange board. It
 * shows the question and its replies and shares the question with its most agreed reply. It opens
 * reply photos in the viewer and toggles follow and report, updating the board's selected row. The
 * current question lives in the static ProblemDetailsActivity.questionData. A second details
 * screen replaces it, and the first restores its own when resumed.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import com.quanotia.R;
import com.quanotia.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProblemDetailsActivityTest extends CommunityTestBase {

	@Test
	public void detailsShowTheQuestionAndShareItWithTheTopReply() throws Exception {
		ExchangeActivity board = openBoard();
		JSONObject listed = (JSONObject) board.items.get(0);
		ProblemDetailsActivity details = openDetails(board);
		// The static questionData holds the question of the screen that loaded last.
		JSONObject question = ProblemDetailsActivity.questionData;
		assertEquals(listed.getString("questionText"), text(details, R.id.questionText));
		// The reply label is "回复(" plus the question's replyNum plus ")".
		assertEquals("回复(" + question.getString("replyNum") + ")", text(details, R.id.questionReply));
		assertEquals(details.replies.size(), details.replyAdapter.getCount());

		// do_share opens the share panel; share sends the text through the chosen button.
		details.do_share(null);
		assertEquals(View.VISIBLE, details.findViewById(R.id.share_pannel).getVisibility());
		// The expected reply is the one with the most agrees; with no replies the text stays
		// "暂无回答".
		String top = "暂无回答";
		int most = -1;
		for (int i = 0; i < details.replies.size(); i++) {
			JSONObject reply = (JSONObject) details.replies.get(i);
			// ">=" lets a later reply win a tie; agrees of 3, 5, 5 pick the third reply.
			if (reply.getInt("agreeNum") >= most) {
				most = reply.getInt("agreeNum");
				top = reply.getString("replyContent");
			}
		}
		details.share(details.findViewById(R.id.btn_weixin));
		// The shared text is "问题：" plus the question, then "；回答：" plus the top reply.
		assertEquals("问题：" + question.getString("content") + "；回答：" + top, details.shareText);
		details.hide_share_pannel(null);
		assertEquals(View.GONE, details.findViewById(R.id.share_pannel).getVisibility());

		// A bare view tagged with a ReplyImageHolder stands in for a reply's photo, so
		// show_photo_more runs without a reply row.
		View photo = new View(details);
		ReplyImageHolder holder = new ReplyImageHolder(details);
		holder.imgList = new JSONArray("[\"/upload/c.jpg\"]");
		photo.setTag(holder);
		// The viewer gets the holder's list joined with HttpHelper.rootUrl, opened at index 0.
		details.show_photo_more(photo);
		Intent photos = startedBy(details);
		assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(HttpHelper.rootUrl + "/upload/c.jpg", photos.getStringArrayListExtra("urls").get(0));
		assertEquals(0, photos.getIntExtra("index", -1));
	}

	@Test
	public void aScreenOpenedOnTopLeavesTheFirstItsOwnQuestion() throws Exception {
		ExchangeActivity board = openBoard();
		// The board's first row's question text opens the details the same way a tap does.
		board.show_problem_detial(board.adapter.getView(0, null, null).findViewById(R.id.questionText));
		ActivityController<ProblemDetailsActivity> first = Robolectric.buildActivity(ProblemDetailsActivity.class, startedBy(board)).setup();
		waitFor(() -> ProblemDetailsActivity.questionData != null);
		JSONObject own = ProblemDetailsActivity.questionData;
		// Paused so a second details screen can open on top, as from a friend's page.
		first.pause();
		// another question's details, as a friend's page opens them, then back
		start(ProblemDetailsActivity.class, intent(ProblemDetailsActivity.class, "questionId", "4", "typeId", "2"));
		waitFor(() -> ProblemDetailsActivity.questionData != null);
		// On resume the first screen puts its own question object back, so the static holds that
		// same object again.
		first.resume();
		assertEquals(own.getString("content"), text(first.get(), R.id.questionText));
		// assertSame shows the very object is restored, not a reloaded copy.
		assertSame(own, ProblemDetailsActivity.questionData);
	}

	@Test
	public void followTogglesAndReportMarksTheQuestion() throws Exception {
		final ExchangeActivity board = openBoard();
		final ProblemDetailsActivity details = openDetails(board);
		final JSONObject question = ProblemDetailsActivity.questionData;
		// "isFoucus" is the key the question data uses for the follow state.
		final boolean followed = question.getBoolean("isFoucus");
		final int count = question.getInt("focusNum");

		// Each follow tap flips isFoucus and moves focusNum by one, once the server answers.
		details.do_focus(details.findViewById(R.id.focus));
		waitFor(() -> question.getBoolean("isFoucus") != followed);
		// Unfollowing shows "关注(count-1)", following shows "已关注(count+1)"; with 7 followers and no
		// follow the label becomes "已关注(8)".
		assertEquals((followed ? "关注(" : "已关注(") + (followed ? count - 1 : count + 1) + ")", text(details, R.id.questionFocus));
		// the board's row follows too
		assertEquals(!followed, ExchangeActivity.lastSelectedItem.getBoolean("isAttention"));

		details.do_focus(details.findViewById(R.id.focus));
		waitFor(() -> question.getBoolean("isFoucus") == followed);
		// A second tap undoes the first, so the count returns to its start value.
		assertEquals(count, question.getInt("focusNum"));

		// Reporting marks the question, shows "已举报" and marks the board's selected row.
		details.do_report(details.findViewById(R.id.report));
		waitFor(() -> question.getBoolean("isReport"));
		assertEquals("已举报", text(details, R.id.report_num));
		assertEquals(true, ExchangeActivity.lastSelectedItem.getBoolean("isReport"));
	}
}
