/*
 * Handles one page of the user's questions for FriendActivity's question tab, the one shown when
 * currentTab is 0. On result 1000 it decrypts the reply, writes quesTypeName and totalCount into
 * the count header, and appends questList through addQuestionItems. Result 1002 goes to login, and
 * other results put the decrypted errorMessage in noQuesText. Every path, including a network
 * failure, ends with quesPage.onRefreshComplete.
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
 * Shows one page of the user's questions and advances quesPageNum.
 */
final class MyQuestionsHandler extends JsonHttpResponseHandler {

	final FriendActivity activity;

	MyQuestionsHandler(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			if (response.getInt("result") == 1000) {
				String info = response.getString("internal");
				info = PrefsHelper.decrypt(info, this.activity.context);
				JSONObject jsonResponse = new JSONObject(info);
				Log.i("3.1.2个人中心我的问题吧信息接口",
						jsonResponse.toString());
				if (jsonResponse.has("questList")) {
					JSONArray questions = jsonResponse
							.getJSONArray("questList");
					activity.quesCountText.setText(activity.quesTypeName + "（"
							+ jsonResponse.getString("totalCount") + "）");
					activity.addQuestionItems(questions);
					// Page 1 with entries makes quesPageNum 2, so the next pull asks for page 2.
					// An empty page leaves the number unchanged, and either shows the empty text
					// on page 1 or toasts the last page.
					if (questions.length() > 0) {
						activity.quesPageNum = activity.quesPageNum + 1;
						activity.noQuesText.setVisibility(View.GONE);
					} else {
						activity.noQuesText.setText("暂无问题");
						if (activity.currentTab == 0 && activity.quesPageNum == 1) {
							activity.noQuesText.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(activity, "已是最后一页",
									3000).show();
						}
					}
					activity.quesPage.onRefreshComplete();
				} else {
					// Without questList, errorMessage shows inline on page 1 of the visible tab
					// and as a toast on its later pages. When the tab is hidden, the text is only
					// set.
					activity.noQuesText.setText(jsonResponse.getString("errorMessage"));
					if (activity.currentTab == 0 && activity.quesPageNum == 1) {
						activity.noQuesText.setVisibility(View.VISIBLE);
					} else if (activity.currentTab == 0) {
						Toast.makeText(activity,
								jsonResponse.getString("errorMessage"),
								2000).show();
					}
				}
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				String info = response.getString("internal");
				info = PrefsHelper.decrypt(info, this.activity.context);
				JSONObject jsonResponse = new JSONObject(info);
				activity.noQuesText.setText(jsonResponse.getString("errorMessage"));
				if (activity.currentTab == 0 && activity.quesPageNum == 1) {
					activity.noQuesText.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
		activity.quesPage.onRefreshComplete();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
		activity.quesPage.onRefreshComplete();
	};

}
