/*
 * Drives ExamActivity's countdown. Message 1 shows testTimeMs, takes a second off and posts itself
 * again a second later. A negative value turns into message 2, which creates the time-up dialog
 * once, and only while the activity isn't finishing.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;

/**
 * Exam countdown of ExamActivity. 1: one-second tick that shows the time left while test_time is
 * on screen; 2: time is up, a dialog whose button closes the exam.
 */
final class TimerHandler extends Handler {
	final ExamActivity activity;

	TimerHandler(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// If test_time is missing, the tick posts nothing and the chain ends. Example: testTimeMs
		// 2000 shows 2000, 1000 and 0, then reaches -1000 and sends 2.
		if (message.what == 1) {
			if (activity.findViewById(ViewIds.test_time) != null) {
				if (activity.testTimeMs >= 0) {
					((TextView) activity.findViewById(ViewIds.test_time)).setText(ExamActivity.formatTime(activity.testTimeMs));
					activity.testTimeMs -= 1000;
					sendEmptyMessageDelayed(1, 1000L);
				} else {
					sendEmptyMessage(2);
				}
			}
		} else if (message.what == 2 && activity.finishDialog == null && !activity.isFinishing()) {
			// This dialog finishes the activity when its button is pressed.
			activity.finishDialog = new ConfirmDialog(activity, StyleIds.mydialog, "考试时间到，请下次把握好考试时间！", "确定", "提示");
			activity.finishDialog.show();
		}
	}
}
