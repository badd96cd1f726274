package com.quanotia.media;

import android.os.Handler;
import android.os.Message;

import com.quanotia.util.TimeFormatter;

final class ProgressUpdateHandler
extends Handler
{
  final MPlayerActivity activity;
  
  ProgressUpdateHandler(MPlayerActivity paramMPlayerActivity)
  {
    this.activity = paramMPlayerActivity;
  }
  
  /**
   * Every message is handled the same way, whatever its code.
   */
  public final void handleMessage(Message paramMessage)
  {
    if (this.activity.player != null)
    {
      int i = this.activity.player.getCurrentPosition();
      int j = this.activity.player.getDuration();
      // Duration must be positive before dividing. For example, position 30000 of 120000 with max
      // 1000 gives progress 250. Null views skip the update.
      if ((j > 0) && (this.activity.progressSeekBar != null) && (this.activity.currentDistance != null))
      {
        long l = (long) i * this.activity.progressSeekBar.getMax() / j;
        this.activity.currentDistance.setText(TimeFormatter.formatDuration(this.activity.player.getCurrentPosition()));
        this.activity.progressSeekBar.setProgress((int)l);
      }
    }
  }
}
