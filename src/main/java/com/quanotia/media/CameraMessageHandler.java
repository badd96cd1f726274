package com.quanotia.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 业务处理消息队列
 */
final class CameraMessageHandler extends Handler
{
  final MyCameraActivity activity;
  
  CameraMessageHandler(MyCameraActivity paramMyCameraActivity)
  {
    this.activity = paramMyCameraActivity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
	  
    Bundle localBundle = paramMessage.getData();
    // Codes 1, 2, 14, 4 and 5 go to requestFaceVerify, the retry dialog, handleFaceVerify,
    // handleCaptureResult and handlePostureData. Other codes are ignored. Only the last three use
    // the bundle.
    switch (paramMessage.what)
    {
    case 1: 
      activity.requestFaceVerify();
      return;
    case 2: 
      this.activity.retryDialog.show();
      return;
    case 14: 
      activity.handleFaceVerify(localBundle);
      return;
    case 4: 
      activity.handleCaptureResult(localBundle);
      return;
    case 5: 
      activity.handlePostureData(localBundle);
      return;
    default: 
      return;
    }
  }
}
