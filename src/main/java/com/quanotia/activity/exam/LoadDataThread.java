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
        // The download runs on this thread. Message 0 goes to replyHandler only after
        // downloadQuestionList returns.
        this.activity.downloadQuestionList();
        this.activity.replyHandler.sendEmptyMessage(0);
    }
}
