/*
 * Shows a one-button alert with a title and a message. If the caller passes a listener, it
 * replaces the dialog's own handler. So the dialog dismisses itself, and finishes the Activity
 * when finishOnConfirm is set, only when no listener was supplied. Texts default to fixed strings
 * and are applied to the views in onCreate.
 */
package com.quanotia.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;
import com.quanotia.resource.StyleRes;

public final class ConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {
	boolean finishOnConfirm;
	String message;
	Button confirmButton;
	String confirmText;
	String titleText;
	View.OnClickListener confirmListener;
	Context context;

	/**
	 * This constructor always turns finishOnConfirm on, so confirming closes the Activity that
	 * context refers to.
	 */
	public ConfirmDialog(Context context, int theme, String message,
			String confirmText, String title) {
		super(context, theme);
		this.confirmText = "确定";
		this.titleText = "提示";
		this.finishOnConfirm = false;
		this.confirmListener = null;
		this.context = context;
		this.message = message;
		this.confirmText = confirmText;
		this.titleText = title;
		this.finishOnConfirm = true;
	}

	public ConfirmDialog(Context context, int theme, String message) {
		super(context, theme);
		this.confirmText = "确定";
		this.titleText = "提示";
		this.finishOnConfirm = false;
		this.confirmListener = null;
		this.context = context;
		this.message = message;
	}

	/**
	 * Passing a null listener keeps the dialog's own dismiss handling.
	 */
	public ConfirmDialog(Context context, String message, String confirmText,
			View.OnClickListener listener) {
		super(context, StyleRes.mydialog);
		this.confirmText = "确定";
		this.titleText = "提示";
		this.finishOnConfirm = false;
		this.confirmListener = null;
		this.context = context;
		this.message = message;
		this.confirmText = confirmText;
		this.confirmListener = listener;
	}

	/**
	 * Takes effect only when no listener was given, because only then does onClick receive the
	 * confirm click.
	 */
	public final void setFinishOnConfirm() {
		finishOnConfirm = true;
	}

	/**
	 * Reached only when onCreate found no caller listener and attached this dialog instead.
	 */
	public final void onClick(View v) {
		if (v.getId() == IdRes.sure_btn) {
			dismiss();
			if (finishOnConfirm) {
				((Activity) context).finish();
			}

		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failures while building the views are printed and otherwise ignored.
		try {
			setContentView(LayoutRes.layout_myalertdialog);
			((TextView) findViewById(IdRes.content)).setText(message);
			((TextView) findViewById(IdRes.title)).setText(titleText);
			confirmButton = (Button) findViewById(IdRes.sure_btn);
			if (confirmListener != null) {
				confirmButton.setOnClickListener(confirmListener);
			} else {
				confirmButton.setOnClickListener(this);
			}
			confirmButton.setText(confirmText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
