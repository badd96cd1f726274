/*
 * Appends one page of questions to ExchangeActivity's list. The decrypted reply's questionInfo
 * entries go into activity.items, the adapter redraws, and the pull indicator stops. A non-empty
 * page hides the no-questions view and advances pageNum, while an empty one shows that view on
 * page 1 or toasts on later pages. The progress dialog is dismissed at the end of both success and
 * failure.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QuestionListHandler extends JsonHttpResponseHandler {

	final ExchangeActivity activity;

	QuestionListHandler(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, this.activity.context);
			JSONObject jsonResponse = new JSONObject(info);
			Log.i("2.1.19专业问题交流区/其他问题交流区接口",
					jsonResponse.toString());
			// Entries are added to items without clearing it. ExchangeRefreshListener clears items
			// and sets pageNum to 1 on a pull from the start, before this load runs.
			if (response.getInt("result") == 1000) {
				JSONArray questionList = jsonResponse
						.getJSONArray("questionInfo");
				for (int i = 0; i < questionList.length(); i++) {
					activity.items.add(questionList.getJSONObject(i));
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				if (questionList.length() > 0) {
					activity.findViewById(ViewIds.no_ques).setVisibility(
							View.GONE);
					activity.pageNum++;
				} else {
					// pageNum is still 1 only when no page has returned entries since the last
					// reset.
					if (activity.pageNum == 1) {
						activity.findViewById(ViewIds.no_ques).setVisibility(
								View.VISIBLE);
					} else {
						Toast.makeText(activity, "没有更多问题", 2000)
								.show();
					}
				}
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				Log.i("2.1.19专业问题交流区/其他问题交流区接口",
						jsonResponse.toString());
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
		activity.listView.onRefreshComplete();
		activity.progressDialog.dismiss();
	}

}
