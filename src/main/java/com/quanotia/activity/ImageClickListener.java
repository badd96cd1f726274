/*
 * Only forwards the tapped view to show_photo_more, which decides what to show from that view.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Tap on a question picture of ExerciseActivity: opens it large.
 */
final class ImageClickListener implements View.OnClickListener {
	final ExerciseActivity activity;

	ImageClickListener(ExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.show_photo_more(view);
	}
}
