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
  
  CameraMessageHandler(MyCameraActivity activity)
  {
    this.activity = activity;
  }
  
  public final void handleMessage(Message msg)
  {
	  
    Bundle bundle = msg.getData();
    // Codes 1, 2, 14, 4 and 5 go to requestFaceVerify, the retry dialog, onFaceVerifyResult,
    // onCourseTreeResult and onCheckPlanNodeResult. Other codes are ignored. Only the last three use
    // the bundle.
    switch (msg.what)
    {
    case 1: 
      activity.requestFaceVerify();
      return;
    case 2: 
      this.activity.retryDialog.show();
      return;
    case 14: 
      MyCameraActivity.onFaceVerifyResult(activity, bundle);
      return;
    case 4: 
      MyCameraActivity.onCourseTreeResult(activity, bundle);
      return;
    case 5: 
      MyCameraActivity.onCheckPlanNodeResult(activity, bundle);
      return;
    default: 
      return;
    }
  }
}
