/*
 * Exercises the home screen (IndexActivity): after login it fills plan rows, practice categories,
 * the user header and the exam version from the stub server. The entry buttons start their
 * screens, and the service dialog places a call. The carousel handler stops posting once the
 * activity is destroyed. PhotoActivity is also covered, opened at a chosen index.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.AppTestBase;
import com.quanotia.application.ApplicationContext;
import com.quanotia.resource.IdRes;
import com.quanotia.util.AppConstants;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class IndexActivityTest extends AppTestBase {

	@Test
	public void homeShowsPlansCategoriesUserAndExamVersion() throws Exception {
		logIn("test", "123456");
		// The version is emptied so that the wait below can see the home screen fill it.
		AppState.version = "";
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LinearLayout rows = (LinearLayout) home.findViewById(ViewIds.mycourse_layout);
		ImageView avatar = (ImageView) home.findViewById(ViewIds.index_head);
		// The avatar and the first row's picture load asynchronously, so the wait holds until both
		// drawables are set.
		waitFor(() -> rows.getChildCount() > 0 && AppState.version.length() > 0 && avatar.getDrawable() != null
				&& ((ImageView) rows.getChildAt(0).findViewById(ViewIds.videoimg)).getDrawable() != null);

		JSONArray plans = plans();
		// One row is built per plan returned by the server.
		assertEquals(plans.length(), rows.getChildCount());
		assertEquals(plans.getJSONObject(0).getString("planName"),
				((TextView) rows.getChildAt(0).findViewById(ViewIds.className)).getText().toString());
		JSONArray catypes = server.data().getJSONArray("catypes");
		LinearLayout exercises = (LinearLayout) home.findViewById(ViewIds.exercise_course);
		// One practice entry is built per category in the server's "catypes".
		assertEquals(catypes.length(), exercises.getChildCount());
		assertEquals(catypes.getJSONObject(0).getString("catypeName"), text(exercises.getChildAt(0), ViewIds.catype_name));
		assertEquals(PrefsHelper.getPref("userName", home), ((TextView) home.findViewById(ViewIds.username)).getText().toString());
		// A positive port shows the application started its DRM server while the home screen
		// opened.
		assertTrue(((ApplicationContext) home.getApplication()).getDrmServerPort() > 0);
	}

	@Test
	public void homeOpensForATrainingTypeWithoutItsOwnBackground() throws Exception {
		// With app code "nt" the carousel area gets no background of its own, which the assertion
		// below checks.
		AppConstants.appCode = "nt";
		logIn("test", "123456");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertNull(home.findViewById(ViewIds.ad_images).getBackground());
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		// No login here; the entry buttons start their screens without a session.
		ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity home = screen.get();
		View root = home.getWindow().getDecorView();
		// Pending intents from setup are cleared, so each startedBy below returns the intent of
		// the click just made.
		shadowOf(home).clearNextStartedActivities();

		// byText finds the view showing that label inside the window's view tree.
		byText(root, "设置").performClick();
		assertEquals(SettingActivity.class.getName(), startedBy(home).getComponent().getClassName());
		home.findViewById(ViewIds.index_head).performClick();
		assertEquals(PersonalActivity.class.getName(), startedBy(home).getComponent().getClassName());
		byText(root, "课程交流").performClick();
		Intent exchange = startedBy(home);
		assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals("课程交流", exchange.getCharSequenceExtra("title").toString());
		// The exchange board opens with type id "1" for the "课程交流" board, the same type
		// ProblemActivity labels "课程交流".
		assertEquals("1", exchange.getStringExtra("typeId"));

		byText(root, "客服").performClick();
		assertTrue(home.serviceDialog.isShowing());
		// The dialog's text holds the number to be called.
		String shown = ((TextView) home.serviceDialog.findViewById(IdRes.content)).getText().toString();
		home.serviceDialog.findViewById(IdRes.sure_btn).performClick();
		Intent call = startedBy(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call URI is "tel:" plus only the digits of the shown text; for example "400-123"
		// would give "tel:400123".
		assertEquals("tel:" + shown.replaceAll("\\D", ""), call.getDataString());

		// Back does not finish the home screen; it shows the exit dialog.
		home.onBackPressed();
		assertTrue(home.exitDialog.isShowing());

		// Once the screen is gone, the carousel posts no more.
		screen.pause().stop().destroy();
		// After destroy, no message with what 1 is left queued, so the carousel stops advancing.
		assertFalse(home.carouselHandler.hasMessages(1));
	}

	@Test
	public void photoShowsTheChosenPictureFullScreen() throws Exception {
		logIn("test", "123456");
		java.util.ArrayList<String> urls = new java.util.ArrayList<String>();
		// The first URL points to no file, so a drawable appearing proves index 1 is the one
		// loaded.
		urls.add(server.url() + "/none.jpg");
		// The second URL joins HttpHelper.rootUrl with the first plan's "showImage" path.
		urls.add(com.quanotia.util.HttpHelper.rootUrl + plans().getJSONObject(0).getString("showImage"));
		Intent intent = new Intent(context(), PhotoActivity.class)
				.putStringArrayListExtra("urls", urls).putExtra("index", 1);
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		ImageView image = (ImageView) photo.findViewById(ViewIds.img_photo);
		waitFor(() -> image.getDrawable() != null);
		// Tapping the full-screen picture closes the viewer.
		image.performClick();
		assertTrue(photo.isFinishing());
	}
}
