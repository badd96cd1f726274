/*
 * Test application that prepares Robolectric shadows in onCreate and then runs ApptEdu's own
 * start-up, which reads them.
 */
package com.quanotia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.quanotia.application.ApptEdu;
import com.quanotia.util.HttpHelper;

/**
 * The host's phone settings, made on Robolectric's shadows before the app's own start-up runs:
 * a device id (hex, as a phone's IMEI), the phone-state permission and free memory. Requests an
 * earlier test left running (the app's HTTP client is one static client) are cancelled first.
 */
public class HostApp extends ApptEdu {

	@Override
	public void onCreate() {
		// Cancelled with interruption first, so requests an earlier test started are dropped
		// before this test's handlers exist.
		HttpHelper.getClient().cancelAllRequests(true);
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB in bytes, which NetworkUtils.getAvailableMemory reports as 512.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		super.onCreate();
	}
}
