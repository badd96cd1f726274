/*
 * Maps string names to integer IDs as compile-time constants, covering the app name,
 * pull-to-refresh labels and the umeng_socialize texts. Names are sorted alphabetically but the
 * numbers are not. Each value from 2131165184 to 2131165250 is used exactly once across the 67
 * constants, so numeric order has to be read from the values themselves.
 */
package com.app.res;

public final class StringIds {

	/**
	 * app_name holds the highest value in the class, 2131165250, even though it is declared first.
	 * Declaration order says nothing about numeric order here.
	 */
	public static final int app_name = 2131165250;
	public static final int com_facebook_loading = 2131165249;
	/**
	 * This is the lowest value, 2131165184. The from-bottom labels are numbered pull 184, release
	 * 185, refreshing 186, while the matching top labels below are numbered pull 187, release 188,
	 * refreshing 189.
	 */
	public static final int pull_to_refresh_from_bottom_pull_label = 2131165184;
	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165186;
	public static final int pull_to_refresh_from_bottom_release_label = 2131165185;
	public static final int pull_to_refresh_pull_label = 2131165187;
	public static final int pull_to_refresh_refreshing_label = 2131165189;
	public static final int pull_to_refresh_release_label = 2131165188;
	public static final int pull_to_refresh_tap_label = 2131165193;
	public static final int umeng_example_home_btn_plus = 2131165242;
	public static final int umeng_socialize_back = 2131165197;
	public static final int umeng_socialize_cancel_btn_str = 2131165245;
	public static final int umeng_socialize_comment = 2131165195;
	public static final int umeng_socialize_comment_detail = 2131165196;
	public static final int umeng_socialize_content_hint = 2131165244;
	public static final int umeng_socialize_friends = 2131165199;
	public static final int umeng_socialize_img_des = 2131165247;
	public static final int umeng_socialize_laiwang_default_content = 2131165192;
	public static final int umeng_socialize_login = 2131165210;
	public static final int umeng_socialize_login_qq = 2131165209;
	/**
	 * The three time-unit labels are numbered seconds 203, minutes 204, hours 205, which is the
	 * reverse of their alphabetical order.
	 */
	public static final int umeng_socialize_msg_hor = 2131165205;
	public static final int umeng_socialize_msg_min = 2131165204;
	public static final int umeng_socialize_msg_sec = 2131165203;
	public static final int umeng_socialize_near_At = 2131165198;
	public static final int umeng_socialize_network_break_alert = 2131165194;
	public static final int umeng_socialize_send = 2131165200;
	public static final int umeng_socialize_send_btn_str = 2131165246;
	public static final int umeng_socialize_share = 2131165248;
	public static final int umeng_socialize_share_content = 2131165208;
	public static final int umeng_socialize_text_add_custom_platform = 2131165241;
	public static final int umeng_socialize_text_authorize = 2131165212;
	public static final int umeng_socialize_text_choose_account = 2131165211;
	public static final int umeng_socialize_text_comment_hint = 2131165216;
	/**
	 * The per-platform key strings form one unbroken block from 2131165233 to 2131165240: tencent,
	 * sina, qq, qq_zone, renren, douban, weixin, weixin_circle.
	 */
	public static final int umeng_socialize_text_douban_key = 2131165238;
	public static final int umeng_socialize_text_friend_list = 2131165217;
	public static final int umeng_socialize_text_laiwang_dynamic_key = 2131165191;
	public static final int umeng_socialize_text_laiwang_key = 2131165190;
	public static final int umeng_socialize_text_loading_message = 2131165232;
	public static final int umeng_socialize_text_login_fail = 2131165215;
	public static final int umeng_socialize_text_qq_key = 2131165235;
	public static final int umeng_socialize_text_qq_zone_key = 2131165236;
	public static final int umeng_socialize_text_renren_key = 2131165237;
	public static final int umeng_socialize_text_sina_key = 2131165234;
	public static final int umeng_socialize_text_tencent_key = 2131165233;
	public static final int umeng_socialize_text_tencent_no_connection = 2131165219;
	public static final int umeng_socialize_text_tencent_no_install = 2131165222;
	public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165220;
	public static final int umeng_socialize_text_tencent_version_no_match = 2131165221;
	public static final int umeng_socialize_text_ucenter = 2131165214;
	public static final int umeng_socialize_text_unauthorize = 2131165213;
	public static final int umeng_socialize_text_visitor = 2131165218;
	/**
	 * The waiting messages run from 2131165223 to 2131165231 in the order generic, weixin,
	 * weixin_circle, yixin, yixin_circle, qq, qzone, redirect, message. waitting_share, at
	 * 2131165243, falls outside that run.
	 */
	public static final int umeng_socialize_text_waitting = 2131165223;
	public static final int umeng_socialize_text_waitting_message = 2131165231;
	public static final int umeng_socialize_text_waitting_qq = 2131165228;
	public static final int umeng_socialize_text_waitting_qzone = 2131165229;
	public static final int umeng_socialize_text_waitting_redirect = 2131165230;
	public static final int umeng_socialize_text_waitting_share = 2131165243;
	public static final int umeng_socialize_text_waitting_weixin = 2131165224;
	public static final int umeng_socialize_text_waitting_weixin_circle = 2131165225;
	public static final int umeng_socialize_text_waitting_yixin = 2131165226;
	public static final int umeng_socialize_text_waitting_yixin_circle = 2131165227;
	public static final int umeng_socialize_text_weixin_circle_key = 2131165240;
	public static final int umeng_socialize_text_weixin_key = 2131165239;
	public static final int umeng_socialize_tip_blacklist = 2131165201;
	public static final int umeng_socialize_tip_loginfailed = 2131165202;
	public static final int umeng_socialize_ucenter_login_title_guide = 2131165206;
	public static final int umeng_socialize_ucenter_login_title_platform = 2131165207;
}
