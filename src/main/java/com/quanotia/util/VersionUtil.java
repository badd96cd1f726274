/*
 * Looks up the app's own package info afresh on each call and returns its versionName or
 * versionCode.
 */
package com.quanotia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and code.
 */
public final class VersionUtil {

	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown unchecked, so callers need no try block; the lookup is always of the app's
			// own package name.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		return info(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return info(context).versionCode;
	}
}
