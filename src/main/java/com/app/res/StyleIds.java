/*
 * Gives style IDs as named compile-time constants, for the app's dialogs and HUD and for
 * umeng_socialize views and animations. Its 21 values cover 2131296256 to 2131296276, each used
 * once, and they are not in declaration order.
 */
package com.app.res;

public final class StyleIds {

	public static final int ProgressHUD = 2131296256;
	public static final int Theme_UMDefault = 2131296268;
	public static final int Theme_UMDialog = 2131296267;
	public static final int UpInAndOutAnimation = 2131296275;
	public static final int button = 2131296273;
	public static final int dialog = 2131296272;
	public static final int myalert = 2131296276;
	public static final int mydialog = 2131296258;
	public static final int query_title = 2131296274;
	/**
	 * This selectdialog has the same name as LayoutIds.selectdialog but a different value. Pass
	 * the style constant where a theme is expected and the layout constant where a layout is
	 * expected.
	 */
	public static final int selectdialog = 2131296257;
	public static final int umeng_socialize_action_bar_item_im = 2131296260;
	public static final int umeng_socialize_action_bar_item_tv = 2131296261;
	public static final int umeng_socialize_action_bar_itemlayout = 2131296259;
	public static final int umeng_socialize_dialog_anim_fade = 2131296265;
	public static final int umeng_socialize_dialog_animations = 2131296264;
	public static final int umeng_socialize_divider = 2131296269;
	public static final int umeng_socialize_edit_padding = 2131296271;
	public static final int umeng_socialize_list_item = 2131296270;
	public static final int umeng_socialize_popup_dialog = 2131296263;
	public static final int umeng_socialize_popup_dialog_anim = 2131296262;
	public static final int umeng_socialize_shareboard_animation = 2131296266;
}
