/*
 * On each message, whatever its code, refreshes the elapsed-time text and the seek bar position
 * from the player.
 */
package com.quanotia.media;

import android.os.Handler;
import android.os.Message;

import com.quanotia.util.TimeFormatter;

final class ProgressUpdateHandler
extends Handler
{
  final MPlayerActivity activity;
  
  ProgressUpdateHandler(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void handleMessage(Message msg)
  {
    if (this.activity.player != null)
    {
      int position = this.activity.player.getCurrentPosition();
      int duration = this.activity.player.getDuration();
      if ((duration > 0) && (this.activity.progressSeekBar != null) && (this.activity.currentDistance != null))
      {
        // The product is computed in long, so position times max cannot overflow int. Position
        // 30000 of 120000 with max 1000 gives 250. The update is skipped when duration is 0 or
        // less.
        long progress = (long) position * this.activity.progressSeekBar.getMax() / duration;
        this.activity.currentDistance.setText(TimeFormatter.formatDuration(this.activity.player.getCurrentPosition()));
        this.activity.progressSeekBar.setProgress((int)progress);
      }
    }
  }
}
