/*
 * Lets only the ten ASCII digits into the start-question field; any other character is filtered
 * out.
 */
package com.quanotia.activity.dlg;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key listener of the start-question field: digits only. */
final class StartIdKeyListener extends NumberKeyListener {

	final SetConditionDialog dialog;

	StartIdKeyListener(SetConditionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	/**
	 * TYPE_CLASS_NUMBER asks the soft keyboard for its numeric layout.
	 */
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
