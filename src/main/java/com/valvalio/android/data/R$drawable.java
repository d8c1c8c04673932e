/*
 * Holds a fixed table of named int constants, one per drawable entry, so code elsewhere can refer
 * to each entry by name instead of by raw number. Nothing runs here: there is no state, no method
 * that does work and no required call order, because every member is a static final int with a
 * literal initializer. The values rise strictly from top to bottom in the same order as the
 * alphabetical names, with gaps of varying size between runs.
 */
package com.valvalio.android.data;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from outside; members are reached statically, for example R$drawable.zui_ic_send, which reads
 * 2131231510.
 */
public final class R$drawable {

    /**
     * This empty private constructor replaces the implicit public one; without it any class could
     * create instances of a holder that has no instance state.
     */
    private R$drawable() {
    }

    /**
     * Each field is a constant variable in the Java sense (a static final primitive with a
     * constant initializer), so its value is copied into every referencing class when that class
     * is compiled. Changing a number here without recompiling those classes leaves them using the
     * old value. From this line down to abc_spinner_textfield_background_material the values run
     * with no gaps, 2131230738 through 2131230800, which is 63 entries.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;
    public static final int abc_action_bar_item_background_material = 2131230739;
    public static final int abc_btn_borderless_material = 2131230740;
    public static final int abc_btn_check_material = 2131230741;
    public static final int abc_btn_check_material_anim = 2131230742;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;
    public static final int abc_btn_colored_material = 2131230745;
    public static final int abc_btn_default_mtrl_shape = 2131230746;
    public static final int abc_btn_radio_material = 2131230747;
    public static final int abc_btn_radio_material_anim = 2131230748;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
    public static final int abc_cab_background_internal_bg = 2131230753;
    public static final int abc_cab_background_top_material = 2131230754;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
    public static final int abc_control_background_material = 2131230756;
    public static final int abc_dialog_material_background = 2131230757;
    public static final int abc_edit_text_material = 2131230758;
    public static final int abc_ic_ab_back_material = 2131230759;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
    public static final int abc_ic_clear_material = 2131230761;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
    public static final int abc_ic_go_search_api_material = 2131230763;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_overflow_material = 2131230766;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
    public static final int abc_ic_search_api_material = 2131230770;
    public static final int abc_ic_voice_search_api_material = 2131230771;
    public static final int abc_item_background_holo_dark = 2131230772;
    public static final int abc_item_background_holo_light = 2131230773;
    public static final int abc_list_divider_material = 2131230774;
    public static final int abc_list_divider_mtrl_alpha = 2131230775;
    public static final int abc_list_focused_holo = 2131230776;
    public static final int abc_list_longpressed_holo = 2131230777;
    public static final int abc_list_pressed_holo_dark = 2131230778;
    public static final int abc_list_pressed_holo_light = 2131230779;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
    public static final int abc_list_selector_background_transition_holo_light = 2131230781;
    public static final int abc_list_selector_disabled_holo_dark = 2131230782;
    public static final int abc_list_selector_disabled_holo_light = 2131230783;
    public static final int abc_list_selector_holo_dark = 2131230784;
    public static final int abc_list_selector_holo_light = 2131230785;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
    public static final int abc_popup_background_mtrl_mult = 2131230787;
    public static final int abc_ratingbar_indicator_material = 2131230788;
    public static final int abc_ratingbar_material = 2131230789;
    public static final int abc_ratingbar_small_material = 2131230790;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
    public static final int abc_seekbar_thumb_material = 2131230796;
    public static final int abc_seekbar_tick_mark_material = 2131230797;
    public static final int abc_seekbar_track_material = 2131230798;
    public static final int abc_spinner_mtrl_am_alpha = 2131230799;
    public static final int abc_spinner_textfield_background_material = 2131230800;
    /**
     * The sequence skips here: 2131230800 is followed by 2131230803, so 2131230801 and 2131230802
     * belong to no name in this class. Code must not derive a neighbour's value by adding one to a
     * field, because at gaps like this that lands on an unnamed number.
     */
    public static final int abc_switch_thumb_material = 2131230803;
    public static final int abc_switch_track_mtrl_alpha = 2131230804;
    public static final int abc_tab_indicator_material = 2131230805;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static final int abc_text_cursor_material = 2131230807;
    /**
     * Values 2131230808 to 2131230810 are skipped before this entry, so the run restarts at
     * 2131230811 and continues unbroken to 2131230816 on abc_vector_test.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230811;
    public static final int abc_textfield_default_mtrl_alpha = 2131230812;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;
    public static final int abc_textfield_search_material = 2131230815;
    public static final int abc_vector_test = 2131230816;
    /**
     * The pair here is consecutive, 2131230822 and 2131230823, and the show entry follows the hide
     * entry both by name and by value, consistent with the rest of the table.
     */
    public static final int avd_hide_password = 2131230822;
    public static final int avd_show_password = 2131230823;
    /**
     * The belvedere_ block holds eleven names on the contiguous values 2131230831 to 2131230841,
     * starting eight numbers after 2131230823 above.
     */
    public static final int belvedere_fam_icon_add = 2131230831;
    public static final int belvedere_ic_camera = 2131230832;
    public static final int belvedere_ic_camera_black = 2131230833;
    public static final int belvedere_ic_check_bg = 2131230834;
    public static final int belvedere_ic_check_circle = 2131230835;
    public static final int belvedere_ic_close = 2131230836;
    public static final int belvedere_ic_collections = 2131230837;
    public static final int belvedere_ic_file = 2131230838;
    public static final int belvedere_ic_image = 2131230839;
    public static final int belvedere_round_corner_background = 2131230840;
    public static final int belvedere_toolbar_shadow = 2131230841;
    /**
     * Eight checkbox and radio entries occupy 2131230861 to 2131230868 with no gaps; each
     * transition name sorts between its two static states, and its value does too.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230861;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230862;
    public static final int btn_checkbox_unchecked_mtrl = 2131230863;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230864;
    public static final int btn_radio_off_mtrl = 2131230865;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230866;
    public static final int btn_radio_on_mtrl = 2131230867;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230868;
    /**
     * This group runs from 2131230902 to 2131230920, nineteen consecutive values. After the single
     * entry at 2131230902, the icon set takes 2131230903 to 2131230911 and the text set takes
     * 2131230912 to 2131230920, nine numbers each, with dark, disabled and light variants in name
     * order.
     */
    public static final int common_full_open_on_phone = 2131230902;
    public static final int common_google_signin_btn_icon_dark = 2131230903;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230904;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230905;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230906;
    public static final int common_google_signin_btn_icon_disabled = 2131230907;
    public static final int common_google_signin_btn_icon_light = 2131230908;
    public static final int common_google_signin_btn_icon_light_focused = 2131230909;
    public static final int common_google_signin_btn_icon_light_normal = 2131230910;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230911;
    public static final int common_google_signin_btn_text_dark = 2131230912;
    public static final int common_google_signin_btn_text_dark_focused = 2131230913;
    public static final int common_google_signin_btn_text_dark_normal = 2131230914;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230915;
    public static final int common_google_signin_btn_text_disabled = 2131230916;
    public static final int common_google_signin_btn_text_light = 2131230917;
    public static final int common_google_signin_btn_text_light_focused = 2131230918;
    public static final int common_google_signin_btn_text_light_normal = 2131230919;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230920;
    /**
     * Six entries, 2131230928 to 2131230933, with no missing values between them.
     */
    public static final int design_bottom_navigation_item_background = 2131230928;
    public static final int design_fab_background = 2131230929;
    public static final int design_ic_visibility = 2131230930;
    public static final int design_ic_visibility_off = 2131230931;
    public static final int design_password_eye = 2131230932;
    public static final int design_snackbar_background = 2131230933;
    /**
     * Larger jumps begin here: 2131230933 above is followed by 2131231008, and 2131231032 comes
     * two fields later. The distance between two values therefore says nothing about how related
     * their entries are.
     */
    public static final int googleg_disabled_color_18 = 2131231008;
    public static final int googleg_standard_color_18 = 2131231009;
    /**
     * Because every field is a compile-time constant, any of them may serve as a case label in a
     * switch over an int. Two labels taken from this class can never clash, since no value
     * repeats.
     */
    public static final int ic_arrow_down_24dp = 2131231032;
    /**
     * Three chip entries sit at 2131231126 to 2131231128, ninety-four values after the previous
     * field at 2131231032.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231126;
    public static final int ic_mtrl_chip_checked_circle = 2131231127;
    public static final int ic_mtrl_chip_close_circle = 2131231128;
    public static final int mtrl_tabs_default_indicator = 2131231305;
    /**
     * 2131231305 to 2131231308 skips two values and 2131231308 to 2131231310 skips one more, so
     * the gaps at this point are uneven.
     */
    public static final int navigation_empty_icon = 2131231308;
    /**
     * The notification run covers eleven consecutive values, 2131231310 through 2131231320;
     * notify_panel_notification_icon_bg then resumes at 2131231322 after one unused number.
     */
    public static final int notification_action_background = 2131231310;
    public static final int notification_bg = 2131231311;
    public static final int notification_bg_low = 2131231312;
    public static final int notification_bg_low_normal = 2131231313;
    public static final int notification_bg_low_pressed = 2131231314;
    public static final int notification_bg_normal = 2131231315;
    public static final int notification_bg_normal_pressed = 2131231316;
    public static final int notification_icon_background = 2131231317;
    public static final int notification_template_icon_bg = 2131231318;
    public static final int notification_template_icon_low_bg = 2131231319;
    public static final int notification_tile_bg = 2131231320;
    public static final int notify_panel_notification_icon_bg = 2131231322;
    /**
     * A single entry between wide gaps: 2131231322 comes before it, this one is 2131231359, and
     * 2131231442 follows.
     */
    public static final int preference_list_divider_material = 2131231359;
    public static final int tooltip_frame_dark = 2131231442;
    public static final int tooltip_frame_light = 2131231443;
    /**
     * The final block is unbroken from 2131231456 to 2131231514, 59 values. The zs_ names come
     * first and the zui_ names after them, so alphabetical order and numeric order still agree.
     */
    public static final int zs_contact_leave_message = 2131231456;
    public static final int zs_create_ticket_fab = 2131231457;
    public static final int zs_help_conversations_icon_dark = 2131231458;
    public static final int zs_help_conversations_icon_light = 2131231459;
    public static final int zs_help_ic_expand_more = 2131231460;
    public static final int zs_help_ic_expand_more_black_24dp = 2131231461;
    public static final int zs_help_ic_list_dark = 2131231462;
    public static final int zs_help_ic_list_light = 2131231463;
    public static final int zs_help_separator = 2131231464;
    public static final int zs_ic_thumb_down = 2131231465;
    public static final int zs_ic_thumb_up = 2131231466;
    public static final int zs_request_attachment_actionview_badge = 2131231467;
    public static final int zs_request_attachment_carousel_button = 2131231468;
    public static final int zs_request_attachments_indicator_counter_background = 2131231469;
    public static final int zs_request_bubble_agent = 2131231470;
    public static final int zs_request_bubble_user = 2131231471;
    public static final int zs_request_carousel_remove_button = 2131231472;
    public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 2131231473;
    public static final int zs_request_conversations_disabled_menu_ic_send = 2131231474;
    public static final int zs_request_dropshadow = 2131231475;
    public static final int zs_request_ic_attach_file = 2131231476;
    public static final int zs_request_ic_delete = 2131231477;
    public static final int zs_request_ic_retry = 2131231478;
    public static final int zs_request_ic_send = 2131231479;
    public static final int zs_request_icon_back = 2131231480;
    public static final int zs_request_input_shadow = 2131231481;
    public static final int zs_request_list_account_icon = 2131231482;
    public static final int zs_request_list_empty_icon = 2131231483;
    public static final int zs_request_list_gray_circle = 2131231484;
    public static final int zs_request_toolbar_progress_bar = 2131231485;
    public static final int zs_request_toolbar_shadow = 2131231486;
    public static final int zs_toolbar_search_icon = 2131231487;
    public static final int zs_toolbar_search_icon_disabled = 2131231488;
    /**
     * This selector entry, 2131231489, directly follows its two state entries at 2131231487 and
     * 2131231488; the vote button entries below repeat that layout at 2131231490 to 2131231492.
     */
    public static final int zs_toolbar_search_selector = 2131231489;
    public static final int zs_vote_button_disabled_shadow = 2131231490;
    public static final int zs_vote_button_enabled_shadow = 2131231491;
    public static final int zs_vote_button_shadow_selector = 2131231492;
    public static final int zs_zendesk_product_logo = 2131231493;
    /**
     * zui_ entries start at 2131231494, immediately after the last zs_ value, 2131231493.
     */
    public static final int zui_avd_typing_indicator = 2131231494;
    public static final int zui_background_agent_cell = 2131231495;
    public static final int zui_background_attachments_indicator_counter = 2131231496;
    public static final int zui_background_cell_articles_response_content = 2131231497;
    public static final int zui_background_cell_articles_response_footer = 2131231498;
    public static final int zui_background_cell_errored = 2131231499;
    public static final int zui_background_cell_file = 2131231500;
    public static final int zui_background_end_user_cell = 2131231501;
    public static final int zui_background_progressbar = 2131231502;
    public static final int zui_background_response_option = 2131231503;
    public static final int zui_background_supplementary_label = 2131231504;
    public static final int zui_background_typing_indicator_dot = 2131231505;
    public static final int zui_ic_article = 2131231506;
    public static final int zui_ic_attach_file = 2131231507;
    public static final int zui_ic_back = 2131231508;
    public static final int zui_ic_insert_drive_file = 2131231509;
    public static final int zui_ic_send = 2131231510;
    public static final int zui_ic_status_fail = 2131231511;
    public static final int zui_ic_status_pending = 2131231512;
    public static final int zui_ic_status_sent = 2131231513;
    /**
     * The largest value in the class, 2131231514, lies 16252133 below Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int.
     */
    public static final int zui_shadow_toolbar = 2131231514;
}
