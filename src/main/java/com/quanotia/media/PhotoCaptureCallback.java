package com.quanotia.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.quanotia.BitmapCropper;
import com.quanotia.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PhotoCaptureCallback
implements Camera.PictureCallback
{
  final MyCameraActivity activity;
  
  PhotoCaptureCallback(MyCameraActivity paramMyCameraActivity)
  {
    this.activity = paramMyCameraActivity;
  }
  
  /**
   * Decodes the shot, rotates it by the sensor angle, and passes it with a 180-degree copy to
   * cropBitmap. The result is scaled to 35%, saved as JPEG to photoPath, and then the verify chain
   * starts with requestCourseTree.
   */
  public final void onPictureTaken(byte[] data, Camera paramCamera)
  {
    try
    {
      // decodeByteArray returns null for data it cannot decode. The next call then throws, and the
      // Exception catch skips requestCourseTree.
      this.activity.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      Matrix localMatrix = new Matrix();
      localMatrix.setRotate(this.activity.orientation, this.activity.bitmap.getWidth(), this.activity.bitmap.getHeight());
      this.activity.bitmap = Bitmap.createBitmap(this.activity.bitmap, 0, 0, this.activity.bitmap.getWidth(), this.activity.bitmap.getHeight(), localMatrix, true);
      BitmapCropper localBitmapHelper = this.activity.faceHelper;
      Bitmap localBitmap1 = this.activity.bitmap;
      Matrix localMatrix2 = new Matrix();
      localMatrix2.postRotate(180.0F);
      Logger.log("orig:" + localBitmap1.getWidth() + "," + localBitmap1.getHeight());
      Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight(), localMatrix2, false);
      Bitmap localBitmap3 = this.activity.faceHelper.cropBitmap(this.activity.bitmap, localBitmap2);
      Matrix localMatrix3 = new Matrix();
      localMatrix3.postScale(0.35F, 0.35F);
      // Scales each side by 0.35, so 1000x800 becomes 350x280.
      this.activity.bitmap = Bitmap.createBitmap(localBitmap3, 0, 0, localBitmap3.getWidth(), localBitmap3.getHeight(), localMatrix3, true);
      File localFile = new File(this.activity.photoPath);
      BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
      try
      {
        this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
        localBufferedOutputStream.flush();
      }
      finally
      {
        localBufferedOutputStream.close();
      }
      // Recycled after saving, so activity.bitmap must not be drawn after this point.
      this.activity.bitmap.recycle();
      MyCameraActivity.requestCourseTree(this.activity);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Here it ends
      // the activity.
      localOutOfMemoryError.printStackTrace();
      this.activity.finish();
    }
  }
}
