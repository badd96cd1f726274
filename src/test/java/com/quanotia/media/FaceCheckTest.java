/*
 * Tests the face-photo activity. camera builds it for a plan and calls surfaceCreated itself, so
 * the camera preview runs before any photo is taken. The first test refuses a photo while the
 * device angle is not upright. It then feeds a 640x480 JPEG to the picture callback and expects a
 * cropped file and a cleared face-check flag once the server accepts. The second test passes
 * verify replies in directly and expects a retry dialog both for a refused match and for a failed
 * call.
 */
package com.quanotia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quanotia.AppState;
import com.quanotia.resource.IdRes;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FaceCheckTest extends PlayerTestBase {

	static MyCameraActivity camera(String personPlanId) {
		Intent intent = new Intent(context(), MyCameraActivity.class)
				.putExtra("personPlanId", personPlanId).putExtra("FlagFace", 0);
		MyCameraActivity c = Robolectric.buildActivity(MyCameraActivity.class, intent).setup().get();
		// Surface callbacks do not fire on their own here, so this call starts the preview.
		c.surfaceCreated(c.surfaceHolder);
		return c;
	}

	/** On a phone 1080 pixels wide, the 480-wide photo is cropped to the frame in its own pixels. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void uprightPhotoIsCroppedSentAndAccepted() throws Exception {
		logIn("test", "123456");
		MyCameraActivity c = camera(plans().getJSONObject(0).getString("personPlanId"));
		// At orientation 90 the posture dialog appears, and the button stays usable for another
		// try.
		c.orientation = 90;
		c.take_photo(c.okButton);
		assertTrue("not upright", c.postureDialog.isShowing());
		assertTrue("the button still takes a photo", c.okButton.isClickable());
		c.postureDialog.dismiss();

		// Set here so the test can see an accepted check clear it.
		AppState.faceVerifyRequired = true;
		c.orientation = 270;
		c.take_photo(c.okButton);
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The callback writes to photoPath, so its folder must exist first.
		new File(c.photoPath).getParentFile().mkdirs();
		c.pictureCallback.onPictureTaken(jpeg.toByteArray(), c.camera);
		assertTrue(new File(c.photoPath).length() > 0);
		// 288 frame pixels times 0.35 is 100.8, which rounds to 101.
		assertEquals("the frame's 288 pixels, scaled by 0.35", 101, BitmapFactory.decodeFile(c.photoPath).getWidth());
		waitFor(c::isFinishing);
		assertFalse(AppState.faceVerifyRequired);
	}

	@Test
	public void refusedFaceOffersRetry() {
		MyCameraActivity c = camera("1");
		// nFlag 0 carries a server reply, and code 01 is a refusal whose errorMessage is shown as
		// a toast.
		MyCameraActivity.onFaceVerifyResult(c, reply(0, "{\"code\":\"01\",\"errorMessage\":\"比对未通过\"}"));
		assertTrue(c.retryDialog.isShowing());
		assertEquals("比对未通过", ShadowToast.getTextOfLatestToast());
		// Confirming the retry dismisses the dialog and restarts the preview.
		c.retryDialog.findViewById(IdRes.sure_btn).performClick();
		assertFalse(c.retryDialog.isShowing());
		assertTrue(shadowOf(c.camera).isPreviewing());

		MyCameraActivity.onFaceVerifyResult(c, reply(1, "服务器错误"));
		assertTrue("a failed call offers a retry too", c.retryDialog.isShowing());
	}
}
