package com.quanotia.media;

import android.view.View;

final class DismissClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  DismissClickListener(MPlayerActivity paramMPlayerActivity)
  {
    this.activity = paramMPlayerActivity;
  }
  
  /**
   * Closes completeDialog without submitting anything, unlike ConfirmClickListener.
   */
  public final void onClick(View paramView)
  {
    this.activity.completeDialog.dismiss();
  }
}
