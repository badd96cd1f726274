package com.quanotia.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlayerMessageHandler
extends Handler
{
  final MPlayerActivity activity;
  
  PlayerMessageHandler(MPlayerActivity paramMPlayerActivity)
  {
    this.activity = paramMPlayerActivity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    Bundle localBundle = paramMessage.getData();
    // Codes 5, 6 and 7 pass the message bundle to the play-info, chapter-data and finish-state
    // handlers. Any other code is ignored.
    switch (paramMessage.what)
    {
    default: 
      return;
    case 5: 
      this.activity.onPlanNodeResult(localBundle);
      return;
    case 6: 
      this.activity.onTreePlayResult(localBundle);
      return;
    case 7: 
      this.activity.onWareIdResult(localBundle);
      return;
    }
  }
}
