/*
 * Extends Handler without overriding handleMessage, so the default drops every message it gets.
 */
package com.quanotia.activity;

import android.os.Handler;

/**
 * Handler field of ExerciseActivity; nothing in this version posts to it, so it handles nothing.
 */
final class LoadHandler extends Handler {
	final ExerciseActivity activity;

	LoadHandler(ExerciseActivity activity) {
		this.activity = activity;
	}
}
