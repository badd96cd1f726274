package com.quanotia.activity;

import org.json.JSONArray;

/**
 * Holds the index of a tapped thumbnail, starting at 0, and the image URL array.
 */
final class PagingState {
	int index = 0;
	JSONArray urls;
	final FriendActivity activity;

	PagingState(FriendActivity activity) {
		this.activity = activity;
	}
}
