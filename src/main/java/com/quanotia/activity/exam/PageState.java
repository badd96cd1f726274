/*
 * Per-page state for SimulationActivity, kept as a page view's tag: the page's JSON plus a comment
 * page counter starting at 1.
 */
package com.quanotia.activity.exam;

import org.json.JSONObject;

final class PageState
{
    final SimulationActivity activity;
    JSONObject data;
    int pageCount;
    
    public PageState(final SimulationActivity activity, final JSONObject data) {
        this.activity = activity;
        this.pageCount = 1;
        this.data = data;
    }
}
