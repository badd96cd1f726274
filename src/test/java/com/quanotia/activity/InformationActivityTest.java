/*
 * Covers InformationActivity, the personal-information form. Each test starts with user "test"
 * logged in and the form loaded. The save path sends nickname, phone, email and an optional head
 * photo, then refreshes the stored user name and icon. The open PersonalActivity shows the new
 * name when it resumes. The form's checks must each show their message and send nothing. Taking a
 * photo must create its folder when the app folder is missing.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;
import com.quanotia.AppState;
import com.quanotia.resource.IdRes;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class InformationActivityTest extends AppTestBase {

	/**
	 * Application context used to read the stored preferences.
	 */
	Context ctx;
	/**
	 * The logged-in user's record as returned by logIn.
	 */
	JSONObject me;
	/**
	 * The form under test, opened afresh before every test.
	 */
	InformationActivity info;

	@Before
	public void openInformation() throws Exception {
		ctx = context();
		me = logIn("test", "123456");
		info = Robolectric.buildActivity(InformationActivity.class).setup().get();
		// The form counts as loaded once its questions layout has children.
		waitFor(() -> info.questionsLayout.getChildCount() > 0);
	}

	/** The form is loaded, a new nickname and head photo are saved, and the open personal centre shows them on return. */
	@Test
	public void savedNameAndPhotoReachThePersonalCentre() throws Exception {
		// The record is the stub server's live object, so a saved change is visible through it
		// without reloading.
		JSONObject record = PersonalSteps.user(server, me.getString("userId"));
		// The personal centre is opened first, then paused, so its resume later shows whether it
		// picks up the saved name.
		ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
		assertEquals(me.getString("userName"), text(personal.get(), ViewIds.username));
		personal.pause();
		assertEquals(record.optString("phoneNum"), info.phoneInput.getText().toString());
		assertEquals(record.optString("nickName"), info.nickNameInput.getText().toString());

		info.nickNameInput.setText("新昵称_1");
		info.phoneInput.setText("13800138000");
		info.emailInput.setText("new@example.com");
		// photoPath's folder may not exist yet, so it is created before a small JPEG is written
		// there as the chosen head photo.
		File head = new File(info.photoPath);
		head.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(head)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// Cleared first, so the assertion below proves the save itself set it.
		AppState.refreshUserInfo = false;
		info.save_info(null);
		waitFor(() -> info.successDialog.isShowing());
		assertEquals("新昵称_1", record.getString("nickName"));
		assertTrue(AppState.refreshUserInfo);
		// The refresh after the save stores the new name and icon for the header screens.
		waitFor(() -> PrefsHelper.getPref("userName", ctx).equals("新昵称_1"));
		assertEquals(record.getString("userIcon"), PrefsHelper.getPref("userIcon", ctx));

		// Confirming the success dialog closes the form.
		info.successDialog.findViewById(IdRes.sure_btn).performClick();
		assertTrue(info.isFinishing());
		// Resuming the paused personal centre must show the new nickname.
		personal.resume();
		assertEquals("新昵称_1", text(personal.get(), ViewIds.username));
		// AppState.infoUpdated reads false once the personal centre has resumed.
		assertFalse(AppState.infoUpdated);
	}

	/** Taking a head photo when the app's folder is missing makes the photo folder first. */
	@Test
	public void takingAPhotoMakesItsFolder() throws Exception {
		// The app folder "jsjp" is moved away so the photo's folder has to be created from
		// nothing; the rename must succeed or the test is meaningless.
		File app = new File(StorageUtils.getExternalDir(), "jsjp");
		assertTrue(app.renameTo(new File(StorageUtils.getExternalDir(), "jsjp.old")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
		// Opens the photo chooser dialog, whose take-photo button creates the photo's folder.
		info.do_select_photo(null);
		info.photoDialog.findViewById(IdRes.take_photo).performClick();
		assertTrue(new File(info.photoPath).getParentFile().isDirectory());
	}

	/** The form's checks, in their order, each with the code's message; nothing is sent while one fails. */
	@Test
	public void badInputIsRefusedWithItsMessage() throws Exception {
		// Each case is nickname, phone, email and the expected message, listed in the order the
		// form checks them; for example "张 三" is refused for its space before any length check,
		// and a 10-digit phone fails the phone check.
		String[][] cases = {
				{ "张 三", "13800138000", "a@b.cn", "昵称不能包含空格" },
				{ "", "13800138000", "a@b.cn", "请输入昵称" },
				{ "张三!", "13800138000", "a@b.cn", "昵称必须是中文、英文、数字、-或下划线" },
				{ "张", "13800138000", "a@b.cn", "昵称长度应为2-12位" },
				{ "abcdefghijklm", "13800138000", "a@b.cn", "昵称长度应为2-12位" },
				{ "张三", "1380013800", "a@b.cn", "请输入正确的手机号" },
				{ "张三", "13800138000", "a.b.cn", "请输入正确的邮箱" } };
		// The nickname before the bad attempts, compared afterwards to prove none of them reached
		// the server.
		String nick = PersonalSteps.user(server, me.getString("userId")).optString("nickName");
		for (String[] c : cases) {
			info.nickNameInput.setText(c[0]);
			info.phoneInput.setText(c[1]);
			info.emailInput.setText(c[2]);
			info.save_info(null);
			// Each refusal shows a new dialog, found as the latest one shown.
			Dialog shown = ShadowDialog.getLatestDialog();
			assertTrue(c[3], shown.isShowing());
			assertEquals(c[3], ((TextView) shown.findViewById(IdRes.content)).getText().toString());
			// Dismissed so the next case starts with no error dialog open.
			shown.dismiss();
		}
		assertEquals(nick, PersonalSteps.user(server, me.getString("userId")).optString("nickName"));

		// Valid input is saved, also when no head photo was ever chosen.
		new File(info.photoPath).delete();
		// A hyphen is among the allowed characters, so "张三-2" passes every check.
		info.nickNameInput.setText("张三-2");
		info.phoneInput.setText("13800138000");
		info.emailInput.setText("a@b.cn");
		info.save_info(null);
		waitFor(() -> info.successDialog.isShowing());
		assertEquals("张三-2", PersonalSteps.user(server, me.getString("userId")).getString("nickName"));
	}
}
