/*
 * Created inside ApkDownloader, so it is bound to the looper of the thread that built the
 * downloader. DownloadThread posts to it, and it reads progress, paths, dialog and context from
 * that shared downloader. The install is offered only when the saved file exists and its
 * signatures match those of the installed app.
 */
package com.quanotia.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.quanotia.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Message 1 pushes the current progress to the bar. Message 2 closes the dialog and offers the APK
 * for install. Message 3, a failed download, shows the dialog's offer again so the user can retry.
 */
final class DownloadHandler extends Handler {
	final ApkDownloader downloader;

	DownloadHandler(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			downloader.progressBar.setProgress(downloader.progress);
			break;
		case 2:
			downloader.dialog.dismiss();
			// chmod 644 runs as a separate process that is started and not waited for.
			String[] commands = new String[] { "chmod", "644", downloader.saveDir
					+ downloader.apkName };
			ProcessBuilder builder = new ProcessBuilder(commands);
			try {
				builder.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			File apkFile = new File(downloader.saveDir, downloader.apkName);
			// Both conditions must hold; otherwise the dialog just closes and no install is
			// offered.
			if (apkFile.exists() && hasInstalledSignature(apkFile)) {
				Intent i = new Intent("android.intent.action.VIEW");
				i.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");

				downloader.context.startActivity(i);
			}
			break;
		// The cast to UpdateDialog holds only while the downloader was created by UpdateDialog.
		case 3:
			((UpdateDialog) downloader.dialog).showOffer();
			ToastUtil.show(downloader.context, "下载失败");
			break;
		}
	}

	/**
	 * Returns false if the archive can't be parsed, either side has no signatures, or the app's
	 * own package is not found. Otherwise it compares the two signature arrays element by element,
	 * in order.
	 */
	private boolean hasInstalledSignature(File apkFile) {
		Context context = downloader.context;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
