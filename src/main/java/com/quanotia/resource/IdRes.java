/*
 * Holds integer view ids that the dialogs pass to findViewById and compare against getId in click
 * handling. Each value must match a view in the layout that dialog inflates, or findViewById
 * returns null.
 */
package com.quanotia.resource;

public final class IdRes {

	public static final int area_name = 2131099759;
	public static final int cancel_btn = 2131099954;
	public static final int content = 2131099904;
	public static final int dialog_title = 2131099975;
	public static final int loadingbar = 2131099792;
	public static final int message = 2131099925;
	public static final int name = 2131099900;
	public static final int select_photo = 2131099957;
	public static final int selectdialog_list = 2131099976;
	public static final int spinnerImageView = 2131099968;
	public static final int sure_btn = 2131099955;
	public static final int take_photo = 2131099956;
	public static final int title = 2131099686;
}
