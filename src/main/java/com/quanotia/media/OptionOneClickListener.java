package com.quanotia.media;

import android.view.View;

final class OptionOneClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  OptionOneClickListener(MPlayerActivity paramMPlayerActivity)
  {
    this.activity = paramMPlayerActivity;
  }
  
  /**
   * Submits choice "1", then closes nextChapterDialog.
   */
  public final void onClick(View paramView)
  {
    this.activity.requestPlayInfo("1");
    this.activity.nextChapterDialog.dismiss();
  }
}
