/*
 * Writes debug lines under tag quanotia; a null message is logged as the text null.
 */
package com.quanotia.util;

import android.util.Log;

/**
 * Debug log of the app, under one tag.
 */
public final class Logger {

	public static void log(String msg) {
		Log.d("quanotia", String.valueOf(msg));
	}
}
