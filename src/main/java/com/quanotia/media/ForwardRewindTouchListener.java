package com.quanotia.media;

import android.view.MotionEvent;
import android.view.View;

import com.app.res.ViewIds;

final class ForwardRewindTouchListener
implements View.OnTouchListener
{
  final MPlayerActivity activity;
  
  ForwardRewindTouchListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
    // Once videoFinished is set, every touch is consumed and nothing is sent.
    if (!this.activity.videoFinished)
    {
      int id = view.getId();
      // Down on forward sends 1, down on rewind sends 2, and up on any view sends 3.
      switch (motionEvent.getAction())
      {
      default: 
        break;
      case MotionEvent.ACTION_DOWN: 
        if (id == ViewIds.forward) {
        	this.activity.progressHandler.sendEmptyMessage(1);
        }
        // Any view but rewind leaves the switch here, so forward sends only message 1.
        if (id != ViewIds.rewind) {
          break;
        }
        this.activity.progressHandler.sendEmptyMessage(2);
        return true;
      case MotionEvent.ACTION_UP: 
        this.activity.progressHandler.sendEmptyMessage(3);
      }
    }
    return true;
  }
}
