package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK's entry class under the shrunk name the launcher calls:
 * c is the start-up call with the app title, whose real name the code doesn't show. Nothing is
 * recorded.
 */
public final class d {

	public static void c(Context context, String title) {
	}
}
