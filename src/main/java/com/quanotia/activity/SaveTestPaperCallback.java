/*
 * Hands ClassCallback the label "saveTestPaper.do"; all handling of the answer is inherited and
 * none is added here.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's saveTestPaper.do call.
 */
final class SaveTestPaperCallback extends ClassCallback {
	SaveTestPaperCallback(Context context, ClassActivity activity) {
		super(context, activity, "saveTestPaper.do");
	}
}
