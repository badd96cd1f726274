/*
 * Click handler that passes the clicked view on to ExerciseActivity.showConditionDialog, keeping
 * only the activity reference.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class ViewClickListener implements View.OnClickListener
{
    final ExerciseActivity activity;
    
    ViewClickListener(final ExerciseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.showConditionDialog(view);
    }
}
