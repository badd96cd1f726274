/*
 * Dismisses ExerciseActivity's commentDialog when its button is pressed, leaving the exercise
 * screen itself open and unchanged.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Button of ExerciseActivity's comment error dialog: closes it.
 */
final class SureDialogListener implements View.OnClickListener {
	final ExerciseActivity activity;

	SureDialogListener(ExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.commentDialog.dismiss();
	}
}
