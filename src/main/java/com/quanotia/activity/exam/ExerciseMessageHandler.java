/*
 * Routes messages posted to ExerciseActivity, by their what code, to the activity's handlers,
 * passing the message's Bundle along. The messages are handled on the looper of the thread that
 * built this handler, and codes not listed are ignored.
 */
package com.quanotia.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
            // Codes 9, 15 and 16 hand their Bundle to static methods of ExerciseActivity, which
            // take the activity as their first argument.
            case 9: {
                ExerciseActivity.handleStartTestResult(this.activity, extras);
                break;
            }
            case 15: {
                ExerciseActivity.handleCommentResult(this.activity, extras);
                break;
            }
            case 16: {
                ExerciseActivity.handleCommentList(this.activity, extras);
                break;
            }
            // what 0 marks the end of the background load. hideLoading runs before initPager.
            case 0: {
                this.activity.hideLoading();
                ExerciseActivity.initPager(this.activity);
                break;
            }
            // What 1 carries no data and only redraws the current page.
            case 1: {
                this.activity.showCurrentPage();
                break;
            }
        }
    }
}
