/*
 * Truncates milliseconds to whole seconds and splits them into zero-padded hours, minutes and
 * seconds: 3725000 ms gives 01:02:05, and 999 ms gives 00:00:00.
 */
package com.quanotia.util;

import java.util.Locale;

/**
 * Formats a player time in milliseconds as HH:MM:SS, the form the player's time labels are reset to
 * ("00:00:00").
 */
public final class TimeFormatter {

	public static String formatDuration(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
