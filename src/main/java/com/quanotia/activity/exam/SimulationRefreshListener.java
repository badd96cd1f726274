/*
 * Pull-to-refresh listener for SimulationActivity. Each pull asks loadQuestionComments for the
 * comments of the question at currentIndex, read at the moment of the pull.
 */
package com.quanotia.activity.exam;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SimulationRefreshListener implements PullToRefreshBase.OnRefreshListener
{
    final SimulationActivity activity;
    
    SimulationRefreshListener(final SimulationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh(final PullToRefreshBase pullToRefreshBase) {
        this.activity.loadQuestionComments(this.activity.currentIndex);
    }
}
