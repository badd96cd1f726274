/*
 * Shows a two-button dialog with a message. The cancel button is handled here and dismisses the
 * dialog. The confirm button gets the caller's listener, so confirming does whatever the caller
 * set up and does not dismiss the dialog by itself. Constructors only store texts and the
 * listener; the views are found and filled in onCreate, which runs when the dialog is first shown.
 */
package com.quanotia.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;
import com.quanotia.resource.StyleRes;

public final class CancelConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	String message;
	String cancelText;
	String confirmText;

	TextView messageView;

	Button cancelButton;
	Button confirmButton;

	View.OnClickListener confirmListener;
	boolean finishOnConfirm;
	Context context;

	public CancelConfirmDialog(Context context, int theme, String message,
			View.OnClickListener listener, String confirmText) {
		super(context, theme);
		this.cancelText = "取消";
		this.finishOnConfirm = false;
		this.context = context;
		this.message = message;
		this.confirmListener = listener;
		this.confirmText = confirmText;
	}

	public CancelConfirmDialog(Context context, int theme, String message,
			View.OnClickListener listener) {
		super(context, theme);
		this.cancelText = "取消";
		this.finishOnConfirm = false;
		this.context = context;
		this.message = message;
		this.confirmListener = listener;
		this.confirmText = "确定";
	}

	/**
	 * The caller's cancel text replaces the default assigned just before it, and the theme is
	 * fixed to StyleRes.mydialog.
	 */
	public CancelConfirmDialog(Context context, String message,
			String confirmText, String cancelText, View.OnClickListener listener) {
		super(context, StyleRes.mydialog);
		this.cancelText = "取消";
		this.finishOnConfirm = false;
		this.context = context;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.confirmListener = listener;
	}

	/**
	 * After this call, a cancel click also finishes the context, which must then be an Activity or
	 * the cast throws.
	 */
	public final void setFinishOnConfirm() {
		finishOnConfirm = true;
	}

	/**
	 * Works only after onCreate has found messageView; before that, the field is still null.
	 */
	public final void setMessage(String message) {
		messageView.setText(message);
	}

	public final void onClick(View v) {
		if (v.getId() == IdRes.cancel_btn) {
			dismiss();
			if (finishOnConfirm) {
				((Activity) context).finish();
			}

		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception while building the views is swallowed, which leaves the dialog with
		// whatever was set before the failure.
		try {
			setContentView(LayoutRes.layout_mydialog);

			messageView = ((TextView) findViewById(IdRes.content));

			cancelButton = ((Button) findViewById(IdRes.cancel_btn));
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(this);

			confirmButton = ((Button) findViewById(IdRes.sure_btn));
			// If confirmListener is null, the confirm button does nothing when tapped.
			confirmButton.setOnClickListener(confirmListener);
			confirmButton.setText(confirmText);

			((TextView) findViewById(IdRes.content)).setText(message);
			// Only this exact message is centered. Any other text keeps the layout's gravity.
			if (message.equals("是否退出登录")) {
				((TextView) findViewById(IdRes.content)).setGravity(Gravity.CENTER);
			}
		} catch (Exception e) {
		}
	}
}
