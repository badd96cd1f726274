/*
 * Each step's answer arrives here as a message, so the face check runs one call at a time on the
 * handler's thread. PictureListener starts the chain with the course-tree call, and each case
 * hands the message Bundle to a static step method of the activity. Code 2 needs retryDialog to be
 * built before a retry is offered.
 */
package com.quanotia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of MyCameraActivity: 1 sends the photo for verification, 2 offers a retry, and the
 * answers of the calls tagged 4 (courseTree), 5 (checkPlanNode) and 14 (faceVerify) go to their
 * steps, in that order.
 */
final class MainHandler extends Handler {
	final MyCameraActivity activity;

	MainHandler(MyCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.verifyFace();
			break;
		case 2:
			activity.retryDialog.show();
			break;
		case 4:
			MyCameraActivity.requestCheckPlanNode(activity, message.getData());
			break;
		case 5:
			MyCameraActivity.onCheckPlanNodeResult(activity, message.getData());
			break;
		case 14:
			MyCameraActivity.onFaceVerifyResult(activity, message.getData());
			break;
		default:
			break;
		}
	}
}
