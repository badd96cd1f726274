/*
 * Supplies only the call name, so the payload is just logged by ClassCallback.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's playCourseExam.do call.
 */
final class PlayCourseExamCallback extends ClassCallback {
	PlayCourseExamCallback(Context context, ClassActivity activity) {
		super(context, activity, "playCourseExam.do");
	}
}
