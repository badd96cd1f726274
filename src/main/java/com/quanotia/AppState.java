/*
 * Plain static fields with no locking and no reset, so each value lives until the process ends and
 * any screen may read or overwrite it. Booleans start false, ints 0, strings empty, and chapters
 * stays null until a courseTree.do answer arrives. CourseTreeCallback replaces chapters on each
 * such answer, and the two exam-file handlers store version as the "version" pref after a
 * download.
 */
package com.quanotia;

import org.json.JSONArray;

/**
 * State shared by the screens of one process: flags that one screen sets for another, the course
 * tree and the study position, the exam-bank version.
 */
public final class AppState {

	/** Set by a screen the player started, read by the player when it comes back. */
	public static String returnFlag = "";

	/** Highest chapter sn the user may play. */
	public static int maxSn;

	/** Exam-bank version from loadExamVerson.do. */
	public static String version = "";

	/** The course tree from courseTree.do. */
	public static JSONArray chapters;

	public static boolean refreshUserInfo;

	public static boolean refreshClassInfo;

	public static String classInfo = "";

	public static int testState;

	public static int examScore;

	public static boolean faceVerified;

	public static boolean faceRegistered;

	public static boolean faceVerifyRequired;

	public static String currentPage = "";

	public static String activityFlag = "";

	public static boolean isAutoLogin;

	public static boolean infoUpdated;
}
