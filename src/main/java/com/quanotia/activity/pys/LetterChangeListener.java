/*
 * Callback that the SideBar is given for reporting a selected letter as a string.
 */
package com.quanotia.activity.pys;

public interface LetterChangeListener {
	public abstract void onLetterChanged(String s);
}
