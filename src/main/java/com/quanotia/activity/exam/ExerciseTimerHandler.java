package com.quanotia.activity.exam;

import android.os.Handler;
import android.os.Message;

final class ExerciseTimerHandler extends Handler
{
    final ExerciseActivity activity;
    
    ExerciseTimerHandler(final ExerciseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Only what 1 is handled. It passes loadedCount - 1 to quesPager.setCurrentItem: with 20 loaded, that
        // is 19.
        if (message.what == 1) {
            this.activity.quesPager.setCurrentItem(this.activity.loadedCount - 1);
        }
    }
}
