/*
 * Exercises the tips list screen against the CommunityTestBase server: paging, pull-to-refresh,
 * refused pages, and the follow, report and open actions on a row. openTips waits until the first
 * page has drawn rows. Each test then drives the activity's handlers directly and polls with
 * waitFor for the asynchronous answers.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TipsActivityTest extends CommunityTestBase {

	private TipsActivity openTips() throws Exception {
		Intent intent = intent(TipsActivity.class, "title", "APP使用小贴士");
		final TipsActivity tips = start(TipsActivity.class, intent);
		waitFor(() -> tips.tipChilds != null && tips.tipChilds.getChildCount() > 0);
		return tips;
	}

	@Test
	public void firstPageMorePagesAndPullToRefresh() throws Exception {
		final TipsActivity tips = openTips();
		final int firstPage = tips.tipChilds.getChildCount();
		assertEquals("APP使用小贴士", text(tips.findViewById(ViewIds.tip_list), ViewIds.tip_title));
		// Once the first page is in, pageNum already points at the next page to ask for, which is
		// 2.
		assertEquals(2, tips.pageNum);

		tips.loadMoreTips();
		waitFor(() -> tips.tipChilds.getChildCount() > firstPage || "加载完成没有更多问题".equals(ShadowToast.getTextOfLatestToast()));
		// loadMoreTips either adds rows and moves pageNum to 3, or gets the no-more-tips toast and
		// leaves it at 2; the assertion accepts both server answers.
		assertEquals(tips.tipChilds.getChildCount() > firstPage ? 3 : 2, tips.pageNum);

		TipsActivity.refreshTips(tips); // a pull from the top
		// refreshTips reloads from the top, so the list shrinks back to the first page's row count
		// and pageNum returns to 2.
		waitFor(() -> tips.tipChilds.getChildCount() == firstPage && tips.pageNum == 2);
	}

	@Test
	public void aRefusedPageEndsThePullAndAnExpiredSessionGoesToLogin() throws Exception {
		TipsActivity tips = openTips();
		// a refusal and an expired session carry an errorMessage and no list
		String noList = PrefsHelper.encrypt("{\"errorMessage\":\"会话已过期，请重新登录\"}", tips);
		tips.tipScrollView.setRefreshing(false); // a pull from the bottom
		// Both handlers are called directly with an encrypted payload. Result 1001 on load-more
		// only has to end the pull, while 1002 on the top callback must also start LoginActivity.
		new TipsLoadMoreHandler(tips).onSuccess(200, null, new JSONObject().put("result", "1001").put("internal", noList));
		assertFalse(tips.tipScrollView.isRefreshing());

		tips.tipScrollView.setRefreshing(false); // a pull from the top
		new TipsCallback(tips, tips).onSuccess(200, null, new JSONObject().put("result", "1002").put("internal", noList));
		assertFalse(tips.tipScrollView.isRefreshing());
		assertEquals(LoginActivity.class.getName(), startedBy(tips).getComponent().getClassName());
	}

	@Test
	public void followAndReportFromAnItemThenOpenIt() throws Exception {
		final TipsActivity tips = openTips();
		final View row = tips.tipChilds.getChildAt(0);
		final JSONObject item = ((TipsItemHolder) row.findViewById(ViewIds.focus).getTag()).item;
		final boolean followed = item.getBoolean("isAttention");
		final int count = item.getInt("questionFocus");

		tips.do_focus(row.findViewById(ViewIds.focus));
		waitFor(() -> item.getBoolean("isAttention") != followed);
		// Following adds one to questionFocus and unfollowing takes one away; for example, 5 while
		// unfollowed becomes "已关注(6)".
		int now = followed ? count - 1 : count + 1;
		assertEquals((followed ? "关注(" : "已关注(") + now + ")", text(row, ViewIds.questionFocus));

		tips.do_report(row.findViewById(ViewIds.report));
		waitFor(() -> item.optBoolean("isReport"));
		assertEquals("已举报", text(row, ViewIds.report_num));

		tips.show_tip_detail(row.findViewById(ViewIds.questionText));
		Intent next = startedBy(tips);
		assertEquals(ProblemDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(item.getString("questionId"), next.getStringExtra("questionId"));
		// show_tip_detail hands the row's own JSONObject to the details screen through the static
		// currentQuestion. That is why following there flips item and returns the row's label to
		// the original count.
		assertSame(item, TipsActivity.currentQuestion);

		// following from the details updates the tip's row
		final ProblemDetailsActivity details = start(ProblemDetailsActivity.class, next);
		waitFor(() -> ProblemDetailsActivity.questionData != null);
		details.do_focus(details.findViewById(ViewIds.focus));
		waitFor(() -> item.getBoolean("isAttention") == followed);
		assertEquals((followed ? "已关注(" : "关注(") + count + ")", text(row, ViewIds.questionFocus));
	}
}
