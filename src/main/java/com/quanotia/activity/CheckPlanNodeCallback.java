/*
 * Supplies only the call name, so the payload goes through ClassCallback's default, which logs it.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's checkPlanNode.do call.
 */
final class CheckPlanNodeCallback extends ClassCallback {
	CheckPlanNodeCallback(Context context, ClassActivity activity) {
		super(context, activity, "checkPlanNode.do");
	}
}
