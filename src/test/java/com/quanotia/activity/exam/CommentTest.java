/*
 * Sends comments and replies on a question from practice and from the simulated exam, and checks
 * the validation dialogs, the server round trip and the re-login path. Both banks hold one
 * single-choice question, so the first page is known. send opens the panel from a given button,
 * fills the text box and presses submit. dialogText reads the message of the latest dialog.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.res.ViewIds;
import com.quanotia.activity.LoginActivity;
import com.quanotia.request.AppAuthenticator;
import com.quanotia.resource.IdRes;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments and replies on a question, in practice and in the simulated exam. */
public class CommentTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		writeBank("cx-7-1", new JSONArray().put(question(1, 7, 0, 4, 2)));
		writeBank("cx-7-4", new JSONArray().put(question(1, 7, 0, 4, 2)));
	}

	static String dialogText() {
		return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), IdRes.content);
	}

	/** Opens the comment panel from button, types text and sends it. */
	static void send(View root, Button button, String text) {
		button.performClick();
		((EditText) root.findViewById(ViewIds.comment_content)).setText(text);
		root.findViewById(ViewIds.submit_comment).performClick();
	}

	@Test
	public void practiceCommentsAreCheckedSentRepliedToAndPaged() throws Exception {
		final ExerciseActivity a = PracticeTest.start(1);
		final View page = a.pageViews.get(0);
		// Tapping option B, the right one, marks the question and loads its comments, which are
		// two rows from the server.
		child(page, ViewIds.choices_layout, 1).performClick();
		final LinearLayout rows = (LinearLayout) page.findViewById(ViewIds.user_comments);
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		View root = a.findViewById(android.R.id.content);
		// The third child of the replys bar is the comment button.
		Button comment = (Button) ((LinearLayout) page.findViewById(ViewIds.replys)).getChildAt(2);
		send(root, comment, "");
		assertEquals("评论内容不能为空", dialogText());
		send(root, comment, "a b");
		assertEquals("评论内容不能包含空格", dialogText());
		// This is a 151-character string of x, one past the 150 limit; the char array starts as
		// NUL characters, which replace turns into x.
		send(root, comment, new String(new char[151]).replace('\0', 'x'));
		assertEquals("评论内容不能超过150个字符", dialogText());

		send(root, comment, "记住了");
		// A sent comment is inserted as the first row, so the count rises from 2 to 3 and row 0
		// shows the new text.
		assertTrue(waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getChildCount() == 3));
		assertEquals("记住了", text(rows.getChildAt(0), ViewIds.content));

		send(root, (Button) rows.getChildAt(0).findViewById(ViewIds.replyBtn), "同意");
		// A reply is also inserted at the top, naming the replied-to user and quoting the comment.
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getChildCount() == 4));
		assertEquals("回复【测试学员】:记住了", text(rows.getChildAt(0), ViewIds.replyUserName));

		a.loadComments(0);
		// Asking for the list again finds nothing new: the no-more-comments toast appears and the
		// row count stays 4.
		assertTrue(waitFor(() -> "加载完成没有更多评论".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(4, rows.getChildCount());
	}

	@Test
	public void simulatedExamCommentsAreCheckedAndSent() throws Exception {
		final SimulationActivity a = SimulationTest.start(60, new JSONArray().put("1"));
		View root = a.findViewById(android.R.id.content);
		final View page = (View) a.pViews.get(0);
		Button comment = (Button) ((LinearLayout) page.findViewById(ViewIds.comment_pannel)).getChildAt(0);
		send(root, comment, "");
		assertEquals("评论内容不能为空", dialogText());
		send(root, comment, "好题");
		final LinearLayout rows = (LinearLayout) page.findViewById(ViewIds.user_comments);
		assertTrue(waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getChildCount() == 3));
		assertEquals("好题", text(rows.getChildAt(0), ViewIds.content));

		// A new session key that no login has bound: the comment list answers "log in again".
		final String key = PrefsHelper.getPref("key", context());
		// authenticate swaps in a fresh session key that no login has bound. Waiting for the pref
		// to change keeps the next request from using the old key.
		new AppAuthenticator(context(), null).authenticate(HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do");
		assertTrue(waitFor(() -> !key.equals(PrefsHelper.getPref("key", context()))));
		a.loadQuestionComments(0);
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
