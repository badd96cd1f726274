package com.quanotia.activity;

import android.view.View;

/**
 * Tag of an answer checkbox: the question row it belongs to and the answer id.
 */
final class InformationViewHolder {
	View view;
	String text;
	final InformationActivity activity;

	InformationViewHolder(InformationActivity activity) {
		this.activity = activity;
	}
}
