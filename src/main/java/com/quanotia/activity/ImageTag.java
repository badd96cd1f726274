/*
 * Per-thumbnail tag that holds the image's position and the question's full image array.
 */
package com.quanotia.activity;

import org.json.JSONArray;

final class ImageTag {
	int index = 0;
	JSONArray images;
	final ExchangeActivity activity;

	ImageTag(ExchangeActivity activity) {
		this.activity = activity;
	}
}
