package com.frame.camera;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for the camera-framing library's helper (a library no registry serves): it works out
 * the face frame, a centred rectangle of 3:4 shape, 60% of the screen width wide.
 */
public class CameraHelper {

	public int left;
	public int top;
	public int right;
	public int bottom;

	public CameraHelper(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels * 3 / 5;
		left = (dm.widthPixels - width) / 2;
		right = left + width;
		top = dm.heightPixels / 10;
		bottom = top + width * 4 / 3;
	}
}
