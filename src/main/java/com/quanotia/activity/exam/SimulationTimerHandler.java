/*
 * Drives SimulationActivity's countdown and page loading by re-posting messages to the activity's
 * timerHandler. Each tick shows testTimeMillis, subtracts 1000 and posts the next tick a second
 * later. Once the time drops below 0, it posts the time-up message instead. Ticks stop once
 * submitted is true or moni_time is missing from the layout. Message 4 adds a page and re-posts
 * itself every 10 ms.
 */
package com.quanotia.activity.exam;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;

final class SimulationTimerHandler extends Handler
{
    final SimulationActivity activity;
    
    SimulationTimerHandler(final SimulationActivity activity) {
        super();
        this.activity = activity;
    }
    
    // 1: countdown tick, 2: time is up, 3: move to the next page, 4: add a page
    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 1) {
            if (!this.activity.submitted && this.activity.findViewById(ViewIds.moni_time) != null) {
                // Starting from 2000, the ticks show 2000, 1000 and 0. At -1000 the handler posts
                // 2 instead of another tick.
                if (this.activity.testTimeMillis >= 0) {
                    ((TextView)this.activity.findViewById(ViewIds.moni_time)).setText(SimulationActivity.formatTime((long)this.activity.testTimeMillis));
                    this.activity.testTimeMillis -= 1000;
                    this.activity.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                else {
                    this.activity.timerHandler.sendEmptyMessage(2);
                }
            }
        }
        else if (message.what == 2) {
            // The null check on timeUpDialog lets a repeated 2 open only one time-up dialog.
            if (this.activity.timeUpDialog == null && this.activity != null) {
                this.activity.timeUpDialog = new ConfirmDialog(this.activity, "考试时间到，请下次把握好考试时间！", "确定", new SimulationTimeoutListener(this));
                this.activity.timeUpDialog.show();
            }
        }
        else if (message.what == 3 && this.activity.vpQuestion != null && this.activity.vpQuestion.getCurrentItem() < this.activity.loadedCount - 1) {
            this.activity.vpQuestion.setCurrentItem(1 + this.activity.vpQuestion.getCurrentItem(), true);
            ((Button)message.obj).setClickable(true);
        }
        else if (message.what == 4) {
            this.activity.addPage();
            this.activity.timerHandler.sendEmptyMessageDelayed(4, 10L);
        }
    }
}
