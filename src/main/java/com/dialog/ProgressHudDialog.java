/*
 * Builds a centered, non-cancelable dialog with a spinning image and an optional message. create()
 * inflates the layout and sets the window options, setMessage() changes the text afterwards, and
 * the spinner animation starts whenever window focus changes.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;
import com.quanotia.resource.StyleRes;

public final class ProgressHudDialog extends Dialog {
	/**
	 * Private, so instances come only from create(), which applies the style and layout that every
	 * later findViewById call depends on.
	 */
	private ProgressHudDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressHudDialog create(Context context,
	        CharSequence message) {
	    ProgressHudDialog dialog = new ProgressHudDialog(context, StyleRes.ProgressHUD);
	    dialog.setTitle("");
	    dialog.setContentView(LayoutRes.progress_hud);
	    // A null or empty message hides the text view entirely rather than leaving a blank gap.
	    if (message == null || message.length() == 0) {
	        dialog.findViewById(IdRes.message).setVisibility(View.GONE);
	    } else {
	        TextView txt = (TextView) dialog.findViewById(IdRes.message);
	        txt.setText(message);
	    }
	    // The back key cannot dismiss the dialog, so whoever shows it must call dismiss().
	    dialog.setCancelable(false);
	    dialog.setOnCancelListener(null);
	    dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
	    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    lp.dimAmount = 0.2f;
	    dialog.getWindow().setAttributes(lp);
	    return dialog;
	}

	public final void setMessage(CharSequence message) {
		// A null or empty message leaves the view as it is, so a view hidden by create() stays
		// hidden.
		if (message != null && message.length() > 0) {
			findViewById(IdRes.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(IdRes.message);
			txt.setText(message);
			txt.invalidate();
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus loss as well as gain; if the background is not an AnimationDrawable, the
        // cast below throws.
        ImageView imageView = (ImageView) findViewById(IdRes.spinnerImageView);
        // 获得这个背景图片
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }
}
