/*
 * Converts seek bar progress to a playback position and seeks only when the user releases the bar;
 * seekPosition carries the value between the two callbacks.
 */
package com.quanotia.media;

import android.widget.SeekBar;

final class SeekBarListener
implements SeekBar.OnSeekBarChangeListener
{
  final MPlayerActivity activity;
  int seekPosition;
  
  SeekBarListener(MPlayerActivity activity)
  {
    this.activity = activity;
    this.seekPosition = 0;
  }
  
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    try
    {
      if (this.activity.player != null) {
    	  // Example: duration 200000, progress 250 and max 1000 give 50000. An exception leaves
    	  // the previous value.
    	  this.seekPosition = (int) ((long) this.activity.player.getDuration() * progress / this.activity.progressSeekBar.getMax());
      }
      return;
    }
    catch (Exception e) {}
  }
  
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.player != null) {
    	this.activity.player.seekTo(this.seekPosition);
    }
  }
}
