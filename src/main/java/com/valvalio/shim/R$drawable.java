/*
 * Holds a fixed table of named int constants for drawable resources, with no methods and no state
 * that ever changes. Other code reads the fields directly. Because each one is a static final int
 * set from a literal, javac copies its value into every class that uses it, so changing a number
 * here has no effect on callers that are already compiled until they are rebuilt. The 181 values
 * are distinct and rise in declaration order, but they are not consecutive. That makes them fit
 * for lookup keys and switch case labels, not for arithmetic, offsets or array indexes.
 */
package com.valvalio.shim;

/**
 * Declared final with only a private constructor, so the class can be neither subclassed nor
 * instantiated. The dollar sign is an ordinary identifier character here, so Java source must
 * write the full name R$drawable to reach these fields.
 */
public final class R$drawable {
    /**
     * Lowest value in the table. 0x7f080012 is 2131230738 in decimal, which is how this int
     * appears when printed or shown in a debugger, so search for the decimal form when tracing
     * which entry was passed at runtime.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080012;
    public static final int abc_action_bar_item_background_material = 0x7f080013;
    public static final int abc_btn_borderless_material = 0x7f080014;
    public static final int abc_btn_check_material = 0x7f080015;
    public static final int abc_btn_check_material_anim = 0x7f080016;
    /**
     * This value and the next differ by exactly one. Nothing in this class ties the two names
     * together beyond their adjacent numbers, so code must not derive one from the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080017;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080018;
    public static final int abc_btn_colored_material = 0x7f080019;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001a;
    /**
     * Any new entry needs a value not already used in this table. A repeated value would make two
     * names compare equal and would clash as duplicate case labels in any switch over these
     * constants.
     */
    public static final int abc_btn_radio_material = 0x7f08001b;
    public static final int abc_btn_radio_material_anim = 0x7f08001c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001e;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001f;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080020;
    public static final int abc_cab_background_internal_bg = 0x7f080021;
    public static final int abc_cab_background_top_material = 0x7f080022;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080023;
    public static final int abc_control_background_material = 0x7f080024;
    public static final int abc_dialog_material_background = 0x7f080025;
    public static final int abc_edit_text_material = 0x7f080026;
    public static final int abc_ic_ab_back_material = 0x7f080027;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080028;
    public static final int abc_ic_clear_material = 0x7f080029;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_go_search_api_material = 0x7f08002b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_menu_overflow_material = 0x7f08002e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080031;
    public static final int abc_ic_search_api_material = 0x7f080032;
    public static final int abc_ic_voice_search_api_material = 0x7f080033;
    public static final int abc_item_background_holo_dark = 0x7f080034;
    public static final int abc_item_background_holo_light = 0x7f080035;
    public static final int abc_list_divider_material = 0x7f080036;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080037;
    public static final int abc_list_focused_holo = 0x7f080038;
    public static final int abc_list_longpressed_holo = 0x7f080039;
    public static final int abc_list_pressed_holo_dark = 0x7f08003a;
    public static final int abc_list_pressed_holo_light = 0x7f08003b;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;
    public static final int abc_list_selector_holo_dark = 0x7f080040;
    public static final int abc_list_selector_holo_light = 0x7f080041;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;
    public static final int abc_popup_background_mtrl_mult = 0x7f080043;
    public static final int abc_ratingbar_indicator_material = 0x7f080044;
    public static final int abc_ratingbar_material = 0x7f080045;
    public static final int abc_ratingbar_small_material = 0x7f080046;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;
    public static final int abc_seekbar_thumb_material = 0x7f08004c;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004d;
    public static final int abc_seekbar_track_material = 0x7f08004e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;
    /**
     * The next constant jumps from 0x7f080050 to 0x7f080053. No field here holds 0x7f080051 or
     * 0x7f080052, so a loop that steps through the range by one would hit values with no name in
     * this class.
     */
    public static final int abc_spinner_textfield_background_material = 0x7f080050;
    public static final int abc_switch_thumb_material = 0x7f080053;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080054;
    public static final int abc_tab_indicator_material = 0x7f080055;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080056;
    /**
     * Another gap follows: after 0x7f080057 the next value is 0x7f08005b, leaving three numbers
     * unused by this table.
     */
    public static final int abc_text_cursor_material = 0x7f080057;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005d;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005e;
    public static final int abc_textfield_search_material = 0x7f08005f;
    /**
     * Highest of the abc_ entries. The next value, 0x7f080066, skips five numbers, so the prefixes
     * do not line up with unbroken numeric blocks.
     */
    public static final int abc_vector_test = 0x7f080060;
    public static final int avd_hide_password = 0x7f080066;
    public static final int avd_show_password = 0x7f080067;
    /**
     * Eleven consecutive values, 0x7f08006f through 0x7f080079, share this prefix with no gaps
     * inside the run. The prefix is kept exactly as given and carries no meaning the code relies
     * on.
     */
    public static final int belvedere_fam_icon_add = 0x7f08006f;
    public static final int belvedere_ic_camera = 0x7f080070;
    public static final int belvedere_ic_camera_black = 0x7f080071;
    public static final int belvedere_ic_check_bg = 0x7f080072;
    public static final int belvedere_ic_check_circle = 0x7f080073;
    public static final int belvedere_ic_close = 0x7f080074;
    public static final int belvedere_ic_collections = 0x7f080075;
    public static final int belvedere_ic_file = 0x7f080076;
    public static final int belvedere_ic_image = 0x7f080077;
    public static final int belvedere_round_corner_background = 0x7f080078;
    public static final int belvedere_toolbar_shadow = 0x7f080079;
    /**
     * The value jumps from 0x7f080079 to 0x7f08008d, a gap of nineteen. The eight btn_ entries
     * that start here are then contiguous up to 0x7f080094.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08008d;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008e;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08008f;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080090;
    public static final int btn_radio_off_mtrl = 0x7f080091;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080092;
    public static final int btn_radio_on_mtrl = 0x7f080093;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080094;
    /**
     * Six contiguous values, 0x7f0800d0 through 0x7f0800d5, follow a large gap after 0x7f080094.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800d0;
    public static final int design_fab_background = 0x7f0800d1;
    public static final int design_ic_visibility = 0x7f0800d2;
    public static final int design_ic_visibility_off = 0x7f0800d3;
    public static final int design_password_eye = 0x7f0800d4;
    public static final int design_snackbar_background = 0x7f0800d5;
    /**
     * The entries from here to tooltip_frame_light are widely spaced. For example, 0x7f080138 is
     * followed by 0x7f080196, ninety-four apart, so ordering by value still matches declaration
     * order even though the spacing varies.
     */
    public static final int ic_arrow_down_24dp = 0x7f080138;
    public static final int ic_mtrl_chip_checked_black = 0x7f080196;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080197;
    public static final int ic_mtrl_chip_close_circle = 0x7f080198;
    public static final int mtrl_tabs_default_indicator = 0x7f080249;
    public static final int navigation_empty_icon = 0x7f08024c;
    /**
     * Eleven consecutive values, 0x7f08024e through 0x7f080258. notify_panel_notification_icon_bg
     * below then skips 0x7f080259.
     */
    public static final int notification_action_background = 0x7f08024e;
    public static final int notification_bg = 0x7f08024f;
    public static final int notification_bg_low = 0x7f080250;
    public static final int notification_bg_low_normal = 0x7f080251;
    public static final int notification_bg_low_pressed = 0x7f080252;
    public static final int notification_bg_normal = 0x7f080253;
    public static final int notification_bg_normal_pressed = 0x7f080254;
    public static final int notification_icon_background = 0x7f080255;
    public static final int notification_template_icon_bg = 0x7f080256;
    public static final int notification_template_icon_low_bg = 0x7f080257;
    public static final int notification_tile_bg = 0x7f080258;
    public static final int notify_panel_notification_icon_bg = 0x7f08025a;
    public static final int preference_list_divider_material = 0x7f08027f;
    /**
     * The two tooltip entries are adjacent, 0x7f0802d2 and 0x7f0802d3. After them the table skips
     * to 0x7f0802e0.
     */
    public static final int tooltip_frame_dark = 0x7f0802d2;
    public static final int tooltip_frame_light = 0x7f0802d3;
    /**
     * From this value to the last field, every number from 0x7f0802e0 to 0x7f08031a is used
     * exactly once: 59 contiguous entries spread across the zs_ and zui_ prefixes.
     */
    public static final int zs_contact_leave_message = 0x7f0802e0;
    public static final int zs_create_ticket_fab = 0x7f0802e1;
    public static final int zs_help_conversations_icon_dark = 0x7f0802e2;
    public static final int zs_help_conversations_icon_light = 0x7f0802e3;
    public static final int zs_help_ic_expand_more = 0x7f0802e4;
    public static final int zs_help_ic_expand_more_black_24dp = 0x7f0802e5;
    public static final int zs_help_ic_list_dark = 0x7f0802e6;
    public static final int zs_help_ic_list_light = 0x7f0802e7;
    public static final int zs_help_separator = 0x7f0802e8;
    public static final int zs_ic_thumb_down = 0x7f0802e9;
    public static final int zs_ic_thumb_up = 0x7f0802ea;
    public static final int zs_request_attachment_actionview_badge = 0x7f0802eb;
    public static final int zs_request_attachment_carousel_button = 0x7f0802ec;
    public static final int zs_request_attachments_indicator_counter_background = 0x7f0802ed;
    public static final int zs_request_bubble_agent = 0x7f0802ee;
    public static final int zs_request_bubble_user = 0x7f0802ef;
    public static final int zs_request_carousel_remove_button = 0x7f0802f0;
    public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 0x7f0802f1;
    public static final int zs_request_conversations_disabled_menu_ic_send = 0x7f0802f2;
    public static final int zs_request_dropshadow = 0x7f0802f3;
    public static final int zs_request_ic_attach_file = 0x7f0802f4;
    public static final int zs_request_ic_delete = 0x7f0802f5;
    public static final int zs_request_ic_retry = 0x7f0802f6;
    public static final int zs_request_ic_send = 0x7f0802f7;
    public static final int zs_request_icon_back = 0x7f0802f8;
    public static final int zs_request_input_shadow = 0x7f0802f9;
    public static final int zs_request_list_account_icon = 0x7f0802fa;
    public static final int zs_request_list_empty_icon = 0x7f0802fb;
    public static final int zs_request_list_gray_circle = 0x7f0802fc;
    public static final int zs_request_toolbar_progress_bar = 0x7f0802fd;
    public static final int zs_request_toolbar_shadow = 0x7f0802fe;
    public static final int zs_toolbar_search_icon = 0x7f0802ff;
    public static final int zs_toolbar_search_icon_disabled = 0x7f080300;
    public static final int zs_toolbar_search_selector = 0x7f080301;
    public static final int zs_vote_button_disabled_shadow = 0x7f080302;
    public static final int zs_vote_button_enabled_shadow = 0x7f080303;
    public static final int zs_vote_button_shadow_selector = 0x7f080304;
    /**
     * 0x7f080305 is immediately followed by the first zui_ value, 0x7f080306, so no gap marks
     * where one prefix ends and the next begins.
     */
    public static final int zs_zendesk_product_logo = 0x7f080305;
    public static final int zui_avd_typing_indicator = 0x7f080306;
    public static final int zui_background_agent_cell = 0x7f080307;
    public static final int zui_background_attachments_indicator_counter = 0x7f080308;
    public static final int zui_background_cell_articles_response_content = 0x7f080309;
    public static final int zui_background_cell_articles_response_footer = 0x7f08030a;
    public static final int zui_background_cell_errored = 0x7f08030b;
    public static final int zui_background_cell_file = 0x7f08030c;
    public static final int zui_background_end_user_cell = 0x7f08030d;
    public static final int zui_background_progressbar = 0x7f08030e;
    public static final int zui_background_response_option = 0x7f08030f;
    public static final int zui_background_supplementary_label = 0x7f080310;
    /**
     * Still inside the unbroken run. Inserting a name here with a value outside the run would
     * still be legal Java, since nothing in the class checks ordering or contiguity.
     */
    public static final int zui_background_typing_indicator_dot = 0x7f080311;
    public static final int zui_ic_article = 0x7f080312;
    public static final int zui_ic_attach_file = 0x7f080313;
    public static final int zui_ic_back = 0x7f080314;
    public static final int zui_ic_insert_drive_file = 0x7f080315;
    public static final int zui_ic_send = 0x7f080316;
    public static final int zui_ic_status_fail = 0x7f080317;
    public static final int zui_ic_status_pending = 0x7f080318;
    public static final int zui_ic_status_sent = 0x7f080319;
    /**
     * Highest value in the table. The values span from 0x7f080012 to 0x7f08031a, which is 776
     * apart, yet there are only 181 constants. Computing an index as value minus 0x7f080012 would
     * therefore overrun any array sized to the constant count.
     */
    public static final int zui_shadow_toolbar = 0x7f08031a;

    /**
     * Private and empty, so no instance can be made from outside. All access goes through the
     * static fields, which need no object.
     */
    private R$drawable() {}
}
