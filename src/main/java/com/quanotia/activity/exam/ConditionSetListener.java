package com.quanotia.activity.exam;

import com.quanotia.activity.dlg.ConditionCallback;
import com.quanotia.activity.dlg.SetCondition;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;

final class ConditionSetListener implements ConditionCallback
{
    final ExerciseActivity activity;
    
    ConditionSetListener(final ExerciseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Always stores subjectCode as pref subType. startId is stored only when in range, then the activity closes.
     */
    @Override
    public final void onConditionSet(final SetCondition setCondition) {
        System.out.println("1-doQuery ");
        PrefsHelper.putPref(this.activity, "subType", setCondition.subjectCode);
        // startId must be numeric, or parseInt throws before the toast and finish. With 100
        // questions, 1 to 100 is kept and 0 or 101 is dropped.
        final int startIndex = Integer.parseInt(setCondition.startId);
        // only store a start position inside the question range
        if (startIndex > 0 && startIndex < this.activity.totalCount + 1) {
            PrefsHelper.putPref(this.activity, "startId", setCondition.startId);
            Logger.log("设置成功" + setCondition.startId);
        }
        // The success toast and finish run even when startId was out of range and not stored.
        ToastUtil.show(this.activity, "设置成功！");
        this.activity.finish();
    }
}
