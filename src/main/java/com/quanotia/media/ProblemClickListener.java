package com.quanotia.media;

import android.content.Intent;
import android.view.View;

import com.quanotia.activity.ProblemActivity;

final class ProblemClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  ProblemClickListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Opens ProblemActivity from activityContext, then closes questionDialog once the launch has
   * been requested.
   */
  public final void onClick(View v)
  {
    this.activity.startActivity(new Intent(this.activity.activityContext, ProblemActivity.class));
    this.activity.questionDialog.dismiss();
  }
}
