/*
 * Shows the update prompt and runs the APK download. onCreate finds the views, sets a dismiss
 * listener and creates the ApkDownloader. The update button starts a DownloadThread and swaps the
 * text for the progress bar. Cancel sets the downloader's cancelled flag, may open targetClass,
 * and dismisses the dialog. showOffer returns the view to its first state and is called after a
 * failed download and on every dismiss.
 */
package com.quanotia.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotia.application.ApplicationContext;
import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;
import com.quanotia.resource.StyleRes;

public final class UpdateDialog extends Dialog implements
		android.view.View.OnClickListener {
	Context context;
	String downloadUrl;

	TextView contentText;
	Button updateButton;
	Button cancelButton;
	ProgressBar progressBar;
	ApkDownloader downloader;
	Class targetClass;

	private boolean cancelled = false;
	/**
	 * When this is 1, cancelling also starts targetClass and records context as
	 * ApplicationContext.currentActivity; VersionChecker passes its actionOnFail here.
	 */
	int forcibly = 0;

	public UpdateDialog(Context context, String downloadUrl, int forcibly,
			Class targetClass) {
		super(context, StyleRes.mydialog);

		this.context = context;
		this.downloadUrl = downloadUrl;
		this.forcibly = forcibly;
		this.targetClass = targetClass;
	}

	/**
	 * Must be called after onCreate, because cancelButton is only found there; VersionCheckHandler
	 * calls it after show().
	 */
	public final void showCancelButton() {
		cancelButton.setVisibility(View.VISIBLE);
	}

	public final void onClick(View view) {
		if (view.getId() == IdRes.cancel_btn) {
			// Set on the downloader, whose flag the download thread reads, so a running download stops.
			this.downloader.cancelled = true;
			if (this.forcibly == 1) {
				Intent intent = new Intent(this.context, this.targetClass);
				ApplicationContext.currentActivity = (Activity) this.context;
				this.context.startActivity(intent);
			}
			dismiss();
		} else if (view.getId() == IdRes.sure_btn) {
			contentText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// Stops repeated taps from starting a second thread; showOffer makes the button
			// clickable again.
			updateButton.setClickable(false);
			// A cancel of an earlier download must not stop this one.
			this.downloader.cancelled = false;
			new DownloadThread(this.downloader).start();
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.layout_update);

		this.contentText = (TextView) findViewById(IdRes.content);

		this.progressBar = (ProgressBar) findViewById(IdRes.loadingbar);

		findViewById(IdRes.cancel_btn).setOnClickListener(this);

		this.cancelButton = ((Button) findViewById(IdRes.cancel_btn));

		// Touches outside the window don't close the dialog.
		setCanceledOnTouchOutside(false);

		this.updateButton = ((Button) findViewById(IdRes.sure_btn));

		this.updateButton.setOnClickListener(this);

		setOnDismissListener(new UpdateDismissListener(this));

		// Created only after progressBar is found, because the downloader keeps that reference for
		// progress updates.
		this.downloader = new ApkDownloader(this.context, this.progressBar,
				this, this.cancelled);
	}

	/** Back to the offer: text shown, progress hidden and reset, update tappable again. */
	final void showOffer() {
		updateButton.setClickable(true);
		progressBar.setProgress(0);
		contentText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return false;
	}
}
