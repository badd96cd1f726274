/*
 * Confirm handler for the time-up dialog built by ExamTimerHandler: it dismisses the activity's
 * tipDialog, then finishes MPlayerExamActivity.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class ExamFinishListener implements View.OnClickListener
{
    final ExamTimerHandler timerHandler;
    
    ExamFinishListener(final ExamTimerHandler timerHandler) {
        this.timerHandler = timerHandler;
    }
    
    @Override
    public final void onClick(final View view) {
        this.timerHandler.activity.tipDialog.dismiss();
        this.timerHandler.activity.finish();
    }
}
