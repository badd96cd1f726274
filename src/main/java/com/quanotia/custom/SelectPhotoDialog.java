/*
 * Shows a three-button photo choice. The select and take buttons both go to the caller's listener,
 * which has to tell them apart by view id. Cancel is handled here and only dismisses. Views are
 * wired in onCreate, and any exception there is swallowed.
 */
package com.quanotia.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;

public final class SelectPhotoDialog extends Dialog implements
		android.view.View.OnClickListener {
	Button selectPhotoButton;
	Button takePhotoButton;
	Button cancelButton;

	View.OnClickListener listener;
	Context context;

	public SelectPhotoDialog(Context context, int themeResId,
			View.OnClickListener listener) {
		super(context, themeResId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from the other two buttons never reach here, because they go to the caller's
		// listener.
		if (v.getId() == IdRes.cancel_btn) {
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(LayoutRes.layout_select_picture);
			selectPhotoButton = ((Button) findViewById(IdRes.select_photo));
			selectPhotoButton.setOnClickListener(listener);
			takePhotoButton = ((Button) findViewById(IdRes.take_photo));
			takePhotoButton.setOnClickListener(listener);

			cancelButton = ((Button) findViewById(IdRes.cancel_btn));
			cancelButton.setOnClickListener(this);
		} catch (Exception e) {
		}
	}
}
