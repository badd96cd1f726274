/*
 * Covers FriendActivity, which shows another user's header, questions and comments. It waits on
 * the activity's page counters: after a first page has loaded, quesPageNum and commentPageNum read
 * 2. A second case opens the screen without logging in and counts the redirects to LoginActivity.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendActivityTest extends AppTestBase {

	/** Another user's header, questions and comments, and a question filter. */
	@Test
	public void anotherUsersPageShowsTheirRecords() throws Exception {
		// logIn returns the logged-in user's record, whose userId is used to choose a different
		// user below.
		JSONObject me = logIn("test", "123456");
		JSONObject other = null;
		JSONArray users = server.data().getJSONArray("users");
		// The loop stops at the first user whose userId differs from the logged-in one.
		for (int i = 0; i < users.length() && other == null; i++)
			if (!users.getJSONObject(i).getString("userId").equals(me.getString("userId")))
				other = users.getJSONObject(i);

		// The question the other user's comment is on carries markup: only the tags are dropped.
		JSONArray posts = server.data().getJSONArray("posts");
		// Every post gets the same marked-up content, so whichever question the other user's
		// comment refers to carries it.
		for (int i = 0; i < posts.length(); i++)
			posts.getJSONObject(i).put("content", "学时<b>什么时候</b>能<i>同步</i>？");

		final FriendActivity f = Robolectric.buildActivity(FriendActivity.class,
				new Intent().putExtra("userId", other.getString("userId"))).setup().get();
		final String name = other.getString("userName");
		// The screen is ready when the name is shown, the question list has loaded page 1 or shows
		// its empty text, and the comment list has loaded page 1.
		waitFor(() -> text(f, ViewIds.username).equals(name)
				&& (f.quesPageNum == 2 || f.noQuesText.getVisibility() == View.VISIBLE) && f.commentPageNum == 2);
		assertEquals(other.optString("school"), text(f, ViewIds.UserSchool));
		// The count title uses full-width brackets, for example "全部问题（12）".
		assertTrue(text(f, ViewIds.count).matches("全部问题（\\d+）"));
		assertEquals("学时什么时候能同步？", text(f.commentList.getChildAt(0), ViewIds.message));

		// A question filter reloads the list from page 1 under the filter's label.
		final RadioButton asked = (RadioButton) ((RadioGroup) f.findViewById(ViewIds.ques_group)).findViewWithTag("1");
		f.select_ques(asked);
		// The filter restarts paging, so the wait is again for page 1 to load or for the empty
		// text.
		waitFor(() -> f.quesPageNum == 2 || f.noQuesText.getVisibility() == View.VISIBLE);
		assertTrue(text(f, ViewIds.count).startsWith(asked.getText() + "（"));
	}

	/** Without a session the server answers each of the page's three calls "1002" with no payload: each one goes to login. */
	@Test
	public void withoutASessionEachCallGoesToLogin() throws Exception {
		// No logIn is made in this test, so every request is sent without a session.
		final FriendActivity f = Robolectric.buildActivity(FriendActivity.class, new Intent().putExtra("userId", "1002")).setup().get();
		// A one-element array lets the lambda increase the count while the captured variable stays
		// effectively final.
		final int[] logins = { 0 };
		waitFor(() -> {
			// Each poll drains all intents started so far and counts only those aimed at
			// LoginActivity, since other intents may be queued in between.
			for (Intent next; (next = startedBy(f)) != null;)
				if (next.getComponent().getClassName().equals(LoginActivity.class.getName()))
					logins[0]++;
			return logins[0] >= 3;
		});
	}
}
