package com.quanotia.media;

import java.util.TimerTask;

final class ProgressTimerTask
extends TimerTask
{
  final MPlayerActivity activity;
  
  ProgressTimerTask(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Runs on the Timer thread. It only posts message 0 to progressHandler, and only while
   * playerReady is set.
   */
  public final void run()
  {
    if (this.activity.playerReady) {
    	this.activity.progressHandler.sendEmptyMessage(0);
    }
  }
}
