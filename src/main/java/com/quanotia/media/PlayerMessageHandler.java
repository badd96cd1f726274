/*
 * Routes result messages for the player screen. Codes 5, 6 and 7 pass their bundle to
 * onPlanNodeResult, onTreePlayResult and onWareIdResult, and any other code is dropped.
 */
package com.quanotia.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler
extends Handler
{
  final MPlayerActivity activity;
  
  PlayerMessageHandler(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void handleMessage(Message msg)
  {
    Bundle bundle = msg.getData();
    switch (msg.what)
    {
    default: 
      return;
    case 5: 
      this.activity.onPlanNodeResult(bundle);
      return;
    case 6: 
      this.activity.onTreePlayResult(bundle);
      return;
    case 7: 
      this.activity.onWareIdResult(bundle);
      return;
    }
  }
}
