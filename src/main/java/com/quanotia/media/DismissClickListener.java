/*
 * Closes completeDialog and does nothing else when its view is clicked.
 */
package com.quanotia.media;

import android.view.View;

final class DismissClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  DismissClickListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    this.activity.completeDialog.dismiss();
  }
}
