/*
 * Rebuilds a SetCondition from a Parcel by reading two strings, startId and then subjectCode, and
 * supplies typed arrays on request.
 */
package com.quanotia.activity.dlg;

import android.os.Parcel;
import android.os.Parcelable;

final class SetConditionCreator implements Parcelable.Creator {
    final SetCondition condition;

    SetConditionCreator(SetCondition condition) {
        this.condition = condition;
    }

    public final Object createFromParcel(Parcel parcel) {
        SetCondition setcondition = new SetCondition();
        // Parcel reads must follow the write order, startId first and then subjectCode. No other
        // field is read, so count keeps the value the SetCondition constructor gives it.
        setcondition.startId = parcel.readString();
        setcondition.subjectCode = parcel.readString();
        return setcondition;
    }

    /**
     * The array has the given size and holds nulls until the caller fills it.
     */
    public final Object[] newArray(int size) {
        return new SetCondition[size];
    }
}
