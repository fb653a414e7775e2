/*
 * Declares named int constants for string resource ids, one per name, listed in alphabetical order
 * with values rising in that same order. Nothing here turns an id into text, so callers must pass
 * these values to a lookup that accepts a string id. Each field is a static final int set from a
 * literal, so Java compiles the value into every class that reads it. A changed number therefore
 * reaches those callers only when they are recompiled as well.
 */
package com.telnozo.parent.storage;

/**
 * String resource ids.
 */
public final class StringResources {

    /**
     * The abc_ names form the first group. Values step by one within the group, but the sequence
     * has gaps elsewhere. For example, abc_toolbar_collapse_description is 2131623971 and the next
     * field is 2131623973, so no id can be worked out by adding an offset to another one.
     */
    public static final int abc_action_bar_home_description = 2131623945;
    public static final int abc_action_bar_up_description = 2131623946;
    public static final int abc_action_menu_overflow_description = 2131623947;
    public static final int abc_action_mode_done = 2131623948;
    public static final int abc_activity_chooser_view_see_all = 2131623949;
    public static final int abc_activitychooserview_choose_application = 2131623950;
    public static final int abc_capital_off = 2131623951;
    public static final int abc_capital_on = 2131623952;
    public static final int abc_menu_alt_shortcut_label = 2131623953;
    public static final int abc_menu_ctrl_shortcut_label = 2131623954;
    public static final int abc_menu_delete_shortcut_label = 2131623955;
    public static final int abc_menu_enter_shortcut_label = 2131623956;
    public static final int abc_menu_function_shortcut_label = 2131623957;
    public static final int abc_menu_meta_shortcut_label = 2131623958;
    public static final int abc_menu_shift_shortcut_label = 2131623959;
    public static final int abc_menu_space_shortcut_label = 2131623960;
    public static final int abc_menu_sym_shortcut_label = 2131623961;
    public static final int abc_prepend_shortcut_label = 2131623962;
    public static final int abc_search_hint = 2131623963;
    public static final int abc_searchview_description_clear = 2131623964;
    public static final int abc_searchview_description_query = 2131623965;
    public static final int abc_searchview_description_search = 2131623966;
    public static final int abc_searchview_description_submit = 2131623967;
    public static final int abc_searchview_description_voice = 2131623968;
    public static final int abc_shareactionprovider_share_with = 2131623969;
    public static final int abc_shareactionprovider_share_with_application = 2131623970;
    public static final int abc_toolbar_collapse_description = 2131623971;
    public static final int accessibility_description = 2131623973;
    /**
     * Names ending in _url still hold only an int id; code that needs the address text has to
     * resolve the id first.
     */
    public static final int active_detail_url = 2131623974;
    public static final int add_exist_website = 2131623977;
    public static final int add_website_failed = 2131623979;
    public static final int add_website_successed = 2131623980;
    public static final int app_name = 2131624017;
    public static final int before_one_grade = 2131624022;
    public static final int bind_seccess = 2131624025;
    public static final int binded_hint = 2131624027;
    public static final int cancel = 2131624036;
    public static final int commit_fail = 2131624047;
    public static final int common_uploading = 2131624050;
    public static final int day = 2131624063;
    public static final int delete_website_failed = 2131624067;
    public static final int delete_website_successed = 2131624068;
    public static final int device_typ = 2131624072;
    public static final int download_browser = 2131624076;
    /**
     * The grade names sort by spelling, not by grade, so their values cannot order grades. For
     * example, eight_grade is 2131624080 while five_grade is 2131624099.
     */
    public static final int eight_grade = 2131624080;
    public static final int eleven_grade = 2131624081;
    public static final int finish = 2131624097;
    public static final int five_grade = 2131624099;
    public static final int four_grade = 2131624100;
    public static final int hour = 2131624108;
    public static final int improve_student_info = 2131624110;
    public static final int instructions_url = 2131624131;
    /**
     * The ip_ group runs without gaps from 2131624132 to 2131624142.
     */
    public static final int ip_all_images = 2131624132;
    public static final int ip_complete = 2131624133;
    public static final int ip_folder_image_count = 2131624134;
    public static final int ip_origin = 2131624135;
    public static final int ip_origin_size = 2131624136;
    public static final int ip_photo_crop = 2131624137;
    public static final int ip_preview = 2131624138;
    public static final int ip_preview_count = 2131624139;
    public static final int ip_preview_image_count = 2131624140;
    public static final int ip_select_complete = 2131624141;
    public static final int ip_select_limit = 2131624142;
    public static final int last_version = 2131624143;
    public static final int leave_detail = 2131624144;
    public static final int loading = 2131624145;
    public static final int loading_go_auth = 2131624146;
    public static final int loading_go_pay = 2131624147;
    public static final int lock_unlock = 2131624153;
    public static final int minute = 2131624170;
    public static final int mode_version_url = 2131624171;
    public static final int month = 2131624173;
    public static final int nine_grade = 2131624185;
    public static final int no_authority = 2131624187;
    public static final int no_data = 2131624188;
    public static final int no_website = 2131624191;
    public static final int one_grade = 2131624194;
    public static final int person_detail = 2131624221;
    public static final int phone_erro = 2131624222;
    public static final int project_name = 2131624227;
    public static final int push_seccess = 2131624228;
    public static final int search_menu_title = 2131624251;
    public static final int select_browser = 2131624255;
    public static final int select_time = 2131624258;
    /**
     * server_fail, server_fail2 and server_fail3 are three separate consecutive ids, so each
     * caller chooses which of the three texts it shows.
     */
    public static final int server_fail = 2131624260;
    public static final int server_fail2 = 2131624261;
    public static final int server_fail3 = 2131624262;
    public static final int service_name = 2131624263;
    public static final int seven_grade = 2131624266;
    public static final int sign_state = 2131624268;
    public static final int signed = 2131624269;
    public static final int six_grade = 2131624270;
    public static final int status_bar_notification_info_overflow = 2131624281;
    public static final int str_common_address = 2131624286;
    public static final int str_common_port = 2131624287;
    /**
     * The str_ names look like settings, but like every other field here they hold only an id, not
     * the value itself.
     */
    public static final int str_http_des3_key = 2131624288;
    public static final int str_miPush_app_id = 2131624289;
    public static final int str_miPush_app_key = 2131624290;
    public static final int str_tencent_bug_id = 2131624291;
    public static final int str_unknow_file = 2131624292;
    public static final int student_url = 2131624294;
    public static final int sure = 2131624295;
    public static final int ten_grade = 2131624303;
    public static final int three_grade = 2131624305;
    public static final int today_signed = 2131624311;
    public static final int today_unsigned = 2131624312;
    public static final int token_fail = 2131624313;
    public static final int tray__authority = 2131624314;
    public static final int twelve_grade = 2131624317;
    public static final int two_grade = 2131624318;
    public static final int university = 2131624337;
    public static final int unsigned = 2131624340;
    public static final int update_website_failed = 2131624342;
    public static final int update_website_successed = 2131624343;
    public static final int user_agreement_url = 2131624351;
    public static final int user_privacy_url = 2131624354;
    public static final int vip_agreement_url = 2131624357;
    public static final int year = 2131624383;
}
