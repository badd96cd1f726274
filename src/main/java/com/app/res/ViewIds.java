/*
 * Supplies named int constants that other code refers to by name instead of by number. Each field
 * is a public static final int set from a literal, so the Java compiler copies its value into
 * every class that uses it, and the fields can serve as switch case labels. Changing a number here
 * has no effect on classes compiled against the old value until they are rebuilt. Declaration
 * order does not follow numeric order, so nothing should depend on field order or on one value
 * being a fixed offset from another. The class has no methods or mutable state and only hands out
 * values.
 */
package com.app.res;

/**
 * Declared final so it cannot be subclassed; with no instance members, an instance of it would
 * carry nothing, and every use goes through the static fields.
 */
public final class ViewIds {
	/**
	 * Order here is not numeric: webview is 2131099649 while gridview, declared after it, is
	 * 2131099648, and scrollview is 2131099650. Code that looks constants up by value must not
	 * assume declaration order.
	 */
	public static final int webview = 2131099649;
	public static final int gridview = 2131099648;
	public static final int scrollview = 2131099650;

	/**
	 * both and disabled take 2131099651 and 2131099652, the two values directly after scrollview,
	 * so together with the three fields above they form a run of five consecutive numbers.
	 */
	public static final int both = 2131099651;
	public static final int disabled = 2131099652;

	/**
	 * ico stands apart from its neighbours: 2131099852 lies between questionReply (2131099851) and
	 * report (2131099853) further down, so moving or renumbering it means checking that range too.
	 */
	public static final int ico = 2131099852;

	/**
	 * manualOnly through rotate run from 2131099653 to 2131099659 in declaration order, one apart
	 * each, continuing straight on from disabled.
	 */
	public static final int manualOnly = 2131099653;
	public static final int pullDownFromTop = 2131099654;
	public static final int pullFromEnd = 2131099655;
	public static final int pullFromStart = 2131099656;
	public static final int pullUpFromBottom = 2131099657;
	public static final int flip = 2131099658;
	public static final int rotate = 2131099659;
	public static final int tv_title = 2131099660;
	public static final int catalogue_more_layout = 2131099661;
	public static final int catalogue_title = 2131099662;
	public static final int ad_images = 2131099663;
	public static final int type_text = 2131099664;
	public static final int province_text = 2131099665;
	public static final int btn_city = 2131099666;
	public static final int text_city = 2131099667;
	public static final int listview = 2131099668;
	public static final int btn_sure = 2131099669;
	public static final int brief = 2131099670;
	public static final int catalogue = 2131099671;
	/**
	 * view0 and view1 are 2131099672 and 2131099673; any code that derives one from the other by
	 * adding 1 depends on this pair staying adjacent.
	 */
	public static final int view0 = 2131099672;
	public static final int view1 = 2131099673;
	public static final int vpager = 2131099674;
	public static final int test_count = 2131099675;
	public static final int test_time = 2131099676;
	public static final int que_title = 2131099677;
	public static final int que_img = 2131099678;
	public static final int choices_layout = 2131099679;
	public static final int answer_text = 2131099680;
	public static final int why_title = 2131099681;
	public static final int why = 2131099682;
	public static final int submit_btn = 2131099683;
	public static final int pre_que = 2131099684;
	public static final int next_que = 2131099685;
	/**
	 * title (2131099686), titles (2131099781) and title1 (2131099693) are separate constants with
	 * different values, so picking the wrong one of these similar names compiles without error but
	 * refers to a different number.
	 */
	public static final int title = 2131099686;
	public static final int no_ques = 2131099687;
	public static final int list_exchange = 2131099688;
	public static final int nav = 2131099689;
	public static final int profile_image = 2131099690;
	public static final int tv_user_name = 2131099691;
	public static final int content_container = 2131099692;
	public static final int title1 = 2131099693;
	public static final int rg_kemu = 2131099694;
	public static final int rb_kemu1 = 2131099695;
	public static final int rb_kemu4 = 2131099696;
	public static final int tv_tk = 2131099697;
	public static final int tv_tk_sm = 2131099698;
	public static final int lay_bz = 2131099699;
	public static final int tv_bz = 2131099700;
	public static final int number = 2131099701;
	public static final int tv_hg = 2131099702;
	public static final int tv_hg_sm = 2131099703;
	public static final int btnStartSimulation = 2131099704;
	public static final int counts = 2131099705;
	public static final int btn_set = 2131099706;
	public static final int ques_layout = 2131099707;
	public static final int pre_next_pannel = 2131099708;
	public static final int comment_layout = 2131099709;
	public static final int comment_content = 2131099710;
	public static final int submit_comment = 2131099711;
	/**
	 * dialog_title is 2131099975, far outside the 2131099711 to 2131099712 range of the lines
	 * around it; its numeric neighbours are catalog (2131099974) and selectdialog_list
	 * (2131099976) further down.
	 */
	public static final int dialog_title = 2131099975;
	public static final int queryRoot = 2131099712;
	public static final int queryCondition = 2131099713;
	public static final int et_startid = 2131099714;
	public static final int spSubjectType = 2131099715;
	public static final int btnCondition = 2131099716;
	public static final int query = 2131099717;
	public static final int btnCancel = 2131099718;
	/**
	 * vs_right_btns is 2131099816, which fills the slot between drawIV (2131099815) and right_btns
	 * (2131099817) declared later in this class.
	 */
	public static final int vs_right_btns = 2131099816;
	/**
	 * From here to history_console_rl the values 2131099769 to 2131099780 are all present but
	 * shuffled, for example full_screen_bt 2131099771 comes before rlt_play_video_bottom
	 * 2131099769, so this block cannot be read as a sequence.
	 */
	public static final int full_screen_bt = 2131099771;
	public static final int llt_ex = 2131099844;
	public static final int rlt_play_video_bottom = 2131099769;
	public static final int videoimg = 2131099915;
	public static final int surface_bottom = 2131099772;
	public static final int current_distance = 2131099773;
	public static final int all_distance = 2131099775;
	public static final int historysurface = 2131099770;
	public static final int rewind = 2131099776;
	public static final int black = 2131099780;
	public static final int forward = 2131099777;
	public static final int media_voice_porgress = 2131099778;
	public static final int historyProgress = 2131099774;
	public static final int history_console_rl = 2131099779;
	public static final int titles = 2131099781;
	public static final int courseName = 2131099782;
	public static final int catalogue_btn = 2131099783;
	public static final int historyplay = 2131099784;
	public static final int remindPannel = 2131099785;
	public static final int pre_next_layout = 2131099786;
	public static final int pre_btn = 2131099787;
	public static final int reply_btn = 2131099788;
	public static final int next_btn = 2131099789;
	public static final int llt_video_loading = 2131099790;
	public static final int llt_video_loading_img = 2131099791;
	public static final int loadingbar = 2131099792;
	public static final int loadingtext = 2131099793;
	public static final int test_result_pannel = 2131099794;
	public static final int test_title = 2131099795;
	public static final int test_wareName = 2131099796;
	public static final int resultText = 2131099797;
	public static final int test_pre_btn = 2131099798;
	public static final int test_next_btn = 2131099799;
	public static final int float_mini_layout = 2131099800;
	public static final int float_mini = 2131099801;
	public static final int float_title = 2131099802;
	public static final int mini_catalogue = 2131099803;
	public static final int float_big_layout = 2131099804;
	public static final int big_catalogue = 2131099805;
	public static final int oldPassWord = 2131099806;
	public static final int newPassWord = 2131099807;
	public static final int ensure_pass = 2131099808;
	public static final int preview = 2131099809;
	public static final int camera_bar = 2131099810;
	public static final int bottom_text = 2131099811;
	public static final int bottom_btns = 2131099812;
	public static final int btn_cancel = 2131099813;
	public static final int left_btns = 2131099814;
	public static final int drawIV = 2131099815;
	public static final int right_btns = 2131099817;
	public static final int person_more = 2131099818;
	public static final int tri = 2131099819;
	public static final int llt_personal_right = 2131099820;
	public static final int persentCourse = 2131099821;
	public static final int presentSchedule = 2131099822;
	public static final int goalSchedule = 2131099823;
	public static final int history_pannel = 2131099824;
	public static final int hide_list = 2131099825;
	public static final int hide_img = 2131099826;
	/**
	 * index_head is 2131099739, much lower than the 2131099827 to 2131099829 values around it; it
	 * belongs numerically between all_comment_btn (2131099738) and mycourse_layout (2131099740).
	 */
	public static final int index_head = 2131099739;
	public static final int history_scroll = 2131099828;
	/**
	 * no_history (2131099827) is declared after history_scroll (2131099828), so even inside this
	 * short group the numbers run backwards for one step.
	 */
	public static final int no_history = 2131099827;
	public static final int history_course_layout = 2131099829;
	public static final int vphoto = 2131099830;
	public static final int img_photo = 2131099831;
	public static final int problem_type_text = 2131099832;
	public static final int down = 2131099833;
	public static final int problem_types = 2131099834;
	public static final int app_problem = 2131099835;
	public static final int exchange_problem = 2131099836;
	public static final int other_problem = 2131099837;
	public static final int problem_content = 2131099838;
	public static final int photos_layout = 2131099839;
	public static final int add_img_btn = 2131099840;
	public static final int do_ask_btn = 2131099841;
	public static final int btn_problem = 2131099842;
	public static final int questionText = 2131099843;
	public static final int ques_imgs = 2131099845;
	public static final int focus = 2131099846;
	public static final int focus_ico = 2131099847;
	public static final int questionFocus = 2131099848;
	public static final int reply = 2131099849;
	public static final int reply_ico = 2131099850;
	/**
	 * mycourse_layout is 2131099740, next to index_head (2131099739) and exercise_course
	 * (2131099741) rather than to the 2131099850 values around this line.
	 */
	public static final int mycourse_layout = 2131099740;
	public static final int questionReply = 2131099851;
	public static final int report = 2131099853;
	public static final int report_ico = 2131099854;
	public static final int report_num = 2131099855;
	public static final int no_reply = 2131099856;
	public static final int list_pd = 2131099857;
	public static final int share_pannel = 2131099858;
	public static final int btn_sina = 2131099859;
	public static final int btn_weixin = 2131099860;
	public static final int btn_pengyou = 2131099861;
	public static final int btn_qzone = 2131099862;
	public static final int btn_province = 2131099863;
	public static final int text_province = 2131099864;
	public static final int key_text = 2131099865;
	public static final int filter_edit = 2131099866;
	public static final int country_lvcountry = 2131099867;
	public static final int dialog = 2131099868;
	public static final int sidrbar = 2131099869;
	public static final int boardInfo_layout = 2131099870;
	public static final int reply_content = 2131099871;
	public static final int reply_photos = 2131099872;
	public static final int do_reply_btn = 2131099873;
	public static final int reTest_btn = 2131099874;
	/**
	 * iv_a through iv_f hold five consecutive values, 2131099875 to 2131099879, so the letter in a
	 * name does not translate into an offset from iv_a.
	 */
	public static final int iv_a = 2131099875;
	public static final int iv_b = 2131099876;
	public static final int iv_c = 2131099877;
	public static final int iv_d = 2131099878;
	public static final int iv_f = 2131099879;
	public static final int moni_ques_type = 2131099880;
	public static final int moni_time = 2131099881;
	public static final int ques_pager = 2131099882;
	public static final int number_layout = 2131099883;
	public static final int numbergrid = 2131099884;
	public static final int number_close = 2131099885;
	public static final int number_count = 2131099886;
	public static final int contentView = 2131099887;
	public static final int contentView_land = 2131099888;
	public static final int qtitle = 2131099889;
	public static final int tip_scrollview = 2131099890;
	public static final int tip_list = 2131099891;
	public static final int versionText = 2131099892;
	public static final int catype_name = 2131099893;
	public static final int shunxu = 2131099894;
	public static final int suiji = 2131099895;
	public static final int moni = 2131099896;
	public static final int choice_num = 2131099897;
	public static final int choice_content = 2131099898;
	public static final int yes_no = 2131099899;
	public static final int name = 2131099900;
	public static final int comment_head = 2131099901;
	public static final int comment_username = 2131099902;
	public static final int replyUserName = 2131099903;
	public static final int content = 2131099904;
	public static final int time = 2131099905;
	public static final int replyBtn = 2131099906;
	public static final int num_text_box = 2131099907;
	public static final int headch = 2131099908;
	public static final int child_layout = 2131099909;
	public static final int info_choices = 2131099910;
	/**
	 * choice_a to choice_d are 2131099911 to 2131099914 in order, so for these four the letter
	 * index added to choice_a gives the value, e.g. choice_c = 2131099911 + 2.
	 */
	public static final int choice_a = 2131099911;
	public static final int choice_b = 2131099912;
	public static final int choice_c = 2131099913;
	public static final int choice_d = 2131099914;

	/**
	 * videoview (2131099935) directly follows que_video (2131099934), declared much lower in the
	 * class, and the block from here to detail_content runs consecutively up to 2131099967.
	 */
	public static final int videoview = 2131099935;
	public static final int video_control = 2131099936;
	public static final int play_btn = 2131099937;
	public static final int retry_btn = 2131099938;
	public static final int answer = 2131099939;
	public static final int btn_ok_ques = 2131099940;
	public static final int replys = 2131099941;
	public static final int tv_explain_key = 2131099942;
	public static final int tv_explain = 2131099943;
	public static final int no_remind = 2131099944;
	public static final int user_comments = 2131099945;
	public static final int answer_pannel = 2131099946;
	public static final int comment_pannel = 2131099947;
	public static final int questionResult = 2131099948;
	public static final int tip_imgs = 2131099949;
	public static final int reply_pannel = 2131099950;
	public static final int tip_title = 2131099951;
	/**
	 * tip_childs (2131099953) is declared before app_tips_more (2131099952), reversing numeric
	 * order for this pair.
	 */
	public static final int tip_childs = 2131099953;
	public static final int app_tips_more = 2131099952;
	public static final int cancel_btn = 2131099954;
	public static final int sure_btn = 2131099955;
	public static final int take_photo = 2131099956;
	public static final int select_photo = 2131099957;
	public static final int isCheck = 2131099958;
	public static final int btnNavLeft = 2131099959;
	public static final int tv_nav_title = 2131099960;
	public static final int btnNavRight = 2131099961;
	public static final int civ_user_head = 2131099962;
	public static final int detail_name = 2131099963;
	public static final int agree = 2131099964;
	public static final int agree_ico = 2131099965;
	public static final int agree_num = 2131099966;
	public static final int detail_content = 2131099967;
	public static final int spinnerImageView = 2131099968;
	public static final int fl_inner = 2131099969;
	public static final int pull_to_refresh_image = 2131099970;
	public static final int pull_to_refresh_progress = 2131099971;
	public static final int pull_to_refresh_text = 2131099972;
	public static final int pull_to_refresh_sub_text = 2131099973;
	public static final int selectdialog_list = 2131099976;
	/**
	 * second_catalogue and third_catalogue_btn (2131100044 and 2131100045) sit near the top of the
	 * range used here, next to brief_title (2131100046) and the fields that follow it.
	 */
	public static final int second_catalogue = 2131100044;
	public static final int third_catalogue_btn = 2131100045;
	/**
	 * listView (2131099994) and listview (2131099668) are distinct constants because Java names
	 * are case-sensitive; both compile, so a mistyped capital silently selects the other value.
	 */
	public static final int listView = 2131099994;
	/**
	 * From que_video down to className the values count downward from 2131099934 to 2131099916,
	 * apart from commentCount, which breaks the pattern.
	 */
	public static final int que_video = 2131099934;
	public static final int discriberText = 2131099932;
	public static final int question_type = 2131099933;
	public static final int typeName = 2131099931;
	public static final int questionTypeName = 2131099926;
	public static final int questionName = 2131099924;
	public static final int images = 2131099927;
	public static final int photo = 2131099928;
	public static final int delete_photo = 2131099929;
	public static final int app_ques_img = 2131099930;
	public static final int message = 2131099925;
	public static final int month = 2131099922;
	public static final int day = 2131099923;
	public static final int userImage = 2131099920;
	public static final int class_btn = 2131099919;
	public static final int commentType = 2131099921;
	/**
	 * commentCount is 2131099728, which lies between count (2131099727) and no_comment
	 * (2131099729) in the personal block near the end, not in the 2131099917 range around it.
	 */
	public static final int commentCount = 2131099728;
	public static final int studyHour = 2131099917;
	public static final int targetHour = 2131099918;
	public static final int className = 2131099916;
	/**
	 * personal_one and personal_two are 2131100050 and 2131100051, the highest values declared
	 * here; brief_title through tv_cat_msg fill 2131100046 to 2131100049 just below them.
	 */
	public static final int personal_one = 2131100050;
	public static final int personal_two = 2131100051;
	public static final int brief_title = 2131100046;
	public static final int brief_text = 2131100047;
	public static final int catalauge_layout = 2131100048;
	public static final int tv_cat_msg = 2131100049;

	/**
	 * section (2131099991), search_text (2131099993), listView (2131099994) and slideBar
	 * (2131099995) leave 2131099992, which is used by umeng_socialize_line_serach in the next
	 * block.
	 */
	public static final int section = 2131099991;
	public static final int search_text = 2131099993;
	public static final int slideBar = 2131099995;
	/**
	 * catalog (2131099974) falls between pull_to_refresh_sub_text (2131099973) and dialog_title
	 * (2131099975).
	 */
	public static final int catalog = 2131099974;

	/**
	 * The umeng_socialize_ group is listed alphabetically by name, not by value, so its numbers
	 * jump around within 2131099977 to 2131100043, for example alert_footer 2131099999 comes after
	 * alert_button 2131100000.
	 */
	public static final int umeng_socialize_alert_body = 2131099998;
	public static final int umeng_socialize_alert_button = 2131100000;
	public static final int umeng_socialize_alert_footer = 2131099999;
	public static final int umeng_socialize_avatar_imv = 2131099982;
	public static final int umeng_socialize_bind_cancel = 2131100007;
	public static final int umeng_socialize_bind_douban = 2131100005;
	public static final int umeng_socialize_bind_no_tip = 2131100006;
	public static final int umeng_socialize_bind_qzone = 2131100001;
	public static final int umeng_socialize_bind_renren = 2131100004;
	public static final int umeng_socialize_bind_sina = 2131100003;
	public static final int umeng_socialize_bind_tel = 2131100002;
	public static final int umeng_socialize_first_area = 2131100011;
	public static final int umeng_socialize_first_area_title = 2131100010;
	public static final int umeng_socialize_follow = 2131100016;
	public static final int umeng_socialize_follow_check = 2131100017;
	public static final int umeng_socialize_follow_layout = 2131100023;
	public static final int umeng_socialize_full_alert_dialog_divider = 2131100014;
	public static final int umeng_socialize_full_alert_dialog_item_icon = 2131099984;
	public static final int umeng_socialize_full_alert_dialog_item_status = 2131099986;
	public static final int umeng_socialize_full_alert_dialog_item_text = 2131099985;
	/**
	 * The name is spelled line_serach; any code that refers to this field must use that exact
	 * spelling.
	 */
	public static final int umeng_socialize_line_serach = 2131099992;
	public static final int umeng_socialize_list_fds = 2131099979;
	public static final int umeng_socialize_list_fds_root = 2131099981;
	public static final int umeng_socialize_list_progress = 2131099980;
	public static final int umeng_socialize_list_recently_fds_root = 2131099978;
	public static final int umeng_socialize_location_ic = 2131100025;
	public static final int umeng_socialize_location_progressbar = 2131100026;
	public static final int umeng_socialize_platforms_lv = 2131099989;
	public static final int umeng_socialize_platforms_lv_second = 2131099990;
	public static final int umeng_socialize_progress = 2131099996;
	public static final int umeng_socialize_second_area = 2131100013;
	public static final int umeng_socialize_second_area_title = 2131100012;
	public static final int umeng_socialize_share_at = 2131100027;
	public static final int umeng_socialize_share_bottom_area = 2131100022;
	public static final int umeng_socialize_share_edittext = 2131100031;
	public static final int umeng_socialize_share_info = 2131099988;
	public static final int umeng_socialize_share_location = 2131100024;
	public static final int umeng_socialize_share_previewImg = 2131100028;
	public static final int umeng_socialize_share_previewImg_progressbar = 2131100030;
	public static final int umeng_socialize_share_previewImg_remove = 2131100029;
	public static final int umeng_socialize_share_root = 2131100020;
	public static final int umeng_socialize_share_titlebar = 2131100021;
	public static final int umeng_socialize_share_word_num = 2131100032;
	public static final int umeng_socialize_shareboard_image = 2131100033;
	public static final int umeng_socialize_shareboard_pltform_name = 2131100034;
	public static final int umeng_socialize_spinner_img = 2131100035;
	public static final int umeng_socialize_spinner_txt = 2131100036;
	public static final int umeng_socialize_switcher = 2131099977;
	public static final int umeng_socialize_text_view = 2131099983;
	public static final int umeng_socialize_tipinfo = 2131099997;
	public static final int umeng_socialize_title = 2131099987;
	public static final int umeng_socialize_title_bar_leftBt = 2131100037;
	public static final int umeng_socialize_title_bar_middleTv = 2131100038;
	public static final int umeng_socialize_title_bar_middle_tab = 2131100039;
	public static final int umeng_socialize_title_bar_rightBt = 2131100042;
	public static final int umeng_socialize_title_bar_rightBt_progress = 2131100043;
	public static final int umeng_socialize_title_middle_left = 2131100040;
	public static final int umeng_socialize_title_middle_right = 2131100041;
	public static final int umeng_socialize_titlebar = 2131100015;
	/**
	 * umeng_xp_ScrollView (2131100009) and header (2131100008) fill gaps between the bind_ and
	 * first_area values of the group above.
	 */
	public static final int umeng_xp_ScrollView = 2131100009;
	public static final int header = 2131100008;
	/**
	 * webView (2131100018) differs from webview (2131099649) at the top of the class only by the
	 * capital V, yet the two hold different numbers.
	 */
	public static final int webView = 2131100018;
	/**
	 * userMessage and userTel (2131099719 and 2131099720) continue directly after btnCancel
	 * (2131099718), bridging into the personal block that follows.
	 */
	public static final int userMessage = 2131099719;
	public static final int userTel = 2131099720;

	public static final int ibtn_personal_left = 2131099721;
	public static final int person_img = 2131099722;
	/**
	 * username (2131099723) and userName (2131099743) are different constants; the same holds for
	 * UserSchool (2131099724) and userSchool (2131099744), so capitalisation decides which value a
	 * caller gets.
	 */
	public static final int username = 2131099723;
	public static final int UserSchool = 2131099724;
	public static final int ques_comment = 2131099725;
	public static final int exer_comment = 2131099726;
	public static final int count = 2131099727;
	public static final int no_comment = 2131099729;
	/**
	 * The slot 2131099731 after vp_Personal (2131099730) is taken by select_ques, declared at the
	 * very end of the class.
	 */
	public static final int vp_Personal = 2131099730;
	public static final int ques_tri = 2131099732;
	public static final int all_ques_btn = 2131099734;
	public static final int select_comment = 2131099735;
	public static final int comment_tri = 2131099736;
	public static final int all_comment_btn = 2131099738;
	public static final int exercise_course = 2131099741;
	public static final int head_img = 2131099742;
	public static final int userName = 2131099743;
	public static final int userSchool = 2131099744;
	public static final int nickName = 2131099745;
	public static final int userRegion = 2131099746;
	public static final int userDredgeCourse = 2131099747;
	public static final int telNum = 2131099748;
	public static final int email = 2131099749;
	public static final int info_ques = 2131099750;
	/**
	 * iv_bg through media_relative run consecutively from 2131099751 to 2131099768, so
	 * media_relative is the last value before rlt_play_video_bottom (2131099769).
	 */
	public static final int iv_bg = 2131099751;
	public static final int tv_ver = 2131099752;
	public static final int progressbar = 2131099753;
	public static final int remindtext = 2131099754;
	public static final int orange_dialog = 2131099755;
	public static final int iv_logo = 2131099756;
	public static final int prov_name = 2131099757;
	public static final int lay_area = 2131099758;
	public static final int area_name = 2131099759;
	public static final int area_name_line = 2131099760;
	public static final int password = 2131099761;
	public static final int btn_ok = 2131099762;
	public static final int btn_center = 2131099763;
	public static final int btn_jspx = 2131099764;
	public static final int btn_jxjy = 2131099765;
	public static final int btn_qynx = 2131099766;
	public static final int btn_aqjs = 2131099767;
	public static final int media_relative = 2131099768;
	/**
	 * progress_bar_parent is 2131100019, between webView (2131100018) and
	 * umeng_socialize_share_root (2131100020), even though it is declared among the low personal
	 * values.
	 */
	public static final int progress_bar_parent = 2131100019;
	/**
	 * comment_group (2131099737) fills the gap between comment_tri (2131099736) and
	 * all_comment_btn (2131099738). In the same way ques_group (2131099733) fits between ques_tri
	 * and all_ques_btn, and select_ques (2131099731) between vp_Personal and ques_tri. These last
	 * three fields close every hole in the 2131099730 to 2131099738 run.
	 */
	public static final int comment_group = 2131099737;
	public static final int ques_group = 2131099733;
	public static final int select_ques = 2131099731;
}
