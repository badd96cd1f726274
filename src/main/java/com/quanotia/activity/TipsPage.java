/*
 * Holds a page number, starting at 0, with its JSON array of items for TipsActivity.
 */
package com.quanotia.activity;

import org.json.JSONArray;

final class TipsPage {
    int page = 0;
    JSONArray items;
    final TipsActivity activity;

    TipsPage(TipsActivity tipsActivity) {
        activity = tipsActivity;
    }
}
