/*
 * Applies the server's answer to a follow toggle on a question in ExchangeActivity. The status
 * flag in the decrypted reply sets isAttention and moves questionFocus up or down by one on the
 * question object passed in, and then the adapter redraws the list. If the activity's intent has a
 * fromActivity extra containing TipsActivity, the same change is made to
 * TipsActivity.currentQuestion, and its replyPanel's follow icon, label and color are updated too.
 * Result 1002 leads to login, and other results toast errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class FocusResponseHandler2 extends JsonHttpResponseHandler {

	/**
	 * The row's question object, changed in place so the adapter shows the new state when it
	 * redraws.
	 */
	private final JSONObject questionData;
	final ExchangeActivity activity;

	FocusResponseHandler2(ExchangeActivity activity, JSONObject questionData) {
		this.activity = activity;
		this.questionData = questionData;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, this.activity.context);
			JSONObject jsonResponse = new JSONObject(info);
			Log.i("2.1.20问答吧对问题进行关注、评论点赞的接口",
					jsonResponse.toString());
			if (response.getInt("result") == 1000) {
				// The count follows the returned status, not the old isAttention value. For
				// example, questionFocus 5 with status true becomes 6.
				if (jsonResponse.getBoolean("status")) {
					questionData.put("isAttention", true);
					questionData.put("questionFocus",
							questionData.getInt("questionFocus") + 1);
				} else {
					questionData.put("isAttention", false);
					questionData.put("questionFocus",
							questionData.getInt("questionFocus") - 1);
				}
				// This shared static question is updated apart from questionData, so both counts
				// move by one for the same reply.
				if(activity.getIntent().getStringExtra("fromActivity")!=null&&activity.getIntent().getStringExtra("fromActivity").contains("TipsActivity")){
					if (jsonResponse.getBoolean("status")) {
						TipsActivity.currentQuestion.put("isAttention", true);
						TipsActivity.currentQuestion.put("questionFocus",
								TipsActivity.currentQuestion.getInt("questionFocus") + 1);
					} else {
						TipsActivity.currentQuestion.put("isAttention", false);
						TipsActivity.currentQuestion.put("questionFocus",
								TipsActivity.currentQuestion.getInt("questionFocus") - 1);
					}
					if (jsonResponse.getBoolean("status")) {
						 ((ImageView)TipsActivity.replyPanel.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b1);
						 ((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setText("已关注("
							+ TipsActivity.currentQuestion.getString("questionFocus") + ")");
						((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(
						 		ColorRes.blue));
					} else {
						 ((ImageView)TipsActivity.replyPanel.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b);
						 ((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setText("关注("
							+ TipsActivity.currentQuestion.getString("questionFocus") + ")");
						((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(
						 		ColorRes.grey));
					}
				}
				activity.adapter.notifyDataSetChanged();
			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				Toast.makeText(activity,
						jsonResponse.getString("errorMessage"), 3000)
						.show();
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
	}

}
