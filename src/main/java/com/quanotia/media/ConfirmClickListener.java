/*
 * Handles the confirm button of completeDialog. It logs the click, asks playPresenter to complete
 * the sub-course for personPlanDetailId, then dismisses the dialog.
 */
package com.quanotia.media;

import android.util.Log;
import android.view.View;

final class ConfirmClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  ConfirmClickListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    // The click is logged under testTag through logText.
    this.activity.logText = "--------点击确定-------------";
    Log.i(this.activity.testTag, this.activity.logText);
    this.activity.playPresenter.completeSubCourse(this.activity.personPlanDetailId);
    this.activity.completeDialog.dismiss();
  }
}
