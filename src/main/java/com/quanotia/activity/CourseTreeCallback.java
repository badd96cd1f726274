/*
 * Overrides onResult(String) rather than the JSON-object hook because the payload is a JSON array.
 * The payload is logged first, then parsed; if parsing throws, chapters keeps its old value and
 * EnvelopeCallback logs the error.
 */
package com.quanotia.activity;

import android.content.Context;

import com.quanotia.AppState;

import org.json.JSONArray;

/**
 * Answer of ClassActivity's courseTree.do call: the tree (entries with id, pId, sn, name) becomes
 * AppState.chapters, which CatalogueMoreActivity lists.
 */
final class CourseTreeCallback extends ClassCallback {
	CourseTreeCallback(Context context, ClassActivity activity) {
		super(context, activity, "courseTree.do");
	}

	@Override
	final void onResult(String payload) throws Exception {
		super.onResult(payload);
		AppState.chapters = new JSONArray(payload);
	}
}
