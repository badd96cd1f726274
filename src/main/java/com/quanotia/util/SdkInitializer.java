/*
 * One eagerly created instance, reached through getInstance; init stores the given context and
 * replaces any earlier one.
 */
package com.quanotia.util;

import android.content.Context;

/**
 * Keeps the application context for the SDK stand-ins, which need no other set-up.
 */
public final class SdkInitializer {

	private static final SdkInitializer instance = new SdkInitializer();

	public static SdkInitializer getInstance() {
		return instance;
	}

	private Context context;

	public void init(Context context) {
		this.context = context;
	}
}
