/*
 * Runs on the camera callback with the JPEG bytes and builds the saved photo in stages: rotate,
 * make a 180° copy, crop through faceHelper, scale, then write. The file must be written before
 * requestCourseTree starts the chain that later sends the photo. Any exception closes the progress
 * dialog and stops the chain.
 */
package com.quanotia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * Photo taken by MyCameraActivity: turned by the phone's orientation, cropped to the framing
 * rectangle, scaled to 35% and saved as JPEG at photoPath; then the check starts with the
 * course-tree call (4 -> 5 -> 1 -> 14 in MainHandler).
 */
final class PictureListener implements Camera.PictureCallback {
	final MyCameraActivity activity;

	PictureListener(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		try {
			Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
			Matrix rotate = new Matrix();
			// Rotates by the activity's orientation around the point (width, height); createBitmap
			// with filtering then gives the rotated image.
			rotate.setRotate(activity.orientation, shot.getWidth(), shot.getHeight());
			shot = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), rotate, true);
			Matrix turn = new Matrix();
			turn.postRotate(180.0f);
			// A copy turned 180° is passed to cropBitmap along with the upright one; which of them
			// is used is decided there.
			Bitmap turned = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), turn, false);
			Bitmap face = activity.faceHelper.cropBitmap(shot, turned);
			Matrix scale = new Matrix();
			// Example: a 1000×800 crop becomes about 350×280.
			scale.postScale(0.35f, 0.35f);
			activity.bitmap = Bitmap.createBitmap(face, 0, 0, face.getWidth(), face.getHeight(), scale, true);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(activity.photoPath));
			try {
				activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				// The stream is closed even if compress throws.
				out.close();
			}
			// The pixels are freed once written, so activity.bitmap cannot be drawn after this
			// line.
			activity.bitmap.recycle();
			// The course-tree request is sent only after the file is fully written.
			MyCameraActivity.requestCourseTree(activity);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed decode, crop or write closes the progress dialog, and no request is sent.
			activity.progressDialog.dismiss();
		}
	}
}
