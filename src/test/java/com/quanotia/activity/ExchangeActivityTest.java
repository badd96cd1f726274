/*
 * Drives board 1's question list against the stub server as user test. It covers paging by a pull
 * from the end, the reply, details and photo screens a row opens, and the follow and report
 * actions, which change the row's JSON in place and so show up in a newly built row view.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExchangeActivityTest extends CommunityTestBase {

	@Test
	public void questionsLoadMoreAndOpenFromARow() throws Exception {
		final ExchangeActivity board = openBoard();
		assertEquals("课程交流", text(board, ViewIds.title));
		final int firstPage = board.items.size();
		// pageNum is the next page to fetch, so it is 2 after the first page.
		assertEquals(2, board.pageNum);

		new ExchangeRefreshListener(board).onRefresh(board.listView); // a pull from the end
		// Either outcome passes, a new page or the board's no-more toast, since it depends on how
		// many questions the stub holds.
		waitFor(() -> board.items.size() > firstPage || "没有更多问题".equals(ShadowToast.getTextOfLatestToast()));
		// pageNum advances only when the pull brought items.
		assertEquals(board.items.size() > firstPage ? 3 : 2, board.pageNum);

		// getView with no convertView builds a fresh row from the current item data.
		View row = board.adapter.getView(0, null, null);
		JSONObject question = (JSONObject) board.items.get(0);
		board.do_reply(row.findViewById(ViewIds.reply));
		Intent reply = startedBy(board);
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(question.getString("questionId"), reply.getStringExtra("refId"));
		assertEquals("1", reply.getStringExtra("refType"));

		board.show_problem_detial(row.findViewById(ViewIds.questionText));
		Intent details = startedBy(board);
		assertEquals(question.getString("questionId"), details.getStringExtra("questionId"));
		assertEquals("1", details.getStringExtra("quesType"));

		View photo = new View(board);
		ImageTag tag = new ImageTag(board);
		tag.index = 1;
		// index 1 picks the second path; the photo screen gets every path prefixed with rootUrl,
		// plus the same index.
		tag.images = new JSONArray("[\"/upload/a.jpg\",\"/upload/b.jpg\"]");
		photo.setTag(tag);
		board.show_photo_more(photo);
		Intent photos = startedBy(board);
		assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(HttpHelper.rootUrl + "/upload/b.jpg", photos.getStringArrayListExtra("urls").get(1));
		assertEquals(1, photos.getIntExtra("index", -1));
	}

	@Test
	public void followTogglesAndReportMarksTheRow() throws Exception {
		final ExchangeActivity board = openBoard();
		final JSONObject question = (JSONObject) board.items.get(0);
		// Saved so each toggle is checked against the starting state, whichever the stub gives.
		final boolean followed = question.getBoolean("isAttention");
		final int count = question.getInt("questionFocus");

		board.do_focus(board.adapter.getView(0, null, null).findViewById(ViewIds.focus));
		waitFor(() -> question.getBoolean("isAttention") != followed);
		// Following adds one and unfollowing takes one away: from 5 unfollowed, a tap gives 6 and
		// the label switches to the followed form.
		assertEquals(followed ? count - 1 : count + 1, question.getInt("questionFocus"));
		assertEquals((followed ? "关注(" : "已关注(") + question.getInt("questionFocus") + ")",
				text(board.adapter.getView(0, null, null), ViewIds.questionFocus));

		// A second tap must restore both the flag and the count.
		board.do_focus(board.adapter.getView(0, null, null).findViewById(ViewIds.focus));
		waitFor(() -> question.getBoolean("isAttention") == followed);
		assertEquals(count, question.getInt("questionFocus"));

		board.do_report(board.adapter.getView(0, null, null).findViewById(ViewIds.report));
		waitFor(() -> question.getBoolean("isReport"));
		assertEquals("已举报", text(board.adapter.getView(0, null, null), ViewIds.report_num));
		// Reporting leaves the board open.
		assertFalse(board.isFinishing());
	}
}
