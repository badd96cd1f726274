package com.quanotia.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.quanotia.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PhotoCaptureCallback
implements Camera.PictureCallback
{
  final MyCameraActivity activity;
  
  PhotoCaptureCallback(MyCameraActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Decodes the shot, rotates it by the sensor angle, and passes it with a 180-degree copy to
   * cropBitmap. The result is scaled to 35%, saved as JPEG to photoPath, and then the verify chain
   * starts with requestCourseTree.
   */
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    try
    {
      // decodeByteArray returns null for data it cannot decode. The next call then throws, and the
      // Exception catch skips requestCourseTree.
      this.activity.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      Matrix rotation = new Matrix();
      rotation.setRotate(this.activity.orientation, this.activity.bitmap.getWidth(), this.activity.bitmap.getHeight());
      this.activity.bitmap = Bitmap.createBitmap(this.activity.bitmap, 0, 0, this.activity.bitmap.getWidth(), this.activity.bitmap.getHeight(), rotation, true);
      Bitmap shot = this.activity.bitmap;
      Matrix flip = new Matrix();
      flip.postRotate(180.0F);
      Logger.log("orig:" + shot.getWidth() + "," + shot.getHeight());
      Bitmap flipped = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), flip, false);
      Bitmap cropped = this.activity.faceHelper.cropBitmap(this.activity.bitmap, flipped);
      Matrix scale = new Matrix();
      scale.postScale(0.35F, 0.35F);
      // Scales each side by 0.35, so 1000x800 becomes 350x280.
      this.activity.bitmap = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), scale, true);
      File photoFile = new File(this.activity.photoPath);
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(photoFile));
      try
      {
        this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
      }
      finally
      {
        out.close();
      }
      // Recycled after saving, so activity.bitmap must not be drawn after this point.
      this.activity.bitmap.recycle();
      MyCameraActivity.requestCourseTree(this.activity);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    catch (OutOfMemoryError error)
    {
      // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Here it ends
      // the activity.
      error.printStackTrace();
      this.activity.finish();
    }
  }
}
