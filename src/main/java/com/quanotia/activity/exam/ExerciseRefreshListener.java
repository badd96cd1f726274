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
        // Pulling loads the next page of comments for the question at the current index.
        this.activity.loadComments(this.activity.currentIndex);
    }
}
