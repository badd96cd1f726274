package com.quanotia.activity;

import org.json.JSONArray;

/**
 * Holds a page counter starting at 0 and a question array.
 */
final class PagingState {
	int page = 0;
	JSONArray questions;
	final FriendActivity activity;

	PagingState(FriendActivity activity) {
		this.activity = activity;
	}
}
