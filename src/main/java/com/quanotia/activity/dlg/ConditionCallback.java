/*
 * Receives the SetCondition after the dialog's confirm handler has checked and stored its values.
 */
package com.quanotia.activity.dlg;

public interface ConditionCallback {

    public abstract void onConditionSet(SetCondition condition);
}
