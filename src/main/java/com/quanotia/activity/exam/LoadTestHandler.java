/*
 * Message handler for LoadTestActivity that passes each message's Bundle to the activity's static
 * handler. It runs on the looper that was current when it was constructed.
 */
package com.quanotia.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class LoadTestHandler extends Handler
{
    final LoadTestActivity activity;
    
    LoadTestHandler(final LoadTestActivity activity) {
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
            // Only what 13 is handled, and its Bundle goes to handleDownloadResult. Other codes are
            // dropped.
            case 13: {
                LoadTestActivity.handleDownloadResult(this.activity, extras);
                break;
            }
        }
    }
}
