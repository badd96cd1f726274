package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK's shrunk entry class: a and b are page start and end, c
 * the start-up call with the app title. Nothing is recorded.
 */
public final class d {

	public static void a(Context context, String page) {
		StatService.onPageStart(context, page);
	}

	public static void b(Context context, String page) {
		StatService.onPageEnd(context, page);
	}

	public static void c(Context context, String title) {
	}
}
