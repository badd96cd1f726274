package com.quanotia.activity.exam;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ExerciseRefreshListener implements PullToRefreshBase.OnRefreshListener
{
    final ExerciseActivity activity;
    
    ExerciseRefreshListener(final ExerciseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh(final PullToRefreshBase pullToRefreshBase) {
        // Pulling saves progress at the current index instead of reloading the list.
        this.activity.saveProgress(this.activity.currentIndex);
    }
}
