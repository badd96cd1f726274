package com.quanotia.activity.exam;

final class LoadDataThread extends Thread
{
    final ExerciseActivity activity;
    
    LoadDataThread(final ExerciseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
	public final void run() {
        // The filtering runs on this thread. Message 0 goes to replyHandler only after
        // filterQuestions returns.
        ExerciseActivity.filterQuestions(this.activity);
        this.activity.replyHandler.sendEmptyMessage(0);
    }
}
