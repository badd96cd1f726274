/*
 * Maps accelerometer readings to a rotation angle in activity.orientation, which the photo capture
 * uses to rotate the shot.
 */
package com.quanotia.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationSensorListener
implements SensorEventListener
{
  final MyCameraActivity activity;
  
  OrientationSensorListener(MyCameraActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
  
  public final void onSensorChanged(SensorEvent event)
  {
    // A reading above 7 or below -7 on an axis means gravity lies
    // mostly along that axis.
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    {
      float x = event.values[0];
      float y = event.values[1];
      // The checks run in order: x above 7, x below -7, y below -7; anything else falls to 270.
      // Example: x 2 and y 9 give 270, and x -8 gives 180.
      if (x > 7.0D)
      {
    	  this.activity.orientation = 0;
        return;
      }
      if (x < -7.0D)
      {
    	  this.activity.orientation = 180;
        return;
      }
      if (y < -7.0D)
      {
    	  this.activity.orientation = 90;
        return;
      }
      this.activity.orientation = 270;
    }
  }
}
