/*
 * Refusals use EnvelopeCallback's toast, shortened to LENGTH_SHORT here. A missing examFileUrl
 * throws and is only logged, so no download starts.
 */
package com.quanotia.activity;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Answer of loadExam.do for MediaLoadTestActivity: result "1000" carries the bank's examFileUrl,
 * which is then downloaded. Its toasts are short.
 */
final class MediaLoadExamCallback extends EnvelopeCallback<MediaLoadTestActivity> {
	MediaLoadExamCallback(MediaLoadTestActivity activity) {
		super(activity, "loadExam.do");
		toastLength = Toast.LENGTH_SHORT;
	}

	@Override
	void onResult(JSONObject json) throws Exception {
		activity.downloadExamFile(json.getString("examFileUrl"));
	}
}
