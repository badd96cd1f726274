/*
 * The position is fixed when the request is made, so rows go to the page that asked even if the
 * user has moved to another page. Success, refusal and network failure each call onRefreshComplete
 * on that page, so its pull indicator stops. The page view must be a PullToRefreshScrollView whose
 * tag is a QuestionTag.
 */
package com.quanotia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of comments (revertInfoForExamQuery.do) for SimulationActivity's page at position:
 * the rows are appended to its user_comments; a non-empty page advances the page's pageNum and
 * lets the user pull for more; an empty first page shows no_remind.
 */
final class RevertInfoCallback extends EnvelopeCallback<SimulationActivity> {
	final int position;

	RevertInfoCallback(SimulationActivity activity, int position) {
		super(activity, "revertInfoForExamQuery.do");
		this.position = position;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// EnvelopeCallback's toast comes first; then the page's refresh indicator stops so the
		// user can pull again.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		((PullToRefreshScrollView) activity.pageViews.get(position)).onRefreshComplete();
	}

	@Override
	void onRefused(JSONObject json) throws Exception {
		// After the errorMessage toast, the indicator stops in the same way as on failure.
		super.onRefused(json);
		((PullToRefreshScrollView) activity.pageViews.get(position)).onRefreshComplete();
	}

	@Override
	void onResult(JSONObject json) throws Exception {
		View page = (View) activity.pageViews.get(position);
		JSONArray comments = json.getJSONArray("commentList");
		LinearLayout layout = (LinearLayout) page.findViewById(ViewIds.user_comments);
		for (int i = 0; i < comments.length(); i++) {
			JSONObject comment = comments.getJSONObject(i);
			View row = activity.getLayoutInflater().inflate(LayoutIds.item_exercise_comment, null);
			// These are the defaults for the avatar; a reply row replaces both below.
			String userId = comment.getString("userId");
			String userImg = comment.getString("userImg");
			// A reply row shows the reply line and takes its avatar and user from the replied one.
			if (!comment.isNull("replyUserName")) {
				TextView reply = (TextView) row.findViewById(ViewIds.replyUserName);
				reply.setVisibility(View.VISIBLE);
				reply.setText("回复【" + comment.getString("replyUserName") + "】:" + comment.getString("replyContent"));
				// Only the avatar's tag and image switch to the replied user; the name line still
				// shows userName.
				userId = comment.getString("replyUserId");
				userImg = comment.getString("replyUserImg");
			}
			((TextView) row.findViewById(ViewIds.content)).setText(comment.getString("content"));
			((TextView) row.findViewById(ViewIds.time)).setText(comment.getString("time"));
			((TextView) row.findViewById(ViewIds.comment_username)).setText(comment.getString("userName"));
			ImageView head = (ImageView) row.findViewById(ViewIds.comment_head);
			// The avatar keeps the user id as its tag, and the reply button keeps the whole
			// comment JSON, for whatever handles their clicks.
			head.setTag(userId);
			// The image URL is HttpHelper.rootUrl followed directly by userImg, with no separator
			// added.
			ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + userImg, head, ApplicationContext.imageOptions);
			row.findViewById(ViewIds.replyBtn).setTag(comment);
			layout.addView(row);
		}
		QuestionTag tag = (QuestionTag) page.getTag();
		// Example: pageNum 1 and 10 rows make pageNum 2 and turn pulling on. A later empty answer
		// toasts that there are no more, keeps pageNum at 2 and leaves no_remind hidden. An empty
		// first answer leaves pageNum at 1 and shows no_remind.
		if (comments.length() > 0) {
			tag.pageNum++;
			((PullToRefreshScrollView) page).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else if (tag.pageNum != 1) {
			Toast.makeText(activity, "加载完成没有更多评论", 2000).show();
		}
		// no_remind shows only when nothing has loaded for this page: pageNum is still 1 and this
		// answer is empty.
		page.findViewById(ViewIds.no_remind).setVisibility(tag.pageNum == 1 && comments.length() == 0 ? View.VISIBLE : View.GONE);
		((PullToRefreshScrollView) page).onRefreshComplete();
	}
}
