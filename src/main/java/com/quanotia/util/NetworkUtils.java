/*
 * Queries system services afresh on each call for the kind of the active connection and for free
 * memory, keeping no state between calls.
 */
package com.quanotia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type and free memory of the device.
 */
public final class NetworkUtils {

	/**
	 * The app's own codes, not ConnectivityManager's, so results must be compared with these.
	 */
	public static final int TYPE_WIFI = 10000;
	public static final int TYPE_MOBILE = 10001;
	public static final int TYPE_NONE = 10002;

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected network other than Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	/** Free memory in MB. */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Integer division floors bytes to whole MB: 536870912 bytes gives 512, and anything under
		// 1048576 gives 0.
		return info.availMem / (1024 * 1024);
	}
}
