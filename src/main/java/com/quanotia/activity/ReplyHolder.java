/*
 * Pairs a view with a path string, keeping a reference to the reply activity.
 */
package com.quanotia.activity;

import android.view.View;

final class ReplyHolder {
    View view;
    String path;
    final ReplyActivity activity;//回复编辑界面

    ReplyHolder(ReplyActivity replyActivity) {
        activity = replyActivity;
    }
}
