/*
 * A plain holder: row and answerId start null and are filled in by the caller.
 */
package com.quanotia.activity;

import android.view.View;

/**
 * Tag of an answer checkbox: the question row it belongs to and the answer id.
 */
final class InformationViewHolder {
	View row;
	String answerId;
	final InformationActivity activity;

	InformationViewHolder(InformationActivity activity) {
		this.activity = activity;
	}
}
