/*
 * Handles one page of the user's comments for FriendActivity's comment tab, the one shown when
 * currentTab is 1. On result 1000 it decrypts the reply, writes commentTypeName and totalCount
 * into the count header, and appends questionList entries through addCommentItems. It then shows
 * an empty message on the first page or a toast on later ones. Result 1002 goes to login, and
 * other results put the decrypted errorMessage in noCommentText. Every path ends with
 * commentPage.onRefreshComplete, so the pull indicator stops.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one page of the user's comments and advances commentPageNum, following the MyQuestionsHandler
 * rules for tab 1.
 */
final class MyCommentsHandler extends JsonHttpResponseHandler {

	final FriendActivity activity;

	MyCommentsHandler(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			if (response.getInt("result") == 1000) {
				String info = response.getString("internal");
				info = PrefsHelper.decrypt(info, this.activity.context);
				JSONObject jsonResponse = new JSONObject(info);
				Log.i("个人中心我的评论接口",
						jsonResponse.toString());
				// A reply without questionList is treated as an error carrying errorMessage. The
				// message shows inline on page 1 of the visible tab and as a toast on later pages.
				if (jsonResponse.has("questionList")) {
					JSONArray comments = jsonResponse
							.getJSONArray("questionList");
					activity.commentCountText.setText(activity.commentTypeName + "（"
							+ jsonResponse.getString("totalCount") + "）");
					activity.addCommentItems(comments);
					// Page 1 with 8 comments makes commentPageNum 2. An empty page 2 keeps it at 2
					// and toasts the last page.
					if (comments.length() > 0) {
						activity.commentPageNum = activity.commentPageNum + 1;
						activity.noCommentText.setVisibility(View.GONE);
					} else {
						activity.noCommentText.setText("暂无评论");
						// The empty text appears only when this tab is showing and nothing has
						// loaded yet. Otherwise an empty page means the end of the list.
						if (activity.currentTab == 1 && activity.commentPageNum == 1) {
							activity.noCommentText.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(activity, "已是最后一页",
									3000).show();
						}
					}
				} else {
					activity.noCommentText.setText(jsonResponse.getString("errorMessage"));
					if (activity.currentTab == 1 && activity.commentPageNum == 1) {
						activity.noCommentText.setVisibility(View.VISIBLE);
					} else if (activity.currentTab == 1) {
						Toast.makeText(activity,
								jsonResponse.getString("errorMessage"),
								2000).show();
					}
				}
				// Also called after the try block, so the indicator stops even when a JSON read
				// throws before reaching this line.
				activity.commentPage.onRefreshComplete();
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				String info = response.getString("internal");
				info = PrefsHelper.decrypt(info, this.activity.context);
				JSONObject jsonResponse = new JSONObject(info);
				activity.noCommentText.setText(jsonResponse.getString("errorMessage"));
				if (activity.currentTab == 1 && activity.commentPageNum == 1) {
					activity.noCommentText.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
		activity.commentPage.onRefreshComplete();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
		activity.commentPage.onRefreshComplete();
	};

}
