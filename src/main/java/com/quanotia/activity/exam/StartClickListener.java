/*
 * Click handler that starts the exercise through ExerSimuActivity's static startExercise; the
 * clicked view is ignored.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class StartClickListener implements View.OnClickListener
{
    final ExerSimuActivity activity;
    
    StartClickListener(final ExerSimuActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        ExerSimuActivity.startExercise(this.activity);
    }
}
