/*
 * Forwards MPlayerExamActivity's messages: only what 2110 is acted on, and its Bundle goes to
 * handleSubmitResult. All other codes are dropped.
 */
package com.quanotia.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MPlayerExamMessageHandler extends Handler
{
    final MPlayerExamActivity activity;
    
    MPlayerExamMessageHandler(final MPlayerExamActivity activity) {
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
            case 2110: {
                this.activity.handleSubmitResult(extras);
                break;
            }
        }
    }
}
