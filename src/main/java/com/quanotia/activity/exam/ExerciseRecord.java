package com.quanotia.activity.exam;

/**
 * One answered question of SimulationActivity: the picked ids in selected, the right ids in correct
 * and examType for its points. "-1" marks an unset examId or correct.
 */
final class ExerciseRecord
{
    final SimulationActivity activity;
    String examId;
    String selected;
    String correct;
    int examType;
    
    public ExerciseRecord(final SimulationActivity activity) {
        this.activity = activity;
        this.examId = "-1";
        this.selected = "";
        this.correct = "-1";
    }
    
    public ExerciseRecord(final SimulationActivity activity, final String examId, final String selected, final String correct, final int examType) {
        this.activity = activity;
        // The defaults are then overwritten by the arguments, so a null argument stays null rather
        // than "-1".
        this.examId = "-1";
        this.selected = "";
        this.correct = "-1";
        this.examId = examId;
        this.selected = selected;
        this.correct = correct;
        this.examType = examType;
    }
}
