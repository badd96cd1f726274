/*
 * Sets MyCameraActivity.orientation from each accelerometer reading, so the field always holds the
 * latest one; other sensor types are ignored.
 */
package com.quanotia.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer of MyCameraActivity: keeps the phone's orientation (0, 90, 180 or 270) from the
 * axis gravity lies along; take_photo allows a shot only at 270, the phone held upright.
 */
final class SensorListener implements SensorEventListener {
	final MyCameraActivity activity;

	SensorListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Readings are in m/s² with gravity near 9.8, and x is tested before y. On its side with x
	 * near 9.8 gives 0, x near -9.8 gives 180 and y near -9.8 gives 90. Anything else gives 270,
	 * whether upright with y near 9.8 or lying flat.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			if (x > 7.0f) {
				activity.orientation = 0;
			} else if (x < -7.0f) {
				activity.orientation = 180;
			} else if (y < -7.0f) {
				activity.orientation = 90;
			} else {
				activity.orientation = 270;
			}
		}
	}
}
