package com.quanotia.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Routes messages by what code to ExerciseActivity, passing the message Bundle where needed.
 * Unknown codes are ignored.
 */
final class ExerciseMessageHandler extends Handler
{
    final ExerciseActivity activity;
    
    ExerciseMessageHandler(final ExerciseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final Bundle extras = message.getData();
        switch (message.what) {
            default: {
                break;
            }
            case 9: {
                this.activity.respondQuestions(extras);
                break;
            }
            case 15: {
                this.activity.handleConfirmAnswer(extras);
                break;
            }
            case 16: {
                this.activity.handleShowCurrent(extras);
                break;
            }
            // what 0 marks the end of the background download. onLoadFinished runs before
            // loadCachedItems.
            case 0: {
                this.activity.onLoadFinished();
                this.activity.loadCachedItems();
                break;
            }
            case 1: {
                // what 1 shows the current page and uses no Bundle data.
                this.activity.showCurrentPage();
                break;
            }
        }
    }
}
