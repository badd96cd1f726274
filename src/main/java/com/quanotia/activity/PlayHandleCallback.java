/*
 * Supplies only the call name, so the payload is just logged through ClassCallback's default.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's treePlayHandle.do (handleType 1) call.
 */
final class PlayHandleCallback extends ClassCallback {
	PlayHandleCallback(Context context, ClassActivity activity) {
		super(context, activity, "treePlayHandle.do (handleType 1)");
	}
}
