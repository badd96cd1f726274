/*
 * Click handler that hands the clicked view to ExerciseActivity.show_photo_more and does nothing
 * else itself.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class PhotoMoreClickListener implements View.OnClickListener
{
    final ExerciseActivity activity;
    
    PhotoMoreClickListener(final ExerciseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.show_photo_more(view);
    }
}
