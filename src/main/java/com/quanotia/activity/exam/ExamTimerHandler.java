package com.quanotia.activity.exam;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;

final class ExamTimerHandler extends Handler
{
    final MPlayerExamActivity activity;
    
    ExamTimerHandler(final MPlayerExamActivity activity) {
        super();
        this.activity = activity;
    }
    
    // 1: one-second countdown tick, 2: time is up
    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 1) {
            // If test_time is gone, no next tick is scheduled and the countdown stops.
            if (this.activity.findViewById(ViewIds.test_time) != null) {
                // Ticks run while time is at least 0, so 0 is displayed before time-up. From 2000
                // it shows 2000, 1000 and 0, then sends 2. Each tick also adds one to elapsedSeconds.
                if (this.activity.testTimeMillis >= 0) {
                    ((TextView)this.activity.findViewById(ViewIds.test_time)).setText(MPlayerExamActivity.formatTime(this.activity.testTimeMillis));
                    this.activity.testTimeMillis -= 1000;
                    ++this.activity.elapsedSeconds;
                    this.activity.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                else {
                    this.activity.timerHandler.sendEmptyMessage(2);
                }
            }
        }
        else if (message.what == 2 && this.activity != null && this.activity.tipDialog == null) {
            this.activity.tipDialog = new ConfirmDialog(this.activity, "考试时间到，请下次把握好考试时间！", "确定", new ExamFinishListener(this));
            this.activity.tipDialog.show();
        }
    }
}
