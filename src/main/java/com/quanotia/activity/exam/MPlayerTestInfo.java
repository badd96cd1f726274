package com.quanotia.activity.exam;

/**
 * One answered question: its exam id, the ids the user picked and the right ids, as passed.
 */
final class MPlayerTestInfo
{
    final MPlayerTestActivity activity;
    String correct;
    String examId;
    String selected;
    
    public MPlayerTestInfo(final MPlayerTestActivity activity, final String examId, final String selected, final String correct) {
        this.activity = activity;
        this.examId = examId;
        this.selected = selected;
        this.correct = correct;
    }
}
