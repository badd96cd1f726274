/*
 * Routes messages posted to this handler to static methods of InformationActivity: what 1 calls
 * requestInfo, what 2 calls requestInfoAfterSave.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

final class InformationHandler extends Handler {
    final InformationActivity activity;

    InformationHandler(InformationActivity informationActivity) {
        activity = informationActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            // Any other message code returns without doing anything.
            default:
                return;

            case 1:
                InformationActivity.requestInfo(activity);
                return;

            case 2:
                InformationActivity.requestInfoAfterSave(activity);
                break;
        }
    }
}
