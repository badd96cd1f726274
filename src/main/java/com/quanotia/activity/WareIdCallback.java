/*
 * Adds nothing to ClassCallback; it only fixes the request name at getWareId.do.
 */
package com.quanotia.activity;

import android.content.Context;

/**
 * Answer of ClassActivity's getWareId.do call.
 */
final class WareIdCallback extends ClassCallback {
	WareIdCallback(Context context, ClassActivity activity) {
		super(context, activity, "getWareId.do");
	}
}
