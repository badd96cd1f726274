/*
 * Releases an ImageView's picture: a null view is ignored, otherwise the drawable's callback is
 * cleared and the view's image is set to null.
 */
package com.quanotia.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Lets go of the picture an ImageView holds, so a screen that is no longer visible keeps no
 * drawable alive.
 */
public final class ImageRecycler {

	public static void clear(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			drawable.setCallback(null);
		}
		view.setImageDrawable(null);
	}
}
