/*
 * Covers the older face check in MyCameraActivity. A saved photo passes through the course-tree
 * request and the plan-node check to the face verification, which sets AppState.faceVerified and
 * finishes the screen. A failed result shows a retry dialog whose confirm restarts the camera
 * preview.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.quanotia.AppState;
import com.quanotia.resource.IdRes;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older face check: courseTree, checkPlanNode, then the saved photo to faceVerify.do. */
public class MyCameraActivityTest extends OldScreensTestSupport {

	@Test
	public void verifiesTheSavedPhoto() throws Exception {
		// Cleared first, so the assertion proves the verification set it.
		AppState.faceVerified = false;
		Intent intent = new Intent(app, MyCameraActivity.class).putExtra("personPlanId", "11");
		final MyCameraActivity activity = Robolectric.buildActivity(MyCameraActivity.class, intent).setup().get();
		// A small fixed byte sequence is written to photoPath, so there is a saved photo to send.
		try (FileOutputStream out = new FileOutputStream(activity.photoPath)) {
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xff, (byte) 0xd9});
		}
		// requestCourseTree starts the chain of requests; the screen finishes after the
		// verification reply.
		MyCameraActivity.requestCourseTree(activity);
		waitFor(() -> activity.isFinishing());
		assertTrue(AppState.faceVerified);
	}

	@Test
	public void failedCheckOffersRetryWhichRestartsThePreview() {
		MyCameraActivity activity = Robolectric.buildActivity(MyCameraActivity.class,
				new Intent(app, MyCameraActivity.class).putExtra("personPlanId", "11")).setup().get();
		// Creating the surface opens the camera, so the retry has a preview to restart.
		activity.surfaceCreated(activity.surfaceHolder);
		Bundle reply = new Bundle();
		// A non-zero "nFlag" with a "res" message is a failed result, which shows the retry
		// dialog.
		reply.putInt("nFlag", 1);
		reply.putString("res", "服务器错误");
		MyCameraActivity.onFaceVerifyResult(activity, reply);
		assertTrue(activity.retryDialog.isShowing());
		// Confirming the retry dialog restarts the preview on the same camera.
		activity.retryDialog.findViewById(IdRes.sure_btn).performClick();
		assertTrue(shadowOf(activity.camera).isPreviewing());
	}
}
