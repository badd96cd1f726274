/*
 * Hands ClassCallback the label for treePlayHandle.do with handleType 0; all answer handling is
 * inherited.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's treePlayHandle.do (handleType 0) call.
 */
final class TreePlayCallback extends ClassCallback {
	TreePlayCallback(Context context, ClassActivity activity) {
		super(context, activity, "treePlayHandle.do (handleType 0)");
	}
}
