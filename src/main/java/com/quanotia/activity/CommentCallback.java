package com.quanotia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of SimulationActivity's comment or reply (revertInfo.do); view is the send button, tag
 * "1" for a comment. On success the current page's comments are loaded again from the first page.
 */
final class CommentCallback extends JsonHttpResponseHandler {
	final SimulationActivity activity;
	final View view;

	CommentCallback(SimulationActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			String result = response.getString("result");
			if (result.equals("1002")) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			JSONObject json = new JSONObject(PrefsHelper.decrypt(response.getString("internal"), activity));
			if (result.equals("1000")) {
				Toast.makeText(activity, view.getTag().toString().equals("1") ? "评论成功" : "回复成功", 2000).show();
				View page = (View) activity.pageViews.get(activity.currentIndex);
				((QuestionTag) page.getTag()).pageNum = 1;
				((LinearLayout) page.findViewById(ViewIds.user_comments)).removeAllViews();
				activity.loadRevertInfo(activity.currentIndex);
			} else {
				activity.commentDialog = new ConfirmDialog(activity, StyleIds.mydialog, json.getString("errorMessage"));
				activity.commentDialog.show();
			}
		} catch (Exception e) {
			Logger.log("revertInfo.do: " + e.getMessage());
		}
	}
}
