/*
 * Holds the shared state for one APK download. UpdateDialog creates it, DownloadThread writes the
 * file and the progress value into it, and DownloadHandler reads it on the handler's thread to
 * move the bar and offer the install.
 */
package com.quanotia.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.quanotia.util.StorageUtils;

public final class ApkDownloader {
	int progress;
	boolean cancelled = false;
	ProgressBar progressBar;
	String saveDir;
	String apkName;
	Dialog dialog;
	Handler handler;
	Context context;

	public ApkDownloader(Context context, ProgressBar progressBar,
			Dialog dialog, boolean cancelled) {
		// The APK is always saved as jsjp.apk in the jsjp folder of the external directory.
		this.saveDir = StorageUtils.getExternalDir() + "/jsjp/";
		this.apkName = "jsjp.apk";
		this.cancelled = false;
		this.handler = new DownloadHandler(this);
		this.context = context;
		this.progressBar = progressBar;
		this.dialog = dialog;
		this.cancelled = cancelled;
	}

}
