/*
 * Shows a full-screen launch screen with a background chosen by the app code and the version name.
 * It then either schedules message 0 on its handler after two seconds or starts an automatic login
 * from the intent extras. Auto-login runs only for app code "cx" with a dept whose scheme and
 * authority match HttpHelper.apiUrl. onDestroy cancels a pending message 0, and onTrimMemory drops
 * the layout once the UI is hidden.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.VersionUtil;

public class LauncherActivity extends BaseActivity {

	Handler handler = new LauncherMessageHandler(this);
	RelativeLayout background;

	String userName, dept, area;

	ActivityHandlerHolder autoLogin;
	/**
	 * Set only when auto-login begins, so other code can tell the delayed-message path from the
	 * authentication path.
	 */
	Boolean autoLoginStarted = false;

	protected final void openLogin() {
		this.startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 设置全屏显示 */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			setContentView(LayoutIds.activity_launcher);
		} catch (Exception ex) {
			this.finish();
		}

		com.baidu.mobstat.d.c(LauncherActivity.this, AppConstants.appTitle);

		background = (RelativeLayout) this.findViewById(ViewIds.iv_bg);
		// For any other app code img stays 0, and setBackgroundResource(0) leaves no background.
		int img = 0;
		if (AppConstants.appCode.equals("cx")) {
			img = DrawableRes.launcher_llpx;
		} else if (AppConstants.appCode.equals("cy")) {
			img = DrawableRes.launcher_jxjy;
		}

		background.setBackgroundResource(img);

		((TextView) findViewById(ViewIds.tv_ver)).setText("版本：V" + VersionUtil.getVersionName(this));

		// When checkMemory returns true, nothing is scheduled and no login is started here.
		if (!checkMemory()) {
			if (AppConstants.appCode.equals("cy")) {
				handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				Bundle b = getIntent().getExtras();
				if (b != null) {
					dept = b.getString("dept");
					userName = b.getString("userName");
					area = b.getString("area");

					if (dept != null && AppConstants.appCode.equals("cx")) { // 自动登录
						// Only a dept on the app's own server (the central server's scheme, host and
						// port) is taken; any other goes to the login screen as an empty one does.
						Uri server = Uri.parse(HttpHelper.apiUrl), given = Uri.parse(dept);
						if (dept.length() > 0 && server.getScheme().equals(given.getScheme())
								&& server.getAuthority().equals(given.getAuthority())) {
							Logger.log("-----IsAuto = true----------");
							// 标记为自动登录
							AppState.isAutoLogin = true;
							autoLogin = new ActivityHandlerHolder(this);
							autoLoginStarted = true;
							autoLogin.authenticateAction.setLoginInfo(dept, userName, area);
							// apiUrlPrimary is derived from the accepted dept with "/jpv2"
							// appended. It is set before authenticate() is called.
							HttpHelper.apiUrlPrimary = dept + "/jpv2";
							autoLogin.authenticateAction.authenticate();
						} else { // 防止某些情况未获取到dept就进不来的情况。
							Logger.log("-----handler---1----");
							handler.sendEmptyMessageDelayed(0, 2000);
						}
					} else {
						Logger.log("-----handler---2-----");
						handler.sendEmptyMessageDelayed(0, 2000);
					}
				} else {
					handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the pending message 0 keeps the delayed step from running after the activity is
		// destroyed.
		handler.removeMessages(0);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
		// Once the UI is hidden, the background views are removed and an empty layout is set,
		// which lets the launch image go.
		case TRIM_MEMORY_UI_HIDDEN:
			System.out.println("--------onTrimMemory------------");
			background.removeAllViews();
			this.setContentView(LayoutIds.view_null);
			break;
		}
	}
}
