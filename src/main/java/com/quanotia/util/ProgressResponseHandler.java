/*
 * Base for the app's JSON request handlers: subclasses use the protected context, and onStart and
 * onFinish bracket the request with a loading dialog when the flag is set. onFinish dismisses only
 * the dialog that onStart created.
 */
package com.quanotia.util;

import android.content.Context;

import com.dialog.ProgressHudDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * A JSON response handler that keeps the caller's context and, when asked to, shows a loading
 * dialog from the start of the request until it finishes.
 */
public class ProgressResponseHandler extends JsonHttpResponseHandler {

	protected Context context;
	private final boolean showProgress;
	/**
	 * Stays null when progress is off or when creating the dialog failed.
	 */
	private ProgressHudDialog progressDialog;

	public ProgressResponseHandler(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (showProgress) {
			// Any failure to create or show the dialog is only logged, and the request carries on
			// without one.
			try {
				progressDialog = ProgressHudDialog.create(context, "加载中......");
				progressDialog.show();
			} catch (Exception e) {
				Logger.log("ProgressResponseHandler: " + e.getMessage());
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Skips a dialog that was never created or is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Logger.log("ProgressResponseHandler: " + e.getMessage());
			}
		}
	}
}
