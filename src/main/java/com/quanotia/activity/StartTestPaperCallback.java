/*
 * Hands ClassCallback the label "startTestPaper.do"; everything about handling the answer is
 * inherited unchanged.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's startTestPaper.do call.
 */
final class StartTestPaperCallback extends ClassCallback {
	StartTestPaperCallback(Context context, ClassActivity activity) {
		super(context, activity, "startTestPaper.do");
	}
}
