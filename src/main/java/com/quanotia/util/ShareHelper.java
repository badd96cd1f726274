/*
 * Each share builds one ACTION_SEND intent aimed at a single app by package and, where given, by
 * activity class, and starts it from the stored context. The text of every share is kept, so
 * shareByPlatformCode resends the newest text, or the app name before any share.
 */
package com.quanotia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares a text (and the app icon, when it is a readable file) to one platform through Android's
 * ACTION_SEND, addressed to that platform's app. shareByPlatformCode shares the last text again to
 * the platform a code names (WEIXIN .. QZONE); any other code does nothing.
 */
public final class ShareHelper {

	public static final int WEIXIN = 1;
	public static final int WEIXIN_CIRCLE = 2;
	public static final int SINA = 3;
	public static final int QZONE = 4;

	private final Context context;
	private final String appName;
	private final File icon;
	private String lastText;

	public ShareHelper(Context context, String appName, File icon) {
		this.context = context;
		this.appName = appName;
		this.icon = icon;
		this.lastText = appName;
	}

	public final void shareToWeixin(String text) {
		share(text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "微信");
	}

	/**
	 * Same package as shareToWeixin; only the target activity class differs.
	 */
	public final void shareToWeixinCircle(String text) {
		share(text, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信");
	}

	/**
	 * With no class, the system chooses among that package's activities that accept the intent.
	 */
	public final void shareToSina(String text) {
		share(text, "com.sina.weibo", null, "新浪微博");
	}

	public final void shareToQZone(String text) {
		share(text, "com.qzone", null, "QQ空间");
	}

	public final void shareByPlatformCode(int code) {
		switch (code) {
		case WEIXIN:
			shareToWeixin(lastText);
			break;
		case WEIXIN_CIRCLE:
			shareToWeixinCircle(lastText);
			break;
		case SINA:
			shareToSina(lastText);
			break;
		case QZONE:
			shareToQZone(lastText);
			break;
		}
	}

	private void share(String text, String packageName, String className, String platform) {
		// Recorded before the intent is built, so even a share that ends in the not-installed
		// toast sets the text a later code resends.
		lastText = text;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A readable icon file turns the share into an image with the text attached; otherwise it
		// is plain text.
		if (icon != null && icon.isFile()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(icon));
		} else {
			intent.setType("text/plain");
		}
		if (className != null) {
			intent.setClassName(packageName, className);
		} else {
			intent.setPackage(packageName);
		}
		// Starting an activity from a non-activity context requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// resolveActivity gives null when no installed app matches, so the user gets a toast
		// naming the platform instead of startActivity throwing ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			ToastUtil.show(context, "未安装" + platform);
			return;
		}
		context.startActivity(intent);
	}
}
