/*
 * Each message is a small state machine over SimulationActivity's fields: submitted stops the
 * countdown, timeUpDialog guards against a second dialog, and loadedCount limits how far
 * check-and-advance can move. Messages 1 and 4 keep themselves going by queueing their next
 * message.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;

/**
 * Messages of SimulationActivity. 1: one-second countdown tick until the paper is submitted;
 * 2: time is up, a dialog whose button shows the result; 3: after a check, move on to the next
 * built page and make the checked page's submit button (obj) usable again; 4: build the next
 * page, then again 10 ms later.
 */
final class MessageHandler extends Handler implements View.OnClickListener {
	final SimulationActivity activity;

	MessageHandler(SimulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			// Ticks stop once submitted is set or the timer view is gone, and then nothing more is
			// queued.
			if (!activity.submitted && activity.findViewById(ViewIds.moni_time) != null) {
				// timeLimit is counted in milliseconds. From 3000 the label shows 3000, 2000, 1000
				// and 0 one second apart; at -1000 message 2 is sent.
				if (activity.timeLimit >= 0) {
					((TextView) activity.findViewById(ViewIds.moni_time)).setText(SimulationActivity.formatTime(activity.timeLimit));
					activity.timeLimit -= 1000;
					sendEmptyMessageDelayed(1, 1000L);
				} else {
					sendEmptyMessage(2);
				}
			}
		} else if (message.what == 2) {
			// The null check keeps repeated 2 messages from stacking dialogs, and isFinishing
			// avoids showing a dialog on a closing activity.
			if (activity.timeUpDialog == null && !activity.isFinishing()) {
				activity.timeUpDialog = new ConfirmDialog(activity, "考试时间到，请下次把握好考试时间！", "确定", this);
				activity.timeUpDialog.setCancelable(false);
				activity.timeUpDialog.show();
			}
		} else if (message.what == 3) {
			// Advances only when a later page has already been built, according to loadedCount.
			if (activity.pager.getCurrentItem() < activity.loadedCount - 1) {
				activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
				((Button) message.obj).setClickable(true);
			}
		} else if (message.what == 4) {
			activity.loadQuestion();
			// Each 4 queues the next 4, so pages are built one per tick, 10 ms apart.
			sendEmptyMessageDelayed(4, 10L);
		}
	}

	/** Button of the time-up dialog: the paper counts as submitted and the result is shown. */
	@Override
	public final void onClick(View view) {
		activity.timeUpDialog.dismiss();
		// Setting submitted also ends the countdown at its next tick.
		activity.submitted = true;
		activity.showResultDialog();
	}
}
