/*
 * Scrolls the city list to the first row whose head letter matches the first character of the
 * selected letter, and leaves the list where it is when no row matches.
 */
package com.quanotia.activity.pys;

final class LetterSelectListener implements LetterChangeListener {
	final SortCityActivity activity;
	
	LetterSelectListener(SortCityActivity sortCityActivity) {
		activity = sortCityActivity;
	}

	public final void onLetterChanged(String s) {
		int position = activity.adapter.getPositionForSection(s.charAt(0));
		
		if (position != -1) {
			activity.listView.setSelection(position);
		}
		
	}
}
