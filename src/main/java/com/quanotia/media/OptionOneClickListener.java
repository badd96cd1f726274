/*
 * On click, requests play info with the argument "1" and then dismisses nextChapterDialog.
 */
package com.quanotia.media;

import android.view.View;

final class OptionOneClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  OptionOneClickListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.requestPlayInfo("1");
    this.activity.nextChapterDialog.dismiss();
  }
}
