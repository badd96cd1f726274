package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK's class d, which the launcher calls at start-up with the
 * app title (c). Nothing is recorded.
 */
public final class d {

	public static void c(Context context, String title) {
	}
}
