/*
 * Closes the reply screen's message dialog on click. It reads activity.messageDialog at click
 * time, so the dialog must exist before any click arrives.
 */
package com.quanotia.activity;

import android.view.View;

final class ReplyDismissListener implements View.OnClickListener {
    final ReplyActivity activity;

    ReplyDismissListener(ReplyActivity replyActivity) {
        activity = replyActivity;
    }

    //消失
    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }

}
