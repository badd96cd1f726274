/*
 * Returns the absolute path of the shared external storage root, under which callers add the app's
 * own folders.
 */
package com.quanotia.util;

import android.os.Environment;

/**
 * Root of the app's files ("/jsjp/..." is put after it).
 */
public final class StorageUtils {

	public static String getExternalDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
