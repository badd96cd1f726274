package com.quanotia.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationSensorListener
implements SensorEventListener
{
  final MyCameraActivity activity;
  
  OrientationSensorListener(MyCameraActivity paramMyCameraActivity)
  {
    this.activity = paramMyCameraActivity;
  }
  
  public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {}
  
  public final void onSensorChanged(SensorEvent paramSensorEvent)
  {
    // Type 1 is the accelerometer. A reading above 7 or below -7 on an axis means gravity lies
    // mostly along that axis.
    if (paramSensorEvent.sensor.getType() == 1)
    {
      float f1 = paramSensorEvent.values[0];
      float f2 = paramSensorEvent.values[1];
      if (f1 > 7.0D)
      {
    	  this.activity.orientation = 0;
        return;
      }
      if (f1 < -7.0D)
      {
    	  this.activity.orientation = 180;
        return;
      }
      if (f2 < -7.0D)
      {
    	  this.activity.orientation = 90;
        return;
      }
      // x is checked before y. Anything left over, including a device lying flat, maps to 270.
      this.activity.orientation = 270;
    }
  }
}
