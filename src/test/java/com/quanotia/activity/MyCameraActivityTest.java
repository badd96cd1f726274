package com.quanotia.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanotia.AppState;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older face check: courseTree, checkPlanNode, then the saved photo to faceVerify.do. */
public class MyCameraActivityTest extends OldScreensTestSupport {

	@Test
	public void verifiesTheSavedPhoto() throws Exception {
		AppState.faceVerified = false;
		Intent intent = new Intent(app, MyCameraActivity.class).putExtra("personPlanId", "11");
		final MyCameraActivity activity = Robolectric.buildActivity(MyCameraActivity.class, intent).setup().get();
		try (FileOutputStream out = new FileOutputStream(activity.photoPath)) {
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xff, (byte) 0xd9});
		}
		MyCameraActivity.requestCourseTree(activity);
		waitFor(() -> activity.isFinishing());
		assertTrue(AppState.faceVerified);
	}
}
