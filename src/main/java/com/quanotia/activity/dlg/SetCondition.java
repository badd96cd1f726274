/*
 * Carries ordered-practice settings between screens as a Parcelable. CREATOR is the static factory
 * the Parcelable contract requires, and the field order in writeToParcel must match its reads.
 */
package com.quanotia.activity.dlg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of ordered practice: the 1-based start question, the subject code chosen in the dialog,
 * the question type filter, the course type and the number of questions (the dialog's upper bound
 * for the start question).
 */
public class SetCondition implements Parcelable {

	public static final Parcelable.Creator CREATOR = new SetConditionCreator(null);

	/**
	 * Kept as text, although the start-question field accepts only digits.
	 */
	public String startId;
	public String subjectCode;
	public String catypeId;
	public int count;

	public int describeContents() {
		return 0;
	}

	/** Writes startId then subjectCode, the order SetConditionCreator reads them back. */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(startId);
		parcel.writeString(subjectCode);
	}
}
