/*
 * Covers the settings screen and each screen it opens, all built with Robolectric activity
 * controllers. Tests cover navigation, the logout confirmation, sharing to an installed app,
 * password and feedback checks with their server round trips, the local about page and the version
 * screen's update offer. Refusal messages are read through dialogText from the latest shown
 * dialog, so each failed attempt must show a new dialog. Server-backed tests log in first, then
 * poll with waitFor until a toast or the finishing state shows that the asynchronous reply has
 * arrived.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.UpdateDialog;
import com.quanotia.resource.IdRes;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the screens it opens: password, feedback, about, version, share, log out. */
public class SettingsTest extends AppTestBase {

	/**
	 * Application context shared by the tests for preferences, assets and the shadow package
	 * manager.
	 */
	Context ctx = context();

	/**
	 * Reads the message view of the most recently shown dialog; with no dialog shown yet,
	 * getLatestDialog gives null and this throws.
	 */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(IdRes.content)).getText().toString();
	}

	@Test
	public void settingsEntriesOpenTheirScreens() {
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = screen.get();
		setting.show_modify_password(null);
		// getNextStartedActivity removes the intent it returns, so each later assertion sees only
		// the activity started by the call just before it.
		assertEquals(ModifyPassActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.show_feedback(null);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.show_about_us(null);
		assertEquals(AboutUsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Back from the opened screen, the settings images still show.
		screen.pause().stop().restart().start().resume();
		assertNotNull(setting.imageA.getDrawable());
		assertNotNull(setting.imageF.getDrawable());
		setting.show_update(null);
		assertEquals(VersionActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutAsksFirst() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.do_reload(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CancelConfirmDialog && dialog.isShowing());
		assertEquals("是否退出登录", dialogText());
		dialog.findViewById(IdRes.cancel_btn).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void shareSendsToTheNamedPlatform() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no app able to take the share intent, tapping the button only shows the
		// not-installed toast.
		setting.findViewById(com.quanotia.R.id.btn_sina).performClick();
		assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
		// An activity in the target package with a default ACTION_SEND text/plain filter lets the
		// shadow package manager resolve the share intent on the second tap.
		ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ShareActivity");
		shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(weibo);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(weibo, filter);
		setting.do_share(null);
		setting.findViewById(com.quanotia.R.id.btn_sina).performClick();
		Intent sent = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.sina.weibo", sent.getPackage());
		// The intent is aimed at that package and carries the activity's shareText as its text
		// extra.
		assertEquals(setting.shareText, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void passwordChecks() {
		ModifyPassActivity pass = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
		// Each row holds the old, new and confirmation passwords and the expected message. Every
		// field before the failing one is valid, which checks the order old, new, confirmation and
		// that checking stops at the first failure.
		String[][] cases = {
				{ "", "abcde", "abcde", "原密码不能为空" },
				{ "ab cde", "abcde", "abcde", "原密码不能包含空格" },
				{ "abcd", "abcde", "abcde", "原密码由5-20位字符组成" },
				{ "abcde", "", "abcde", "新密码不能为空" },
				{ "abcde", "abc@de", "abc@de", "新密码由5-20位字符组成" },
				{ "abcde", "abcdef", "", "确认密码不能为空" },
				{ "abcde", "abcdef", "abcdeg", "两次密码不同，请重新确认" } };
		for (String[] c : cases) {
			pass.oldPassword.setText(c[0]);
			pass.newPassword.setText(c[1]);
			pass.ensurePassword.setText(c[2]);
			pass.change_pass(null);
			assertEquals(c[3], dialogText());
		}
	}

	@Test
	public void changePasswordOnTheServer() throws Exception {
		// Logs in as the server's test user, whose password is 123456, so "bad-old-1" is refused
		// and the screen stays open.
		logIn("test", "123456");
		final ModifyPassActivity pass = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
		pass.oldPassword.setText("bad-old-1");
		pass.newPassword.setText("654321");
		pass.ensurePassword.setText("654321");
		pass.change_pass(null);
		// The wait accepts any toast other than success, so the test does not depend on the
		// server's exact error wording.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("密码修改成功"));
		assertTrue(!pass.isFinishing());
		pass.oldPassword.setText("123456");
		pass.change_pass(null);
		waitFor(() -> pass.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sessionExpiredGoesToLogin() {
		ModifyPassActivity pass = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
		// An empty result with nFlag 2 is handled as an expired session, and the handler starts
		// the login screen.
		Bundle b = new Bundle();
		b.putString("res", "");
		b.putInt("nFlag", 2);
		ModifyPassActivity.handleModifyResult(pass, b);
		assertEquals(LoginActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackSessionExpiredGoesToLogin() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The key stored under "key" is the one used to encrypt the internal payload, so the
		// handler can decrypt it; result 1002 then leads to the login screen.
		PrefsHelper.putPref(ctx, "key", "SessKey1");
		new FeedbackResponseHandler(feedback).onSuccess(200, null,
				new JSONObject().put("result", 1002).put("internal", CryptoUtils.encryptDes("{}", "SessKey1")));
		assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackChecks() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// 201 characters is over the 200-character limit, and the third case's phone number has 7
		// digits against the 11 required.
		String longText = new String(new char[201]).replace('\0', '字');
		String[][] cases = { { "", "13800000000", "请输入内容后再发表" }, { longText, "13800000000", "输入的字数最多为200字" },
				{ "很好", "1380000", "请输入11位手机号" } };
		for (String[] c : cases) {
			feedback.contentInput.setText(c[0]);
			feedback.phoneInput.setText(c[1]);
			feedback.do_feed_back(null);
			assertEquals(c[2], dialogText());
		}
	}

	@Test
	public void feedbackIsSent() throws Exception {
		logIn("test", "123456");
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.contentInput.setText("课程很好");
		feedback.phoneInput.setText("13800000000");
		feedback.do_feed_back(null);
		waitFor(() -> feedback.isFinishing());
		assertEquals("意见反馈提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutPageIsLocal() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(ViewIds.webview);
		assertEquals("file:///android_asset/aboutus.htm", shadowOf(web).getLastLoadedUrl());
		// read() returns a value above zero only if the asset exists and its first byte is
		// non-zero.
		assertTrue(ctx.getAssets().open("aboutus.htm").read() > 0);
	}

	@Test
	public void versionPageShowsVersionAndOffersUpdate() throws Exception {
		// The server's version is raised to 999 and a session key is fetched first, so the version
		// screen's own check finds a newer version and shows the update dialog.
		StartLoginSteps.setServerVersion(server, 999, false);
		StartLoginSteps.withKey();
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals("当前版本：V1.0.0", ((TextView) version.findViewById(ViewIds.versionText)).getText().toString());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
