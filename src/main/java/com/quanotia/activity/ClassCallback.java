/*
 * Fixes the activity type to ClassActivity and passes the call name to EnvelopeCallback, which
 * uses it in logs. Subclasses override onResult to act on the payload.
 */
package com.quanotia.activity;

import android.content.Context;

import com.quanotia.util.Logger;

/**
 * Answer of one of ClassActivity's calls; the "1000" payload goes to onResult, which by default
 * logs it under the call's name. (context is ClassActivity itself, which passes itself twice.)
 */
class ClassCallback extends EnvelopeCallback<ClassActivity> {
	ClassCallback(Context context, ClassActivity activity, String name) {
		// The context argument is dropped; only activity is kept.
		super(activity, name);
	}

	@Override
	void onResult(String payload) throws Exception {
		Logger.log(name + ": " + payload);
	}
}
