/*
 * Holds named int constants for colors and has no methods or state. Each field is static final
 * with a constant initializer, so the compiler copies its value into every class that reads it,
 * and a changed number here reaches a caller only once that caller is recompiled.
 */
package com.app.res;

public final class ColorRes {
	public static final int white = 2131230720;
	public static final int black = 2131230721;
	public static final int transparent = 2131230722;
	public static final int lightBlack = 2131230723;
	public static final int slightGrey = 2131230724;
	public static final int lightGrey = 2131230725;
	public static final int grey = 2131230726;
	public static final int blue = 2131230727;
	public static final int red = 2131230729;
	public static final int green = 2131230730;
	/**
	 * Declaration order is not numeric order here: darkblue comes after green, yet 2131230728
	 * falls between blue (…727) and red (…729).
	 */
	public static final int darkblue = 2131230728;
	public static final int darkred = 2131230731;
	public static final int orange = 2131230732;

	public static final int textGrey = 2131230733;
	public static final int textOrange = 2131230734;
	public static final int textBlack = 2131230735;
	public static final int not_play = 2131230736;


	/**
	 * This prefixed group runs from 2131230737 to 2131230749, one more per field in the order
	 * declared, for 13 values directly after not_play (…736).
	 */
	public static final int umeng_socialize_comments_bg= 2131230737;
	public static final int umeng_socialize_color_group = 2131230738;
	public static final int umeng_socialize_list_item_textcolor = 2131230739;
	public static final int umeng_socialize_list_item_bgcolor = 2131230740;
	public static final int umeng_socialize_divider = 2131230741;
	public static final int umeng_socialize_text_time = 2131230742;
	public static final int umeng_socialize_text_title = 2131230743;
	public static final int umeng_socialize_text_friends_list= 2131230744;
	public static final int umeng_socialize_text_share_content = 2131230745;
	public static final int umeng_socialize_ucenter_bg = 2131230746;
	public static final int umeng_socialize_text_ucenter = 2131230747;
	public static final int umeng_socialize_edit_bg = 2131230748;
	public static final int umeng_socialize_grid_divider_line = 2131230749;

}
