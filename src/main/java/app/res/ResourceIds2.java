/*
 * Int constants for string resources, which callers pass to Context.getString, as
 * DeviceUtils.startAppActivity does with str_unknow_file. The values are fixed literals, so each
 * one must match the ID the app's resource table assigns to that name. If the resources are
 * rebuilt and IDs move, getString returns a different string or throws
 * Resources.NotFoundException.
 */
package app.res;

public final class ResourceIds2 {
    /**
     * Entries with the abc_ prefix are listed first. Each constant stands alone, so changing one
     * affects only the code that names it.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0009;
    public static final int abc_action_bar_up_description = 0x7f0e000a;
    public static final int abc_action_menu_overflow_description = 0x7f0e000b;
    public static final int abc_action_mode_done = 0x7f0e000c;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e000d;
    public static final int abc_activitychooserview_choose_application = 0x7f0e000e;
    public static final int abc_capital_off = 0x7f0e000f;
    public static final int abc_capital_on = 0x7f0e0010;
    public static final int abc_menu_alt_shortcut_label = 0x7f0e0011;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0012;
    public static final int abc_menu_delete_shortcut_label = 0x7f0e0013;
    public static final int abc_menu_enter_shortcut_label = 0x7f0e0014;
    public static final int abc_menu_function_shortcut_label = 0x7f0e0015;
    public static final int abc_menu_meta_shortcut_label = 0x7f0e0016;
    public static final int abc_menu_shift_shortcut_label = 0x7f0e0017;
    public static final int abc_menu_space_shortcut_label = 0x7f0e0018;
    public static final int abc_menu_sym_shortcut_label = 0x7f0e0019;
    public static final int abc_prepend_shortcut_label = 0x7f0e001a;
    public static final int abc_search_hint = 0x7f0e001b;
    public static final int abc_searchview_description_clear = 0x7f0e001c;
    public static final int abc_searchview_description_query = 0x7f0e001d;
    public static final int abc_searchview_description_search = 0x7f0e001e;
    public static final int abc_searchview_description_submit = 0x7f0e001f;
    public static final int abc_searchview_description_voice = 0x7f0e0020;
    public static final int abc_shareactionprovider_share_with = 0x7f0e0021;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e0022;
    public static final int abc_toolbar_collapse_description = 0x7f0e0023;
    public static final int accessibility_description = 0x7f0e0025;

    /**
     * From here on, names and values both rise in the same order. Lookups never depend on that
     * order; only each exact value matters.
     */
    public static final int app_name = 0x7f0e0051;
    public static final int cancel = 0x7f0e0064;
    public static final int commit_fail = 0x7f0e006f;
    public static final int common_uploading = 0x7f0e0072;

    public static final int day = 0x7f0e007f;

    public static final int finish = 0x7f0e00a1;
    public static final int hour = 0x7f0e00ac;

    public static final int ip_all_images = 0x7f0e00c4;
    public static final int ip_complete = 0x7f0e00c5;
    public static final int ip_folder_image_count = 0x7f0e00c6;
    public static final int ip_origin = 0x7f0e00c7;
    public static final int ip_origin_size = 0x7f0e00c8;
    public static final int ip_photo_crop = 0x7f0e00c9;
    public static final int ip_preview = 0x7f0e00ca;
    public static final int ip_preview_count = 0x7f0e00cb;
    public static final int ip_preview_image_count = 0x7f0e00cc;
    public static final int ip_select_complete = 0x7f0e00cd;
    public static final int ip_select_limit = 0x7f0e00ce;

    public static final int leave_detail = 0x7f0e00d0;

    public static final int lock_unlock = 0x7f0e00d9;

    public static final int minute = 0x7f0e00ea;
    public static final int month = 0x7f0e00ed;

    public static final int no_authority = 0x7f0e00fb;

    public static final int person_detail = 0x7f0e011d;
    public static final int phone_erro = 0x7f0e011e;

    public static final int search_menu_title = 0x7f0e013b;
    public static final int select_time = 0x7f0e0142;
    public static final int server_fail = 0x7f0e0144;
    public static final int server_fail2 = 0x7f0e0145;
    public static final int server_fail3 = 0x7f0e0146;
    public static final int service_name = 0x7f0e0147;
    public static final int sign_state = 0x7f0e014c;
    public static final int signed = 0x7f0e014d;
    public static final int status_bar_notification_info_overflow = 0x7f0e0159;
    /**
     * Shown as a toast by DeviceUtils.startAppActivity when launching an app fails on the main
     * thread.
     */
    public static final int str_unknow_file = 0x7f0e0164;
    public static final int sure = 0x7f0e0167;

    public static final int today_signed = 0x7f0e0177;
    public static final int today_unsigned = 0x7f0e0178;
    public static final int token_fail = 0x7f0e0179;
    public static final int tray__authority = 0x7f0e017a;
    public static final int unsigned = 0x7f0e0194;
    public static final int year = 0x7f0e01bf;
}
