package com.quanotia.util;

import android.widget.ImageView;

/**
 * Releases the picture an ImageView holds, so a screen that is no longer shown frees its memory.
 * The bitmap itself is not recycled: a resource drawable shares it with every later user.
 */
public final class ImageRecycler {

	public static void clear(ImageView view) {
		if (view != null) {
			view.setImageDrawable(null);
		}
	}
}
