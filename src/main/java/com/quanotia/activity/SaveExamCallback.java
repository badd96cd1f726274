/*
 * Reacts to the server's answer to ExamActivity's saveTestPaper.do request. EnvelopeCallback picks
 * onResult or onRefused, and both log the payload first.
 */
package com.quanotia.activity;

import android.content.Context;
import android.widget.Toast;

import com.quanotia.AppState;
import com.quanotia.util.Logger;

import org.json.JSONObject;

/**
 * Answer of saveTestPaper.do for ExamActivity (context is the activity itself), whose payload is
 * logged. "1000": the paper is saved, its message is shown, the course player is told through
 * AppState.returnFlag ("ExamActivity:true") and the exam closes.
 */
final class SaveExamCallback extends EnvelopeCallback<ExamActivity> {
	SaveExamCallback(Context context, ExamActivity activity) {
		super(activity, "saveTestPaper.do");
	}

	/**
	 * returnFlag is set before "message" is read. So if getString throws on a missing key, the
	 * flag is already set but finish is never reached and the exam stays open.
	 */
	@Override
	void onResult(JSONObject json) throws Exception {
		Logger.log(name + ": " + json);
		AppState.returnFlag = "ExamActivity:true";
		Toast.makeText(activity, json.getString("message"), 3000).show();
		activity.finish();
	}

	@Override
	void onRefused(JSONObject json) throws Exception {
		Logger.log(name + ": " + json);
		super.onRefused(json);
	}
}
