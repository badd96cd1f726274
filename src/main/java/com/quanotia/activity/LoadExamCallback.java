/*
 * Refusals use EnvelopeCallback's toast, shortened to LENGTH_SHORT in the constructor. A missing
 * examFileUrl throws and is only logged, so no download starts.
 */
package com.quanotia.activity;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Answer of loadExam.do for LoadTestActivity: result "1000" carries the bank's examFileUrl, which is then
 * downloaded. Its toasts are short.
 */
final class LoadExamCallback extends EnvelopeCallback<LoadTestActivity> {
	LoadExamCallback(LoadTestActivity activity) {
		super(activity, "loadExam.do");
		toastLength = Toast.LENGTH_SHORT;
	}

	@Override
	void onResult(JSONObject json) throws Exception {
		activity.downloadExamFile(json.getString("examFileUrl"));
	}
}
