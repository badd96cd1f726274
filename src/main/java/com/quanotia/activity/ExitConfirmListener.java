/*
 * Handles a click on the exit dialog's confirm button. It finishes
 * ApplicationContext.currentActivity when one is set, dismisses IndexActivity's exitDialog and
 * then ends the whole process.
 */
package com.quanotia.activity;

import android.view.View;

final class ExitConfirmListener implements View.OnClickListener {
    final IndexActivity activity;

    ExitConfirmListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    public final void onClick(View view) {
        if (com.quanotia.application.ApplicationContext.currentActivity != null) {
            com.quanotia.application.ApplicationContext.currentActivity.finish();
        }
        // The dismiss has to run before System.exit, because nothing after the exit call runs.
        activity.exitDialog.dismiss();
        System.exit(0);
    }
}
