/*
 * Reads the display's pixel width and height from the static ApplicationContext.appContext on
 * every call, so that field must be set before either method runs.
 */
package com.quanotia.util;

import com.quanotia.application.ApplicationContext;

/**
 * Screen size in pixels, read from the application context.
 */
public final class ScreenUtils {

	public static int getScreenWidth() {
		return ApplicationContext.appContext.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return ApplicationContext.appContext.getResources().getDisplayMetrics().heightPixels;
	}
}
