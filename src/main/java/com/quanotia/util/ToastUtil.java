/*
 * Every overload ends in one Toast.makeText call, and the two-argument forms use LENGTH_SHORT.
 * duration takes Toast.LENGTH_SHORT or LENGTH_LONG, and calls belong on a thread with a looper,
 * normally the main one.
 */
package com.quanotia.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen. showToast and showFor are the same call under the names some screens
 * use.
 */
public final class ToastUtil {

	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showFor(Context context, String msg, int duration) {
		show(context, msg, duration);
	}
}
