/*
 * Holds per-row state for the tips list: the row's view, its JSON item and its position, which is
 * 0 until assigned.
 */
package com.quanotia.activity;

import android.view.View;

import org.json.JSONObject;

final class TipsItemHolder {
    public int position = 0;
    View view;
    JSONObject item;
    final TipsActivity activity;

    TipsItemHolder(TipsActivity tipsActivity) {
        activity = tipsActivity;
    }
}
