/*
 * Shows the installed version name and starts VersionChecker's check when the screen is created.
 * onResume and onPause mark the page's start and end for StatService.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.custom.VersionChecker;
import com.quanotia.util.VersionUtil;

/**
 * 版本介绍: shows the installed version and asks the server for a newer one; a newer one brings
 * up the update dialog, whose cancel (when offered) only closes it.
 */
public class VersionActivity extends BaseActivity {

	VersionChecker checker;

	/**
	 * The same string goes to onPageStart and onPageEnd, so both ends of a visit pair up under one
	 * page.
	 */
	String pageName = "版本介绍";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_version);

		((TextView) findViewById(ViewIds.versionText)).setText("当前版本：V" + VersionUtil.getVersionName(this));

		// Created and run once in onCreate; resuming the screen does not repeat the check.
		checker = new VersionChecker(this, IndexActivity.class, 0);
		checker.checkVersion();
	}

	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, pageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, pageName);
	}
}
