/*
 * Declares int constants for drawables, with no methods or state; all are static final with
 * constant initializers, so each value is compiled into the classes that read it and an edit here
 * takes effect in a caller only after that caller is rebuilt too. Values lie between 2130837504
 * (icon_a) and 2130837775, but declaration order rarely matches numeric order, so the number held
 * by one field cannot be worked out from the field declared next to it.
 */
package com.app.res;

public final class DrawableRes {
    /**
     * icon_a through icon_b1 hold 2130837504 to 2130837507 in a row, but icon_c jumps to
     * 2130837551 and icon_e1 is 2130837565, so the icon_ letters do not form one run.
     */
    public static final int icon_a = 2130837504;
    public static final int icon_a1 = 2130837505;
    public static final int icon_b = 2130837506;
    public static final int icon_b1 = 2130837507;
    public static final int icon_c = 2130837551;
    public static final int icon_d = 2130837556;
    public static final int icon_d1 = 2130837557;
    public static final int icon_e = 2130837564;
    public static final int icon_e1 = 2130837565;
    /**
     * Although declared among the icon fields, text is 2130837690, next to tri (2130837691) near
     * the top of the range.
     */
    public static final int text = 2130837690;
    /**
     * The three exam_type values are consecutive (2130837566, 567, 568), so exam_type_a + 2 equals
     * exam_type_c.
     */
    public static final int exam_type_a = 2130837566;
    public static final int exam_type_b = 2130837567;
    public static final int exam_type_c = 2130837568;
    public static final int pic_kechengshipin = 2130837630;
    public static final int catalogue_round = 2130837554;
    public static final int pic_catalogue = 2130837615;
    public static final int pic_check = 2130837617;
    public static final int pic_no_check = 2130837635;

    /**
     * The three button colors are far apart: red_button is …665, blue_button …532 and grey_button
     * …571.
     */
    public static final int red_button = 2130837665;
    public static final int blue_button = 2130837532;
    public static final int grey_button = 2130837571;
    public static final int launcher_jxjy = 2130837590;
    public static final int launcher_llpx = 2130837591;
    public static final int ico_area = 2130837579;
    public static final int ico_password = 2130837580;
    public static final int ico_people = 2130837581;
    public static final int ico_phone = 2130837582;
    public static final int ico_prov = 2130837583;
    public static final int ico_type = 2130837584;
    public static final int fact_btn_bg = 2130837569;

    public static final int dots = 2130837563;

    /**
     * car (…552), car_type (…553), catalogue_round (…554) and check_box_selector (…555) are
     * consecutive in the text order of their names, though declared in scattered places.
     */
    public static final int check_box_selector = 2130837555;
    public static final int bg_grey_box = 2130837513;

    public static final int bg_answer = 2130837508;
    public static final int indicator_arrow = 2130837586;
    public static final int indicator_bg_bottom = 2130837587;
    public static final int indicator_bg_top = 2130837588;
    public static final int btn_add_phone = 2130837534;

    /**
     * The default_ values follow the text order of their names, not declaration order:
     * default_mycourse …558, default_ptr_flip …559, default_ptr_rotate …560, default_questionbar
     * …561, default_video …562.
     */
    public static final int icon_default_head = 2130837585;
    public static final int default_questionbar = 2130837561;
    public static final int default_mycourse = 2130837558;
    public static final int default_ptr_rotate = 2130837560;
    public static final int default_ptr_flip = 2130837559;
    public static final int default_video = 2130837562;
    public static final int selector_info_ques = 2130837670;
    public static final int bgtext = 2130837531;
    public static final int set = 2130837677;
    /**
     * Every btn_ field, from btn_add_phone (…534) to btn_submit (…550), falls in one run of 17
     * values in name text order; btn_aqjs (…537) follows btn_add_photo_sel (…536), which is
     * declared much later.
     */
    public static final int btn_jspx = 2130837543;
    public static final int btn_aqjs = 2130837537;
    public static final int btn_qynx = 2130837547;
    public static final int btn_jxjy = 2130837544;
    public static final int btn_play = 2130837546;
    public static final int car = 2130837552;
    public static final int bg_qtwt = 2130837522;
    public static final int bgdlg = 2130837530;
    public static final int pic_top = 2130837650;
    public static final int ic_launcher = 2130837576;
    public static final int bg_farme = 2130837509;
    public static final int bg_line_bottom = 2130837515;
    public static final int btn_personal = 2130837545;
    public static final int pic_down = 2130837620;
    public static final int pic_up = 2130837651;
    public static final int bg_selectdialog = 2130837525;
    public static final int bg_grey = 2130837512;
    public static final int pic_orange_dialog = 2130837636;
    public static final int bg_tips = 2130837528;
    public static final int pic_play = 2130837637;
    public static final int pic_replay = 2130837639;
    public static final int pic_yes = 2130837654;
    public static final int pic_no = 2130837634;
    public static final int line_grey = 2130837593;
    public static final int bg_progressbar = 2130837519;
    public static final int bg_progressbar_secondary = 2130837521;
    public static final int bg_second_progress = 2130837523;
    public static final int blue_sign = 2130837533;
    public static final int bg_kcjl = 2130837514;
    public static final int pic_message_box = 2130837632;
    public static final int green_round = 2130837570;
    public static final int right_tri = 2130837668;
    public static final int pic_tencent = 2130837647;
    public static final int pic_friend = 2130837621;
    public static final int pic_weichart = 2130837652;
    public static final int pic_qzone = 2130837638;
    public static final int pic_sina = 2130837644;
    public static final int ic_launcher_cx = 2130837577;
    public static final int login_bgbtn_cx = 2130837594;
    public static final int bg_sjlx = 2130837526;
    public static final int ic_launcher_cy = 2130837578;
    public static final int login_bgbtn_cy = 2130837595;
    public static final int bg_sxlx = 2130837527;
    public static final int bg_mnks = 2130837516;
    public static final int orange_round = 2130837610;
    /**
     * pic_index (…625), pic_index1 (…626), pic_index2 (…627), pic_index_cx (…628) and pic_index_cy
     * (…629) are five consecutive values in name text order, even though they are declared far
     * apart.
     */
    public static final int pic_index = 2130837625;
    public static final int bg_number = 2130837517;
    public static final int selector_num_box = 2130837671;
    public static final int selector_num_text = 2130837672;
    public static final int pic_index1 = 2130837626;
    public static final int bg_select = 2130837524;
    public static final int pic_index2 = 2130837627;
    public static final int input_nor = 2130837589;
    public static final int pic_help = 2130837624;
    public static final int pic_welcome = 2130837653;
    public static final int selector_problem_text = 2130837674;
    public static final int selector_problem = 2130837673;
    public static final int selector_radio = 2130837675;
    /**
     * This name differs from bg_progressbar (…519) only by the trailing underscore and sits
     * between it and bg_progressbar_secondary (…521), so a typo in either name still compiles and
     * silently picks a neighbouring value.
     */
    public static final int bg_progressbar_ = 2130837520;
    public static final int bg_progress = 2130837518;
    public static final int red_dot_nor = 2130837667;
    public static final int btn_radio_checked = 2130837548;
    public static final int selector_radio_color = 2130837676;
    public static final int btn_radio_unchecked = 2130837549;
    public static final int round = 2130837669;
    public static final int red_dot = 2130837666;
    public static final int pic_delete = 2130837619;
    public static final int tri = 2130837691;

    /**
     * headimg (…575) closes the head_ run that starts at head_blue (…572), with head_mask (…573)
     * and head_mask_left (…574) in between.
     */
    public static final int headimg = 2130837575;


    /**
     * progress_hud_bg (…655) sits just below the py_ fields, which start at …656.
     */
    public static final int progress_hud_bg = 2130837655;

    public static final int pic_catalogue_nor = 2130837616;
    public static final int bg_float_big = 2130837510;
    public static final int bg_float_mini = 2130837511;
    public static final int pic_more = 2130837633;
    public static final int pic_text_left = 2130837648;
    public static final int pic_text_right = 2130837649;
    public static final int bg_top_radius = 2130837529;
    public static final int btn_submit = 2130837550;
    public static final int btn_close = 2130837541;
    public static final int car_type = 2130837553;
    public static final int head_mask = 2130837573;
    public static final int head_mask_left = 2130837574;
    public static final int head_blue = 2130837572;
    public static final int logo_grey = 2130837597;
    public static final int btn_center = 2130837539;
    public static final int btn_center1 = 2130837540;
    public static final int pic_index_cy = 2130837629;
    public static final int pic_headimg = 2130837623;
    public static final int pic_select = 2130837642;
    public static final int logo = 2130837596;
    public static final int btn_grey_line = 2130837542;
    public static final int pic_index_cx = 2130837628;
    /**
     * The media_ fields fill …598 to …608 in name text order, 11 values for 11 fields, and
     * next_video (…609) follows them directly.
     */
    public static final int media_black = 2130837598;
    public static final int media_buttom = 2130837599;
    public static final int next_video = 2130837609;
    public static final int media_forward_button = 2130837600;
    public static final int media_progress = 2130837601;
    public static final int media_progress_bg = 2130837602;
    public static final int media_rewind_button = 2130837603;
    public static final int media_seek_thumb = 2130837604;
    public static final int media_seekbar_style = 2130837605;
    public static final int media_seekbar_voice_style = 2130837606;
    public static final int media_title = 2130837607;
    public static final int media_voice_button = 2130837608;
    public static final int btn_blue_line = 2130837538;
    /**
     * spinner_10 (…680) and spinner_11 (…681) sit between spinner_1 (…679) and spinner_2 (…682),
     * so for n of 2 or more spinner_n is not spinner_0 + n; for example, spinner_0 + 2 gives
     * 2130837680, which is spinner_10, while spinner_2 is 2130837682.
     */
    public static final int spinner_0 = 2130837678;
    public static final int spinner_1 = 2130837679;
    public static final int spinner_2 = 2130837682;
    public static final int spinner_3 = 2130837683;
    public static final int spinner_4 = 2130837684;
    public static final int spinner_5 = 2130837685;
    public static final int spinner_6 = 2130837686;
    public static final int spinner_7 = 2130837687;
    public static final int spinner_8 = 2130837688;
    public static final int spinner_9 = 2130837689;
    public static final int spinner_10 = 2130837680;
    public static final int spinner_11 = 2130837681;

    /**
     * These two are btn_add_phone (…534) + 1 and + 2 respectively, as part of the btn_ run noted
     * above.
     */
    public static final int btn_add_photo_nor = 2130837535;
    public static final int btn_add_photo_sel = 2130837536;
    public static final int line_darkgrey = 2130837592;
    public static final int pic_blue_right = 2130837611;
    public static final int pic_cancel = 2130837612;
    public static final int pic_cancel_btn_left = 2130837613;
    public static final int pic_cancel_btn_right = 2130837614;
    public static final int pic_checked = 2130837618;
    public static final int pic_full_screen = 2130837622;
    public static final int pic_media_pause = 2130837631;
    public static final int pic_right = 2130837640;
    public static final int pic_search = 2130837641;
    public static final int pic_setting = 2130837643;
    public static final int pic_sure_btn_left = 2130837645;
    public static final int pic_sure_btn_right = 2130837646;
    /**
     * radio_style (…664) lies between the top of the py_ run (…663) and red_button (…665).
     */
    public static final int radio_style = 2130837664;

    /** umeng */
    public static final int umeng_socialize_action_back = 2130837692;
    public static final int umeng_socialize_action_back_normal = 2130837693;
    public static final int umeng_socialize_action_back_selected = 2130837694;
    public static final int umeng_socialize_at_button = 2130837695;
    public static final int umeng_socialize_at_normal = 2130837696;
    public static final int umeng_socialize_at_selected = 2130837697;
    public static final int umeng_socialize_bind_bg = 2130837698;
    public static final int umeng_socialize_button_blue = 2130837699;
    public static final int umeng_socialize_button_grey = 2130837700;
    public static final int umeng_socialize_button_grey_blue = 2130837701;
    public static final int umeng_socialize_button_login = 2130837702;
    public static final int umeng_socialize_button_login_normal = 2130837703;
    public static final int umeng_socialize_button_login_pressed = 2130837704;
    public static final int umeng_socialize_button_red = 2130837705;
    public static final int umeng_socialize_button_red_blue = 2130837706;
    public static final int umeng_socialize_button_white = 2130837707;
    public static final int umeng_socialize_button_white_blue = 2130837708;
    public static final int umeng_socialize_default_avatar = 2130837709;
    public static final int umeng_socialize_douban_off = 2130837710;
    public static final int umeng_socialize_douban_on = 2130837711;
    public static final int umeng_socialize_facebook = 2130837712;
    public static final int umeng_socialize_fetch_image = 2130837713;
    public static final int umeng_socialize_follow_check = 2130837714;
    public static final int umeng_socialize_follow_off = 2130837715;
    public static final int umeng_socialize_follow_on = 2130837716;
    public static final int umeng_socialize_gmail_off = 2130837717;
    public static final int umeng_socialize_gmail_on = 2130837718;
    public static final int umeng_socialize_google = 2130837719;
    public static final int umeng_socialize_laiwang = 2130837720;
    public static final int umeng_socialize_laiwang_dynamic = 2130837721;
    public static final int umeng_socialize_laiwang_dynamic_gray = 2130837722;
    public static final int umeng_socialize_laiwang_gray = 2130837723;
    public static final int umeng_socialize_light_bar_bg = 2130837724;
    public static final int umeng_socialize_location_ic = 2130837725;
    public static final int umeng_socialize_location_off = 2130837726;
    public static final int umeng_socialize_location_on = 2130837727;
    public static final int umeng_socialize_nav_bar_bg = 2130837728;
    public static final int umeng_socialize_oauth_check = 2130837729;
    public static final int umeng_socialize_oauth_check_off = 2130837730;
    public static final int umeng_socialize_oauth_check_on = 2130837731;
    public static final int umeng_socialize_qq_off = 2130837732;
    public static final int umeng_socialize_qq_on = 2130837733;
    public static final int umeng_socialize_qzone_off = 2130837734;
    public static final int umeng_socialize_qzone_on = 2130837735;
    public static final int umeng_socialize_refersh = 2130837736;
    public static final int umeng_socialize_renren_off = 2130837737;
    public static final int umeng_socialize_renren_on = 2130837738;
    public static final int umeng_socialize_search_icon = 2130837739;
    public static final int umeng_socialize_shape_solid_black = 2130837740;
    public static final int umeng_socialize_shape_solid_grey = 2130837741;
    public static final int umeng_socialize_share_pic = 2130837742;
    public static final int umeng_socialize_share_to_button = 2130837743;
    public static final int umeng_socialize_share_transparent_corner = 2130837744;
    public static final int umeng_socialize_shareboard_item_background = 2130837745;
    public static final int umeng_socialize_sidebar_normal = 2130837746;
    public static final int umeng_socialize_sidebar_selected = 2130837747;
    public static final int umeng_socialize_sidebar_selector = 2130837748;
    public static final int umeng_socialize_sina_off = 2130837749;
    public static final int umeng_socialize_sina_on = 2130837750;
    public static final int umeng_socialize_title_back_bt = 2130837751;
    public static final int umeng_socialize_title_back_bt_normal = 2130837752;
    public static final int umeng_socialize_title_back_bt_selected = 2130837753;
    public static final int umeng_socialize_title_right_bt = 2130837754;
    public static final int umeng_socialize_title_right_bt_normal = 2130837755;
    public static final int umeng_socialize_title_right_bt_selected = 2130837756;
    public static final int umeng_socialize_title_tab_button_left = 2130837757;
    public static final int umeng_socialize_title_tab_button_right = 2130837758;
    public static final int umeng_socialize_title_tab_left_normal = 2130837759;
    public static final int umeng_socialize_title_tab_left_pressed = 2130837760;
    public static final int umeng_socialize_title_tab_right_normal = 2130837761;
    public static final int umeng_socialize_title_tab_right_pressed = 2130837762;
    public static final int umeng_socialize_twitter = 2130837763;
    public static final int umeng_socialize_tx_off = 2130837764;
    public static final int umeng_socialize_tx_on = 2130837765;
    public static final int umeng_socialize_wechat = 2130837766;
    public static final int umeng_socialize_wechat_gray = 2130837767;
    public static final int umeng_socialize_window_shadow_pad = 2130837768;
    public static final int umeng_socialize_wxcircle = 2130837769;
    public static final int umeng_socialize_wxcircle_gray = 2130837770;
    public static final int umeng_socialize_x_button = 2130837771;
    public static final int umeng_socialize_yixin = 2130837772;
    public static final int umeng_socialize_yixin_circle = 2130837773;
    public static final int umeng_socialize_yixin_circle_gray = 2130837774;
    public static final int umeng_socialize_yixin_gray = 2130837775;

    /**
     * The eight py_ fields fill 2130837656 to 2130837663 exactly, but not in declaration order:
     * py_emotionstore_progresscancelbtn holds the lowest value and py_sidebar_background the
     * highest.
     */
    public static final int py_rect_gray = 2130837657;
    public static final int py_search_bar_icon_normal = 2130837661;
    public static final int py_search_bar_edit_normal = 2130837658;
    public static final int py_search_bar_edit_pressed = 2130837659;
    public static final int py_sidebar_background = 2130837663;
    public static final int py_show_head_toast_bg = 2130837662;
    public static final int py_emotionstore_progresscancelbtn = 2130837656;
    public static final int py_search_bar_edit_selector = 2130837660;
}
