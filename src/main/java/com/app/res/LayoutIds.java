/*
 * Holds the integer IDs for the app's layouts as named compile-time constants, so code can refer
 * to a layout by name instead of by number. The class has no methods or state, only one static
 * final int per layout. The values run without gaps from 2130903040 to 2130903143, and each is one
 * more than the constant before it in declaration order, which is alphabetical by name.
 */
package com.app.res;

/**
 * Every member is a static final int set from a literal, so Java copies each value into the
 * classes that read it when they are compiled. If a number here changes, every class that uses it
 * must be recompiled, or it keeps the old value.
 */
public final class LayoutIds {

	/**
	 * This is the base of the sequence. Any entry's value is 2130903040 plus its position counted
	 * from zero. For example, activity_exam is at position 6, which gives 2130903046.
	 */
	public static final int activity_about_us = 2130903040;
	public static final int activity_catalogue_more = 2130903041;
	public static final int activity_city = 2130903042;
	public static final int activity_class = 2130903043;
	public static final int activity_completeall = 2130903044;
	/**
	 * The landscape variant is a separate constant with the next number, 2130903045 against
	 * 2130903044 for activity_completeall. Code that picks an orientation therefore picks between
	 * two distinct IDs, not between two forms of one ID.
	 */
	public static final int activity_completeall_landscape = 2130903045;
	public static final int activity_exam = 2130903046;
	public static final int activity_exam_landscape = 2130903047;
	public static final int activity_exchange = 2130903048;
	public static final int activity_exer_simu = 2130903049;
	public static final int activity_exercise = 2130903050;
	public static final int activity_exercise_set = 2130903051;
	public static final int activity_feedback = 2130903052;
	public static final int activity_friend = 2130903053;
	public static final int activity_index = 2130903054;
	public static final int activity_information = 2130903055;
	public static final int activity_launcher = 2130903056;
	public static final int activity_loadtest = 2130903057;
	public static final int activity_login = 2130903058;
	public static final int activity_login_t = 2130903059;
	public static final int activity_login_type = 2130903060;
	public static final int activity_mediaplay = 2130903061;
	public static final int activity_modify_pass = 2130903062;
	public static final int activity_myface = 2130903063;
	public static final int activity_personal = 2130903064;
	public static final int activity_photo = 2130903065;
	public static final int activity_problem = 2130903066;
	public static final int activity_problem_details = 2130903067;
	public static final int activity_province = 2130903068;
	public static final int activity_py_city = 2130903069;
	public static final int activity_ques_type = 2130903070;
	public static final int activity_question = 2130903071;
	public static final int activity_reply = 2130903072;
	public static final int activity_result = 2130903073;
	public static final int activity_setting = 2130903074;
	public static final int activity_simulation = 2130903075;
	public static final int activity_test = 2130903076;
	public static final int activity_test_landscape = 2130903077;
	public static final int activity_test_remind = 2130903078;
	public static final int activity_test_result = 2130903079;
	public static final int activity_test_title = 2130903080;
	public static final int activity_tips = 2130903081;
	public static final int activity_version = 2130903082;
	/**
	 * The item_ entries carry on the same count with no gap after the activity_ entries.
	 * item_catype is position 43, so 2130903040 + 43 = 2130903083.
	 */
	public static final int item_catype = 2130903083;
	public static final int item_choice = 2130903084;
	public static final int item_dialog_traintype = 2130903085;
	public static final int item_exchange_list = 2130903086;
	public static final int item_exercise_comment = 2130903087;
	public static final int item_grid_num = 2130903088;
	public static final int item_headch = 2130903089;
	public static final int item_info_ques = 2130903090;
	public static final int item_mycourse = 2130903091;
	public static final int item_personal_comment = 2130903092;
	public static final int item_personal_ques = 2130903093;
	public static final int item_photo = 2130903094;
	public static final int item_province = 2130903095;
	public static final int item_ques_info = 2130903096;
	public static final int item_question = 2130903097;
	public static final int item_selectdialog = 2130903098;
	public static final int item_simu_ques = 2130903099;
	public static final int item_tip = 2130903100;
	public static final int item_tip_list = 2130903101;
	public static final int layout_myalertdialog = 2130903102;
	public static final int layout_mydialog = 2130903103;
	public static final int layout_select_picture = 2130903104;
	public static final int layout_update = 2130903105;
	public static final int mini_first_catalogue = 2130903106;
	public static final int mini_second_catalogue = 2130903107;
	public static final int mini_third_catalogue = 2130903108;
	public static final int nav = 2130903109;
	public static final int problem_details_list_item = 2130903110;
	public static final int progress_hud = 2130903111;
	public static final int pull_to_refresh_header_horizontal = 2130903112;
	public static final int pull_to_refresh_header_vertical = 2130903113;
	public static final int py_city_item = 2130903114;
	/**
	 * StyleIds also has a constant called selectdialog, with the value 2131296257. The two are
	 * unrelated numbers, so a plain selectdialog reference only resolves correctly when the class
	 * that declares it is clear from the qualifier or import.
	 */
	public static final int selectdialog = 2130903115;
	/**
	 * The umeng_ entries share the same single sequence as the app's own layouts. No separate
	 * numeric block marks them apart.
	 */
	public static final int umeng_bak_at_list = 2130903116;
	public static final int umeng_bak_at_list_item = 2130903117;
	public static final int umeng_bak_platform_item_simple = 2130903118;
	public static final int umeng_bak_platform_selector_dialog = 2130903119;
	public static final int umeng_socialize_at_item = 2130903120;
	public static final int umeng_socialize_at_overlay = 2130903121;
	public static final int umeng_socialize_at_view = 2130903122;
	public static final int umeng_socialize_base_alert_dialog = 2130903123;
	public static final int umeng_socialize_base_alert_dialog_button = 2130903124;
	public static final int umeng_socialize_bind_select_dialog = 2130903125;
	public static final int umeng_socialize_composer_header = 2130903126;
	public static final int umeng_socialize_failed_load_page = 2130903127;
	public static final int umeng_socialize_full_alert_dialog = 2130903128;
	public static final int umeng_socialize_full_alert_dialog_item = 2130903129;
	public static final int umeng_socialize_full_curtain = 2130903130;
	public static final int umeng_socialize_oauth_dialog = 2130903131;
	public static final int umeng_socialize_post_share = 2130903132;
	public static final int umeng_socialize_shareboard_item = 2130903133;
	public static final int umeng_socialize_simple_spinner_item = 2130903134;
	public static final int umeng_socialize_titile_bar = 2130903135;
	public static final int va_first_catalogue = 2130903136;
	public static final int va_second_catalogue = 2130903137;
	public static final int va_third_catalogue = 2130903138;
	public static final int view_brief = 2130903139;
	public static final int view_catalogue = 2130903140;
	public static final int view_null = 2130903141;
	public static final int view_personal_one = 2130903142;
	/**
	 * This is the last and highest value, 2130903040 + 103, closing a run of 104 constants. Adding
	 * a name in alphabetical order while keeping the one-step rule would change every value after
	 * it.
	 */
	public static final int view_personal_two = 2130903143;
}
