/*
 * Holds app-wide mutable statics that the login screens and others read and reassign at run time;
 * appKey alone is final.
 */
package com.quanotia.util;

/**
 * The app's type and options. appCode is the training type ("cx", "cy", "nt" or "aq") and
 * LoginTypeActivity changes it with displayName. locationMode picks how the location is chosen at
 * login: 0 province and area, -1 province then city, 1 a city from the A-Z list.
 */
public final class AppConstants {

	public static String appCode = "cx";

	public static String displayName = "从业资格";

	public static int locationMode = 0;

	public static String appTitle = "学习培训";

	public static String defaultText = "";

	/** The app key: it decrypts the session key that the key endpoints hand out. */
	public static final String appKey = "QntEduAppKey-2014-Train!";
}
