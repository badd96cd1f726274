/*
 * Covers PersonalActivity, the personal centre. Before each test, user "test" logs in and their
 * first plan is marked as begun, so the course history has an entry. The test waits for questions,
 * history, school and a first comment page. It then follows each entry to the screen it starts,
 * pages the question list to its end, and applies a comment filter. Started intents are read from
 * the Robolectric shadow after each action.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;
import com.quanotia.media.MPlayerActivity;
import com.quanotia.model.CourseInfo;
import com.quanotia.util.HttpHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonalCentreTest extends AppTestBase {

	/**
	 * The logged-in user's record, used for the name and userId checks.
	 */
	JSONObject me;

	@Before
	public void signIn() throws Exception {
		me = logIn("test", "123456");
		// Without stored progress the course history would be empty and the history checks would
		// find no row.
		PersonalSteps.beginFirstPlan(server, me.getString("userId"));
	}

	/** Header, history (opening the player), questions (details, photos, a follower's page, load to the end), comment filter, links. */
	@Test
	public void personalCentreShowsAndOpensTheUsersRecords() throws Exception {
		// The question of the user's newest comment carries markup: only the tags are dropped.
		server.data().getJSONArray("posts").getJSONObject(2).put("content", "第一章的<b>测试题</b>第<i>二</i>题怎么理解？");
		// The comment row's text must show the post's content with its tags removed.
		final PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// commentPage passes 1 once the first comment page has loaded.
		waitFor(() -> a.quesContainer.getChildCount() > 0 && a.historyCourseLayout.getChildCount() > 0
				&& text(a, ViewIds.UserSchool).length() > 0 && a.commentPage > 1);
		assertEquals("第一章的测试题第二题怎么理解？", text(a.commentContainer.getChildAt(0), ViewIds.message));
		assertEquals(me.getString("userName"), text(a, ViewIds.username));
		assertEquals(PersonalSteps.user(server, me.getString("userId")).optString("school"), text(a, ViewIds.UserSchool));

		View course = a.historyCourseLayout.getChildAt(0).findViewById(ViewIds.class_btn);
		a.show_video(course);
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals(MPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the course tag's name as its "personPlanId" extra.
		assertEquals(((CourseInfo) course.getTag()).getName(), player.getStringExtra("personPlanId"));

		View question = a.quesContainer.getChildAt(0).findViewById(ViewIds.questionName);
		a.show_ques_more(question);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(ProblemDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Each question row's title carries the question's JSON as its tag, and its "questionId"
		// goes to the details screen.
		assertEquals(((JSONObject) question.getTag()).getString("questionId"), details.getStringExtra("questionId"));

		// A thumbnail opens the photo viewer at its index; a follower's avatar opens their page.
		View photo = null, avatar = null;
		// Rows differ, so the scan picks the first row whose image strip is shown and the first
		// whose follower avatar is shown.
		for (int i = 0; i < a.quesContainer.getChildCount(); i++) {
			View row = a.quesContainer.getChildAt(i);
			if (photo == null && row.findViewById(ViewIds.images).getVisibility() == View.VISIBLE)
				photo = ((ViewGroup) row.findViewById(ViewIds.images)).getChildAt(0);
			if (avatar == null && row.findViewById(ViewIds.userImage).getVisibility() == View.VISIBLE)
				avatar = row.findViewById(ViewIds.userImage);
		}
		a.show_photo_more(photo);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer's first URL is HttpHelper.rootUrl joined with the first path held in the
		// thumbnail's PersonalDataHolder tag.
		assertEquals(HttpHelper.rootUrl + ((PersonalDataHolder) photo.getTag()).urls.getString(0),
				viewer.getStringArrayListExtra("urls").get(0));
		a.show_friend(avatar);
		Intent friend = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		// The avatar's tag is the follower's userId, passed on as the "userId" extra.
		assertEquals(avatar.getTag(), friend.getStringExtra("userId"));

		// Pull up until every question of the count title is shown; one more pull ends the list.
		String count = text(a, ViewIds.count);
		// The total is read between the full-width brackets; "全部问题（23）" gives 23.
		final int total = Integer.parseInt(count.substring(count.indexOf('（') + 1, count.indexOf('）')));
		// Each pull must add rows before the next one is made, so the loop ends only once every
		// counted question is shown.
		while (a.quesContainer.getChildCount() < total) {
			final int shown = a.quesContainer.getChildCount();
			// A new listener for each pull, called directly as a pull-up gesture would.
			new PersonalTopRefreshListener(a).onRefresh(a.quesRefreshView);
			waitFor(() -> a.quesContainer.getChildCount() > shown);
		}
		// One more pull past the last page only shows the "已是最后一页" toast and adds no rows.
		new PersonalTopRefreshListener(a).onRefresh(a.quesRefreshView);
		waitFor(() -> "已是最后一页".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(total, a.quesContainer.getChildCount());

		// A comment filter reloads the comment page from page 1 under the filter's label.
		a.show_view1(null);
		// Comment filters are found by tag; tag "5" picks one filter button.
		RadioButton mine = (RadioButton) ((RadioGroup) a.findViewById(ViewIds.comment_group)).findViewWithTag("5");
		a.select_comment(mine);
		// The filter is done when the count title shows its label with a non-zero count, or when
		// the empty-list text is shown.
		waitFor(() -> text(a, ViewIds.commentCount).matches(mine.getText() + "（\\d+）") && !text(a, ViewIds.commentCount).endsWith("（0）")
				|| a.noCommentText.getVisibility() == View.VISIBLE);

		// The setting and information entries each start their screen directly.
		a.show_setting(null);
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.show_information(null);
		assertEquals(InformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
