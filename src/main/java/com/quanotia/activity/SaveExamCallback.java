package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quanotia.AppState;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of saveTestPaper.do for ExamActivity. "1000": the paper is saved, its message is shown,
 * the course player is told through AppState.returnFlag ("ExamActivity:true") and the exam
 * closes; "1002": log in again; otherwise the errorMessage is shown.
 */
final class SaveExamCallback extends JsonHttpResponseHandler {
	final Context context;
	final ExamActivity activity;

	SaveExamCallback(Context context, ExamActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			String result = response.getString("result");
			if (result.equals("1002")) {
				activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			JSONObject json = new JSONObject(PrefsHelper.decrypt(response.getString("internal"), context));
			Logger.log("saveTestPaper.do: " + json);
			if (result.equals("1000")) {
				AppState.returnFlag = "ExamActivity:true";
				Toast.makeText(context, json.getString("message"), 3000).show();
				activity.finish();
			} else {
				Toast.makeText(context, json.getString("errorMessage"), 3000).show();
			}
		} catch (Exception e) {
			Logger.log("saveTestPaper.do: " + e.getMessage());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(context, HttpHelper.errorMessage, 3000).show();
	}
}
