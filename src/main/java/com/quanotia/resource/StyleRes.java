/*
 * Holds integer style ids that are passed to Dialog constructors as themes.
 */
package com.quanotia.resource;

public final class StyleRes {
	public static final int ProgressHUD = 2131296256;
	public static final int mydialog = 2131296258;
	public static final int selectdialog = 2131296257;
}
