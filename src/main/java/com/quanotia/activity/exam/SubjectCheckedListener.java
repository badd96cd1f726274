/*
 * Tracks the subject radio choice in ExerSimuActivity. The subjectOneButton id selects subId 1 and
 * SUBJECT_ONE, and infoText shows its question count and duration.
 */
package com.quanotia.activity.exam;

import android.widget.RadioGroup;

final class SubjectCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    final ExerSimuActivity activity;
    
    SubjectCheckedListener(final ExerSimuActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        if (this.activity.subjectOneButton.getId() == checkedId) {
            this.activity.subId = 1;
            this.activity.subject = "SUBJECT_ONE";
            this.activity.infoText.setText("100题,45分钟");
            return;
        }
        // Any other checked id falls through to subject four, including -1 when the group is
        // cleared.
        this.activity.subId = 4;
        this.activity.subject = "SUBJECT_FOUR";
        this.activity.infoText.setText("50题,45分钟");
    }
}
