/*
 * Tests the start path with Robolectric and the stub server: the launcher's version text and
 * hand-off to login, training-type choice, province and area choice, city or enterprise lists,
 * login success and failure, auto-login from another app's intent, forced and optional update
 * downloads, and the device string when no device id exists. Much of the app's state sits in
 * static fields such as AppConstants.appCode and HttpHelper's URLs. The tests set those fields
 * directly and read them back.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;
import com.quanotia.custom.UpdateDialog;
import com.quanotia.custom.VersionChecker;
import com.quanotia.device.DeviceInfoEncoder;
import com.quanotia.resource.IdRes;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start, region choice, training type, login, auto-login and the version check. */
public class StartLoginTest extends AppTestBase {

	/**
	 * Application context for preferences, system services and the shadow package manager.
	 */
	Context ctx = context();

	/** Also LauncherActivityTest's (merged): the same path, with its checks of "impf" and the shown button. */
	@Test
	public void launcherShowsVersionThenOpensLogin() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertEquals("版本：V1.0.0", ((TextView) launcher.findViewById(ViewIds.tv_ver)).getText().toString());
		assertTrue(PrefsHelper.getPref("impf", launcher).length() > 0);
		// Advances the main looper by 2000 ms so the launcher's delayed switch to the login screen
		// runs.
		idleFor(2000);
		Intent next = startedBy(launcher);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(ViewIds.btn_ok));
		assertTrue(login.findViewById(ViewIds.btn_ok).isShown());
	}

	@Test
	public void launcherOpensForATrainingTypeWithoutItsOwnBackground() {
		// appCode is set before the launcher is built, so the launcher finds no background
		// drawable for that training type.
		AppConstants.appCode = "nt";
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertNull(launcher.findViewById(ViewIds.iv_bg).getBackground());
		idleFor(2000);
		assertEquals(LoginActivity.class.getName(), startedBy(launcher).getComponent().getClassName());
	}

	@Test
	public void trainingTypeTileSetsCodeAndName() {
		LoginTypeActivity type = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
		// The tile stores its code and display name in static AppConstants fields, then finishes.
		type.findViewById(ViewIds.btn_jxjy).performClick();
		assertEquals("cy", AppConstants.appCode);
		assertEquals("继续教育", AppConstants.displayName);
		assertTrue(type.isFinishing());
	}

	@Test
	public void provinceSearchThenProvinceAndArea() throws Exception {
		final ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		waitFor(() -> province.adapter.getCount() > 0);
		ProvinceInfo first = province.items.get(0);
		// Typing the first province's name filters the grouped adapter, so every province left in
		// any group must contain that text.
		province.keyText.setText(first.provinceName);
		for (ProvinceGroup g : province.adapter.groups) {
			for (ProvinceInfo p : g.provinces) {
				assertTrue(p.provinceName.contains(first.provinceName));
			}
		}
		// The search screen is finished before the shared step opens a fresh province screen.
		province.finish();

		StartLoginSteps.pickFirstProvinceAndArea();
		// The primary API URL ends in /jpv2 and is also saved under "address", beside non-empty
		// province and area numbers.
		assertTrue(HttpHelper.apiUrlPrimary.endsWith("/jpv2"));
		assertEquals(HttpHelper.apiUrlPrimary, PrefsHelper.getPref("address", ctx));
		assertFalse(PrefsHelper.getPref("provnum", ctx).isEmpty());
		assertFalse(PrefsHelper.getPref("areanum", ctx).isEmpty());
	}

	@Test
	public void enterpriseAndSafetyListsForNtAndAq() throws Exception {
		StartLoginSteps.withKey();
		// For both codes, once the list loads, the city screen's button shows the
		// choose-enterprise label.
		for (String code : new String[] { "nt", "aq" }) {
			AppConstants.appCode = code;
			Intent in = new Intent(ctx, CityActivity.class).putExtra("province", "p").putExtra("dept", "d");
			final CityActivity city = Robolectric.buildActivity(CityActivity.class, in).setup().get();
			waitFor(() -> city.adapter.getCount() > 0);
			assertEquals("选择企业", city.cityButton.getText().toString());
		}
	}

	@Test
	public void loginSavesUserAndOpensHome() throws Exception {
		LoginActivity login = StartLoginSteps.loginOnScreen(server, "test", "123456");
		// Login replies asynchronously, so the test first peeks without consuming the intent, then
		// takes it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertFalse(PrefsHelper.getPref("userId", ctx).isEmpty());
		assertFalse(PrefsHelper.getPref("userName", ctx).isEmpty());
		assertEquals("test", PrefsHelper.getPref("usertextname", ctx));
		// rootUrl is the primary API URL with /jpv2 removed.
		assertEquals(HttpHelper.apiUrlPrimary.replaceAll("/jpv2", ""), HttpHelper.rootUrl);
	}

	@Test
	public void wrongPasswordShowsServerError() throws Exception {
		final LoginActivity login = StartLoginSteps.loginOnScreen(server, "test", "wrong-password");
		// The button going back to its idle label marks the end of the failed request. A non-empty
		// toast, no started screen and an empty userId show that the failure was reported and
		// nothing was stored.
		waitFor(() -> login.loginButton.getText().toString().equals("登录"));
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", PrefsHelper.getPref("userId", ctx));
	}

	@Test
	public void emptyFieldsAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Checks run province first, then user name, then password, and each shows its own toast.
		login.loginButton.performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		login.provinceView.setText("江苏");
		login.areaView.setText("南京");
		login.loginButton.performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login.userNameView.setText("test");
		login.loginButton.performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keyRequestFailureResetsLogin() throws Exception {
		// The key server is a port nobody listens on, and the client does not retry.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		// Port 0 gives a free port, which is closed right after, so connections to it are refused.
		HttpHelper.apiUrlPrimary = "http://127.0.0.1:" + closed.getLocalPort() + "/jpv2";
		closed.close();
		// No retries and a zero timeout make the failure arrive quickly; the last line sets
		// retries back to 5 and the timeout to 1500.
		HttpHelper.getClient().setMaxRetriesAndTimeout(0, 0);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.provinceView.setText("江苏");
		login.areaView.setText("南京");
		login.userNameView.setText("test");
		login.passwordView.setText("123456");
		login.loginButton.performClick();
		// While the request runs, the button shows the in-progress text; after the failure the
		// toast is HttpHelper.errorMessage.
		assertEquals("在登录过程中,请稍后....", login.loginButton.getText().toString());
		waitFor(() -> login.loginButton.getText().toString().equals("登录"));
		assertEquals(HttpHelper.errorMessage, ShadowToast.getTextOfLatestToast());
		HttpHelper.getClient().setMaxRetriesAndTimeout(5, 1500);
	}

	@Test
	public void serverErrorResultsReachTheScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		android.os.Bundle b = new android.os.Bundle();
		b.putString("res", "用户不存在");
		b.putInt("nFlag", 1);
		// With nFlag 1 the server text is shown as a toast, except that "50" is replaced by a
		// message addressed to the typed user name.
		LoginActivity.handleLoginResult(login, b);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		b.putString("res", "50");
		b.putInt("nFlag", 1);
		login.userNameView.setText("test");
		LoginActivity.handleLoginResult(login, b);
		assertEquals("test您好，请使用电脑访问并登陆。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoLoginFromAnotherApp() throws Exception {
		// dept points at the stub server itself, so the launcher accepts it, logs in as the named
		// user, opens the home screen and sets rootUrl to that server.
		Intent in = new Intent(ctx, LauncherActivity.class)
				.putExtra("dept", server.url()).putExtra("userName", "test").putExtra("area", "1");
		final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, in).setup().get();
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		assertEquals(IndexActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		assertEquals(server.url(), HttpHelper.rootUrl);
		assertFalse(PrefsHelper.getPref("userId", ctx).isEmpty());
	}

	/** A dept on another server than the app's is not taken: the launcher opens the login screen. */
	@Test
	public void autoLoginNamingAnotherServerOpensLogin() {
		String own = HttpHelper.apiUrlPrimary;
		Intent in = new Intent(ctx, LauncherActivity.class)
				.putExtra("dept", "http://other.example").putExtra("userName", "test").putExtra("area", "1");
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, in).setup().get();
		assertEquals(own, HttpHelper.apiUrlPrimary);
		idleFor(2000);
		assertEquals(LoginActivity.class.getName(), startedBy(launcher).getComponent().getClassName());
	}

	/** The server offers version 999 (forced or not); the login screen's check shows the update dialog. */
	private LoginActivity offerUpdate(boolean forcibly) throws Exception {
		StartLoginSteps.setServerVersion(server, 999, forcibly);
		LoginActivity login = StartLoginSteps.withKey();
		// The checker is run directly against the login screen, and the wait covers the dialog
		// that appears once the asynchronous version fetch returns.
		new VersionChecker(login, IndexActivity.class, 1).checkVersion();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
		return login;
	}

	@Test
	public void forcedUpdateDownloadsAndChecksSignature() throws Exception {
		LoginActivity login = offerUpdate(true);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// A forced update hides cancel. Confirm shows the progress bar, and the dialog closes when
		// the download ends.
		assertEquals(View.GONE, dialog.findViewById(IdRes.cancel_btn).getVisibility());
		dialog.findViewById(IdRes.sure_btn).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(IdRes.loadingbar).getVisibility());
		waitFor(() -> !dialog.isShowing());
		// The download is written to jsjp/jsjp.apk under the external directory and must be
		// non-empty.
		assertTrue(new File(StorageUtils.getExternalDir() + "/jsjp/jsjp.apk").length() > 0);
		// The file is not an APK signed like this app, so the signature check offers no install.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void optionalUpdateCanBeCancelled() throws Exception {
		LoginActivity login = offerUpdate(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(IdRes.cancel_btn).getVisibility());
		File apk = new File(StorageUtils.getExternalDir() + "/jsjp/jsjp.apk");
		// Deleting any earlier file means the size check below measures only this download.
		apk.delete();
		// Cancelled while it downloads: the download stops.
		dialog.findViewById(IdRes.sure_btn).performClick();
		dialog.findViewById(IdRes.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling an optional update goes on to the home screen.
		assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The half-second pause gives a download that kept running time to grow, so a file under
		// 64 KiB shows that it stopped.
		Thread.sleep(500);
		assertTrue(apk.length() < 64 * 1024);
	}

	@Test
	public void failedDownloadOffersTheUpdateAgain() throws Exception {
		offerUpdate(true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With the server stopped, the download fails. The dialog stays open with its message
		// shown again, the progress bar hidden and confirm clickable for another try.
		server.stop();
		dialog.findViewById(IdRes.sure_btn).performClick();
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(IdRes.content).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(IdRes.loadingbar).getVisibility());
		assertTrue(dialog.findViewById(IdRes.sure_btn).isClickable());
	}

	@Test
	public void deviceWithoutADeviceIdGetsItsDeviceString() {
		// With a null device id and cleared appconfig preferences, encode stores a uuid of 32
		// lowercase hex digits and returns a string of length 53.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		ctx.getSharedPreferences("appconfig", 0).edit().clear().commit();
		assertEquals(53, DeviceInfoEncoder.encode(ctx).length());
		assertTrue(ctx.getSharedPreferences("appconfig", 0).getString("uuid", "").matches("[0-9a-f]{32}"));
	}
}
