package com.quanotia.activity.exam;

/**
 * Holds the title, value and extra strings exactly as passed.
 */
final class MPlayerExamInfo
{
    final MPlayerExamActivity activity;
    String extra;
    String title;
    String value;
    
    public MPlayerExamInfo(final MPlayerExamActivity activity, final String title, final String value, final String extra) {
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.extra = extra;
    }
}
