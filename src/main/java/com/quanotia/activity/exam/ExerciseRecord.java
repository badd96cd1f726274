package com.quanotia.activity.exam;

/**
 * Key, label, value and index record. "-1" marks an unset key or value.
 */
final class ExerciseRecord
{
    final SimulationActivity activity;
    String key;
    String label;
    String value;
    int index;
    
    public ExerciseRecord(final SimulationActivity activity) {
        this.activity = activity;
        this.key = "-1";
        this.label = "";
        this.value = "-1";
    }
    
    public ExerciseRecord(final SimulationActivity activity, final String key, final String label, final String value, final int index) {
        this.activity = activity;
        // The defaults are then overwritten by the arguments, so a null argument stays null rather
        // than "-1".
        this.key = "-1";
        this.label = "";
        this.value = "-1";
        this.key = key;
        this.label = label;
        this.value = value;
        this.index = index;
    }
}
