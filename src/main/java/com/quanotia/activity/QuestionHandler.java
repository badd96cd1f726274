/*
 * Routes messages to QuestionActivity. Only messages whose what equals 17 are handled, by passing
 * their Bundle to the static handleQuestionMessage; all others are dropped.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
final class QuestionHandler extends Handler {
    final QuestionActivity activity;

    QuestionHandler(QuestionActivity questionActivity) {
        activity = questionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 17:
                QuestionActivity.handleQuestionMessage(activity, data);
                break;
            default:
                break;
        }
    }

}
