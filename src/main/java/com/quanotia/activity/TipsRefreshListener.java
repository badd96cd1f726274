/*
 * Pull-to-refresh listener that reloads the tips list through TipsActivity.refreshTips. The
 * spinner is stopped elsewhere, by reply handlers such as TipsCallback calling onRefreshComplete.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新
 */
final class TipsRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final TipsActivity activity;

    TipsRefreshListener(TipsActivity tipsActivity) {
        activity = tipsActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        TipsActivity.refreshTips(activity);
    }
}
