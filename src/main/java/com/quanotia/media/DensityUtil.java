/*
 * Adds 0.5 before truncating so the result rounds: 3dp at density 1.5 is 4.5 + 0.5 = 5 pixels.
 */
package com.quanotia.media;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen's density.
 */
public final class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
