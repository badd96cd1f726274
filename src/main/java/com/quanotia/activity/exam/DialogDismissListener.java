/*
 * Closes ExerciseActivity's confirmDialog on click and clears the field, so the activity afterward
 * sees no dialog open.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    final ExerciseActivity activity;
    
    DialogDismissListener(final ExerciseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.confirmDialog.dismiss();
        this.activity.confirmDialog = null;
    }
}
