/*
 * Holds a flat table of named int ids, one public static final field per name, with no methods, no
 * instances and no mutable state. Most fields are constant variables given their number on the
 * declaring line, so any class compiled against them carries the literal value; the rest are blank
 * finals that the static initializer at the end assigns once, when the class is first initialised,
 * so readers fetch those at run time. The values climb in the same order as the names sort by
 * character code, for example BOTTOM_END 2131296257, BOTTOM_START 2131296258, TOP_END 2131296272,
 * accept_button 2131296286. Nothing writes any field after initialisation.
 */
package com.valvalio.android.payments;

/**
 * Final with a private constructor, so the type can be neither subclassed nor instantiated and
 * every member is reached through the class name. The dollar sign is an ordinary identifier
 * character here: the type is top level in its package, and source elsewhere must spell its name
 * exactly as R$id.
 */
public final class R$id {

    /**
     * Upper-case names sort ahead of every lower-case name by character code, which is why
     * BOTTOM_END, BOTTOM_START, TOP_END and TOP_START hold the four lowest values, 2131296257 up
     * to 2131296273, and accept_button only follows at 2131296286.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    /**
     * Never called from inside the class; its only effect is to keep other code from creating
     * instances, which would carry nothing because every field is static. Its place among the
     * field declarations has no effect on the order in which fields are initialised.
     */
    private R$id() {
    }

    /**
     * The value jumps from 2131296258 on BOTTOM_START to 2131296272 here, so neighbouring ids are
     * not one apart; code must read each id by name and never derive one from another by adding an
     * offset.
     */
    public static final int TOP_END = 2131296272;

    public static final int TOP_START = 2131296273;

    /**
     * An inline constant: a class compiled against it embeds 2131296286 directly, so changing the
     * number here takes effect in such a class only after that class is compiled again.
     */
    public static final int accept_button = 2131296286;

    public static final int accessibility_action_clickable_span = 2131296287;

    /**
     * The 32 numbered ids with suffixes _0 to _31 sort character by character, not numerically, so
     * _1 (2131296289) is followed by _10 to _19 and only then by _2 (2131296300). Code wanting the
     * id for suffix n cannot add n to the value for _0: for n = 2 that gives 2131296290, which is
     * _10.
     */
    public static final int accessibility_custom_action_0 = 2131296288;

    public static final int accessibility_custom_action_1 = 2131296289;

    public static final int accessibility_custom_action_10 = 2131296290;

    public static final int accessibility_custom_action_11 = 2131296291;

    public static final int accessibility_custom_action_12 = 2131296292;

    public static final int accessibility_custom_action_13 = 2131296293;

    public static final int accessibility_custom_action_14 = 2131296294;

    public static final int accessibility_custom_action_15 = 2131296295;

    public static final int accessibility_custom_action_16 = 2131296296;

    public static final int accessibility_custom_action_17 = 2131296297;

    public static final int accessibility_custom_action_18 = 2131296298;

    public static final int accessibility_custom_action_19 = 2131296299;

    /**
     * Opens the second run of suffixes after the teens; it sits eleven above _1 (2131296289 to
     * 2131296300) because the ten ids _10 to _19 lie between them.
     */
    public static final int accessibility_custom_action_2 = 2131296300;

    public static final int accessibility_custom_action_20 = 2131296301;

    public static final int accessibility_custom_action_21 = 2131296302;

    public static final int accessibility_custom_action_22 = 2131296303;

    public static final int accessibility_custom_action_23 = 2131296304;

    public static final int accessibility_custom_action_24 = 2131296305;

    public static final int accessibility_custom_action_25 = 2131296306;

    public static final int accessibility_custom_action_26 = 2131296307;

    public static final int accessibility_custom_action_27 = 2131296308;

    public static final int accessibility_custom_action_28 = 2131296309;

    public static final int accessibility_custom_action_29 = 2131296310;

    /**
     * Falls between _29 (2131296310) and _30 (2131296312) for the same character-order reason;
     * only from _4 at 2131296314 do the values step by one in numeric suffix order, up to _9 at
     * 2131296319.
     */
    public static final int accessibility_custom_action_3 = 2131296311;

    public static final int accessibility_custom_action_30 = 2131296312;

    public static final int accessibility_custom_action_31 = 2131296313;

    public static final int accessibility_custom_action_4 = 2131296314;

    public static final int accessibility_custom_action_5 = 2131296315;

    public static final int accessibility_custom_action_6 = 2131296316;

    public static final int accessibility_custom_action_7 = 2131296317;

    public static final int accessibility_custom_action_8 = 2131296318;

    public static final int accessibility_custom_action_9 = 2131296319;

    /**
     * Declared without a value and given 2131296321 by the static initializer; that number still
     * lies between accessibility_custom_action_9 (2131296319) and account_header (2131296322), so
     * blank finals share the one ordering with the inline constants. Not being a constant
     * variable, it cannot be used as a switch case label.
     */
    public static final int accordion_view;

    public static final int account_header;

    /**
     * A digit sorts before upper-case letters and the underscore, so action0 (2131296323) precedes
     * actionHeaderCard (2131296325) and action_bar (2131296328); no field in this class holds
     * 2131296324 or 2131296327.
     */
    public static final int action0 = 2131296323;

    public static final int actionHeaderCard = 2131296325;

    /**
     * Camel case among snake-case neighbours, yet it keeps the same ordering; as a blank final set
     * to 2131296326 in the static block, a class reading it gets the value current when R$id is
     * initialised, not a copy fixed when that reading class was compiled.
     */
    public static final int actionHeaderText;

    public static final int action_bar = 2131296328;

    public static final int action_bar_activity_content = 2131296329;

    public static final int action_bar_container = 2131296330;

    public static final int action_bar_root = 2131296331;

    public static final int action_bar_spinner = 2131296332;

    public static final int action_bar_subtitle = 2131296333;

    public static final int action_bar_title = 2131296334;

    public static final int action_container = 2131296336;

    public static final int action_context_bar = 2131296337;

    public static final int action_divider = 2131296340;

    public static final int action_header = 2131296345;

    /**
     * This and the next three names are blank finals in a row; each must be assigned exactly once
     * in the static initializer or the class does not compile, and the first read of any of them
     * from another class triggers that initializer.
     */
    public static final int action_header_collapsed;

    public static final int action_header_container;

    public static final int action_header_expanded;

    public static final int action_hide;

    public static final int action_image = 2131296351;

    public static final int action_menu_divider = 2131296355;

    public static final int action_menu_presenter = 2131296356;

    public static final int action_mode_bar = 2131296357;

    public static final int action_mode_bar_stub = 2131296358;

    public static final int action_mode_close_button = 2131296359;

    /**
     * action_next and action_show are blank finals while action_text below is inline; the two
     * forms give the same value at run time and differ only in whether the compiler may fold the
     * number into other classes.
     */
    public static final int action_next;

    public static final int action_show;

    public static final int action_text = 2131296377;

    public static final int actions = 2131296380;

    public static final int activity_chooser_view_content = 2131296383;

    public static final int activity_request = 2131296385;

    public static final int activity_request_appbar = 2131296386;

    public static final int activity_request_compat_toolbar_shadow = 2131296387;

    public static final int activity_request_conversation = 2131296388;

    public static final int activity_request_conversation_disabled = 2131296389;

    public static final int activity_request_loading = 2131296390;

    public static final int activity_request_message_composer = 2131296391;

    public static final int activity_request_progressbar = 2131296392;

    public static final int activity_request_recycler_view = 2131296393;

    public static final int activity_request_root = 2131296394;

    public static final int activity_request_toolbar = 2131296395;

    public static final int activity_request_toolbar_avatar_holder = 2131296396;

    public static final int activity_request_toolbar_container = 2131296397;

    public static final int activity_request_toolbar_custom_sub_title = 2131296398;

    public static final int activity_request_toolbar_custom_title = 2131296399;

    /**
     * add is 2131296400 and addLimDesc 2131296403, with add_comment_button at 2131296412 after
     * addLineItemMarkup; upper-case L sorts before the underscore, so the camel-case names come
     * first.
     */
    public static final int add = 2131296400;

    public static final int addLimDesc = 2131296403;

    public static final int addLineItemMarkup = 2131296404;

    public static final int add_comment_button = 2131296412;

    public static final int adjust_height = 2131296422;

    public static final int adjust_width = 2131296423;

    public static final int agent_name = 2131296425;

    public static final int alertTitle = 2131296426;

    public static final int always = 2131296429;

    public static final int amountTypeRadioGroup = 2131296435;

    public static final int article_attachment_row_filename_text = 2131296454;

    public static final int article_attachment_row_filesize_text = 2131296455;

    public static final int article_title = 2131296456;

    public static final int article_voting_container = 2131296457;

    public static final int async = 2131296459;

    public static final int async_activity_indicator = 2131296461;

    public static final int attach_button = 2131296465;

    public static final int attachment_document = 2131296466;

    public static final int attachment_icon = 2131296467;

    public static final int attachment_image_container = 2131296468;

    public static final int attachment_name = 2131296469;

    public static final int attachment_progress = 2131296470;

    public static final int attachment_size = 2131296471;

    public static final int attachment_thumbnail = 2131296472;

    public static final int attachments_indicator_bottom_border = 2131296477;

    public static final int attachments_indicator_counter = 2131296478;

    public static final int attachments_indicator_icon = 2131296479;

    public static final int auto = 2131296482;

    public static final int avatar_icon = 2131296486;

    /**
     * back_button and badge are blank finals placed between inline constants; their numbers
     * (2131296488 and 2131296491) are set at the end of the class, and moving either to an inline
     * initializer would turn it into a compile-time constant.
     */
    public static final int back_button;

    public static final int background = 2131296489;

    public static final int badge;

    public static final int banner_description = 2131296496;

    public static final int banner_title = 2131296497;

    public static final int beginning = 2131296505;

    public static final int belvedere_dialog_listview = 2131296506;

    public static final int belvedere_dialog_row_image = 2131296507;

    public static final int belvedere_dialog_row_text = 2131296508;

    public static final int belvedere_fam_item_documents = 2131296509;

    public static final int belvedere_fam_item_google_photos = 2131296510;

    public static final int belvedere_selectable_view_checkbox = 2131296511;

    public static final int blocking = 2131296514;

    public static final int bottom = 2131296515;

    /**
     * bottomHorizontalLine is an inline constant while bottomVerticalLine just below is a blank
     * final; at run time both are plain ints, but only this one may appear in a constant
     * expression such as a switch case label or an annotation element value.
     */
    public static final int bottomHorizontalLine = 2131296516;

    public static final int bottomVerticalLine;

    public static final int bottom_left = 2131296519;

    public static final int bottom_right = 2131296520;

    public static final int bottom_sheet = 2131296521;

    public static final int bottom_spacer = 2131296523;

    public static final int browser_actions_header_text = 2131296525;

    public static final int browser_actions_menu_item_icon = 2131296526;

    public static final int browser_actions_menu_item_text = 2131296527;

    public static final int browser_actions_menu_items = 2131296528;

    public static final int browser_actions_menu_view = 2131296529;

    public static final int buttonPanel = 2131296533;

    public static final int cancel_action = 2131296539;

    public static final int cancel_button = 2131296540;

    public static final int card_view;

    public static final int cards_container = 2131296544;

    public static final int category_title = 2131296545;

    public static final int center = 2131296548;

    public static final int chat_fragment_container = 2131296566;

    public static final int chat_log_container = 2131296567;

    public static final int chat_log_no_agents_view = 2131296568;

    public static final int chat_reply_icon = 2131296569;

    /**
     * checkbox, checked and chip hold 2131296574, 2131296575 and 2131296577; the gaps are
     * arbitrary and carry no meaning, so equality is the only comparison between ids that code
     * should rely on.
     */
    public static final int checkbox = 2131296574;

    public static final int checked = 2131296575;

    public static final int chip = 2131296577;

    public static final int chip_group = 2131296581;

    public static final int chronometer = 2131296584;

    public static final int clear_text = 2131296592;

    public static final int close;

    public static final int close_button;

    public static final int collapseActionView = 2131296639;

    public static final int comment_editor = 2131296641;

    public static final int comment_fragment_container = 2131296642;

    public static final int comment_message = 2131296643;

    public static final int confirm_button = 2131296662;

    public static final int constraint_layout_paypal = 2131296664;

    public static final int contact_us_button = 2131296669;

    /**
     * Short, general names such as container, content, description and title are blank finals; a
     * direct field read or reflection still returns their assigned values, but callers never
     * receive them as inlined literals.
     */
    public static final int container;

    public static final int container_view = 2131296671;

    public static final int content;

    public static final int contentLayout = 2131296674;

    public static final int contentPanel = 2131296675;

    public static final int coordinator = 2131296696;

    public static final int could_not_connect_error = 2131296700;

    public static final int cta;

    public static final int cta_button = 2131296718;

    public static final int custom = 2131296722;

    public static final int customPanel = 2131296726;

    public static final int cut = 2131296727;

    public static final int dark = 2131296728;

    public static final int date_picker_actions = 2131296741;

    public static final int decor_content_parent = 2131296748;

    public static final int default_activity_button = 2131296752;

    public static final int departments = 2131296763;

    public static final int description;

    public static final int description_text;

    public static final int design_bottom_sheet = 2131296777;

    public static final int design_menu_item_action_area = 2131296778;

    public static final int design_menu_item_action_area_stub = 2131296779;

    public static final int design_menu_item_text = 2131296780;

    public static final int design_navigation_view = 2131296781;

    public static final int dialog_button = 2131296787;

    public static final int disableHome = 2131296797;

    public static final int dismissButton;

    public static final int dismiss_area = 2131296812;

    public static final int dismiss_button = 2131296813;

    public static final int divider = 2131296815;

    public static final int dollarMarkupLogo = 2131296847;

    public static final int dot = 2131296850;

    public static final int downvote_button = 2131296851;

    public static final int downvote_button_frame = 2131296852;

    public static final int dropdown_menu = 2131296859;

    public static final int edit;

    public static final int edit_comment_button = 2131296880;

    public static final int edit_query = 2131296883;

    public static final int email = 2131296889;

    public static final int emailSentPosttext = 2131296898;

    public static final int emailText = 2131296901;

    public static final int emailValidateEmailAddress = 2131296902;

    public static final int emailValidateLogo = 2131296903;

    public static final int emailValidateSubtext = 2131296904;

    public static final int emailValidateText = 2131296905;

    public static final int email_input = 2131296907;

    public static final int emoji = 2131296908;

    public static final int end = 2131296921;

    public static final int end_chat = 2131296923;

    public static final int end_padder = 2131296924;

    public static final int error;

    public static final int error_message_view;

    public static final int error_view_label = 2131296936;

    public static final int error_view_retry_button = 2131296937;

    public static final int expand_activities_button = 2131296943;

    public static final int expanded_menu = 2131296944;

    public static final int fade = 2131296948;

    public static final int faq_button;

    public static final int feature_list = 2131296955;

    public static final int file_picker_btn = 2131296963;

    public static final int fill = 2131296964;

    public static final int filled = 2131296967;

    public static final int fixed = 2131296974;

    public static final int fixedTypeButton = 2131296975;

    public static final int floating_action_menu = 2131296979;

    public static final int floating_action_menu_fab = 2131296980;

    public static final int footerAction = 2131296982;

    public static final int forever = 2131296983;

    public static final int fragment_container = 2131296985;

    public static final int fragment_container_view_tag = 2131296986;

    public static final int fragment_help_menu_contact = 2131296987;

    public static final int fragment_help_menu_search = 2131296988;

    public static final int fragment_onboarding_steps = 2131296989;

    /**
     * Its neighbour fragment_onboarding_steps is an inline constant at 2131296989 and this blank
     * final receives 2131296990, one higher, so both forms draw from the same numbering; a changed
     * number should stay distinct from every other value in the class.
     */
    public static final int fragment_onboarding_steps_container;

    public static final int fragment_paypal_help;

    public static final int ghost_view = 2131296999;

    public static final int ghost_view_holder = 2131297000;

    public static final int glide_custom_view_target_tag = 2131297001;

    public static final int gone = 2131297002;

    public static final int gotItCta = 2131297006;

    public static final int group_divider = 2131297011;

    public static final int header;

    public static final int headerDivider = 2131297017;

    public static final int headerText = 2131297021;

    public static final int headerView = 2131297022;

    public static final int header_img;

    public static final int help_center_article_list = 2131297030;

    public static final int help_header = 2131297031;

    public static final int help_section_action_button = 2131297032;

    public static final int help_section_loading_progress = 2131297033;

    public static final int home = 2131297039;

    public static final int homeAsUp = 2131297040;

    public static final int icon = 2131297058;

    public static final int iconContainer = 2131297059;

    public static final int icon_frame = 2131297060;

    public static final int icon_group = 2131297061;

    public static final int icon_info = 2131297062;

    public static final int icon_only = 2131297063;

    public static final int ifRoom = 2131297066;

    public static final int image = 2131297069;

    public static final int image_list = 2131297081;

    public static final int image_stream_compat_shadow = 2131297082;

    public static final int image_stream_toolbar = 2131297083;

    public static final int image_stream_toolbar_container = 2131297084;

    public static final int image_view;

    public static final int info = 2131297089;

    public static final int info_icon = 2131297096;

    public static final int inner_circle = 2131297098;

    public static final int input_box_attachments_indicator = 2131297099;

    public static final int input_box_input_text = 2131297100;

    public static final int input_box_send_btn = 2131297101;

    public static final int input_container = 2131297102;

    public static final int input_field = 2131297103;

    public static final int introView = 2131297119;

    public static final int intro_content;

    public static final int intro_credit_desc = 2131297124;

    public static final int intro_cta;

    public static final int intro_header_txt = 2131297126;

    public static final int intro_image = 2131297127;

    public static final int intro_label = 2131297128;

    public static final int intro_payment_img = 2131297130;

    public static final int intro_sub_txt = 2131297131;

    public static final int intro_sub_txt_desc = 2131297132;

    public static final int invisible = 2131297133;

    public static final int italic = 2131297146;

    public static final int item_touch_helper_previous_elevation = 2131297167;

    public static final int labeled = 2131297195;

    public static final int largeLabel = 2131297196;

    public static final int learn_more;

    public static final int left = 2131297207;

    public static final int light = 2131297233;

    public static final int lightweight_dialog_help = 2131297236;

    public static final int lightweight_dialog_negative_button = 2131297237;

    public static final int lightweight_dialog_positive_button = 2131297238;

    public static final int lightweight_dialog_pro_badge = 2131297239;

    public static final int lightweight_dialog_title = 2131297240;

    public static final int limHelpModalRoot = 2131297241;

    public static final int line1 = 2131297245;

    /**
     * line1 is 2131297245 and line3 is 2131297246; consecutive values do not imply consecutive
     * suffixes, since the class declares no line2.
     */
    public static final int line3 = 2131297246;

    public static final int linear_layout_container;

    public static final int link;

    public static final int listMode = 2131297270;

    public static final int list_item = 2131297271;

    public static final int list_item_file_container = 2131297272;

    public static final int list_item_file_holder = 2131297273;

    public static final int list_item_file_icon = 2131297274;

    public static final int list_item_file_label = 2131297275;

    public static final int list_item_file_title = 2131297276;

    public static final int list_item_image = 2131297277;

    public static final int list_item_selectable = 2131297278;

    public static final int list_item_static_click_area = 2131297279;

    public static final int list_item_static_image = 2131297280;

    public static final int live_chat;

    public static final int loading;

    public static final int loading_view = 2131297287;

    public static final int mailValidateRootLayout = 2131297301;

    public static final int manage_button;

    public static final int manage_button_container;

    public static final int manage_button_paypal = 2131297307;

    public static final int masked = 2131297322;

    public static final int media_actions = 2131297342;

    public static final int merchant_id_text;

    public static final int message = 2131297344;

    public static final int messageText = 2131297347;

    public static final int message_composer_attachments_indicator = 2131297348;

    public static final int message_composer_input_text = 2131297349;

    public static final int message_composer_send_btn = 2131297350;

    public static final int message_container = 2131297351;

    public static final int message_placeholder = 2131297352;

    public static final int message_text = 2131297353;

    public static final int middle = 2131297369;

    public static final int mini = 2131297371;

    public static final int month_grid = 2131297373;

    public static final int month_navigation_bar = 2131297374;

    public static final int month_navigation_fragment_toggle = 2131297375;

    public static final int month_navigation_next = 2131297376;

    public static final int month_navigation_previous = 2131297377;

    public static final int month_title = 2131297378;

    public static final int mtrl_calendar_day_selector_frame = 2131297390;

    public static final int mtrl_calendar_days_of_week = 2131297391;

    public static final int mtrl_calendar_frame = 2131297392;

    public static final int mtrl_calendar_main_pane = 2131297393;

    public static final int mtrl_calendar_months = 2131297394;

    public static final int mtrl_calendar_selection_frame = 2131297395;

    public static final int mtrl_calendar_text_input_frame = 2131297396;

    public static final int mtrl_calendar_year_selector_frame = 2131297397;

    public static final int mtrl_card_checked_layer_id = 2131297398;

    public static final int mtrl_child_content_container = 2131297399;

    public static final int mtrl_internal_children_alpha_tag = 2131297400;

    public static final int mtrl_picker_fullscreen = 2131297402;

    public static final int mtrl_picker_header = 2131297403;

    public static final int mtrl_picker_header_selection_text = 2131297404;

    public static final int mtrl_picker_header_title_and_selection = 2131297405;

    public static final int mtrl_picker_header_toggle = 2131297406;

    public static final int mtrl_picker_text_input_date = 2131297407;

    public static final int mtrl_picker_text_input_range_end = 2131297408;

    public static final int mtrl_picker_text_input_range_start = 2131297409;

    public static final int mtrl_picker_title_text = 2131297410;

    public static final int multiply = 2131297412;

    public static final int name = 2131297421;

    public static final int nameText = 2131297424;

    public static final int navigation_header_container = 2131297425;

    public static final int negative_button = 2131297427;

    public static final int never = 2131297428;

    public static final int newBadge = 2131297429;

    public static final int next_button;

    public static final int no_agents = 2131297443;

    public static final int no_agents_button = 2131297444;

    public static final int no_connection_error = 2131297445;

    public static final int none = 2131297450;

    public static final int normal = 2131297451;

    public static final int notification_background = 2131297461;

    public static final int notification_main_column = 2131297462;

    public static final int notification_main_column_container = 2131297463;

    public static final int off = 2131297464;

    public static final int on = 2131297465;

    /**
     * onGoing and onGoingText (2131297470 and 2131297471) come before onboarding_container
     * (2131297476) because upper-case G sorts before lower-case b.
     */
    public static final int onGoing;

    public static final int onGoingText;

    public static final int onboarding_container;

    public static final int openEmailCta = 2131297488;

    public static final int option_item = 2131297490;

    public static final int options_container = 2131297491;

    public static final int outline = 2131297495;

    public static final int overlay = 2131297498;

    public static final int packed = 2131297499;

    public static final int padding = 2131297500;

    public static final int parallax = 2131297502;

    public static final int parent = 2131297503;

    public static final int parentPanel = 2131297505;

    public static final int parent_matrix = 2131297507;

    public static final int pass_payment_fee_faq;

    public static final int pass_payment_fee_switch;

    public static final int password_toggle = 2131297516;

    public static final int payment_fee_text;

    public static final int payments_discontinued_text = 2131297570;

    public static final int paypal_coming_soon_banner;

    public static final int paypal_email;

    public static final int paypal_email_text;

    public static final int paypal_help;

    public static final int paypal_live_chat = 2131297586;

    public static final int paypal_live_chat_icon = 2131297587;

    public static final int paypal_phone;

    public static final int paypal_phone_icon = 2131297593;

    public static final int paypal_phone_label = 2131297594;

    public static final int paypal_phone_live_chat_container;

    public static final int paypal_phone_support_container;

    public static final int paypal_setting;

    public static final int paypal_settings_container;

    public static final int paypal_transaction_message;

    /**
     * pending and pendingText are blank finals at 2131297604 and 2131297605, followed by the
     * inline percent at 2131297608; the blank and inline forms interleave freely within the one
     * sequence.
     */
    public static final int pending;

    public static final int pendingText;

    public static final int percent = 2131297608;

    public static final int percentageTypeButton = 2131297609;

    public static final int phone = 2131297610;

    public static final int phoneText = 2131297612;

    public static final int pin = 2131297627;

    public static final int positive_button = 2131297635;

    public static final int postscript;

    public static final int primary_cta;

    public static final int progress = 2131297684;

    public static final int progress_circular = 2131297687;

    public static final int progress_container = 2131297688;

    public static final int progress_horizontal = 2131297689;

    public static final int radio = 2131297708;

    public static final int rating_button_group = 2131297714;

    public static final int rating_container = 2131297715;

    public static final int recycler_view;

    public static final int request_actionview_attachment_count = 2131297735;

    public static final int request_actionview_badge_container = 2131297736;

    public static final int request_actionview_compat_shadow = 2131297737;

    public static final int request_agent_attachment_card = 2131297738;

    public static final int request_agent_attachment_generic_agent_name = 2131297739;

    public static final int request_agent_attachment_generic_container = 2131297740;

    public static final int request_agent_attachment_generic_icon = 2131297741;

    public static final int request_agent_attachment_generic_name = 2131297742;

    public static final int request_agent_attachment_generic_type = 2131297743;

    public static final int request_agent_attachment_name = 2131297744;

    public static final int request_agent_message_attachment_image = 2131297745;

    public static final int request_agent_message_bubble = 2131297746;

    public static final int request_agent_message_container = 2131297747;

    public static final int request_agent_message_text = 2131297748;

    public static final int request_agent_name = 2131297749;

    public static final int request_attachment_carousel = 2131297750;

    public static final int request_attachment_carousel_file_app_name = 2131297751;

    public static final int request_attachment_carousel_file_icon = 2131297752;

    public static final int request_attachment_carousel_file_title = 2131297753;

    public static final int request_attachment_carousel_image = 2131297754;

    public static final int request_attachment_carousel_remove = 2131297755;

    public static final int request_attachment_file_carousel_container = 2131297756;

    public static final int request_attachment_image_carousel_container = 2131297757;

    public static final int request_conversations_disabled_menu_ic_add_attachments = 2131297758;

    public static final int request_conversations_disabled_menu_ic_send = 2131297759;

    public static final int request_conversations_disabled_scrollview = 2131297760;

    public static final int request_date_message_text = 2131297761;

    public static final int request_dialog_retry_delete = 2131297762;

    public static final int request_dialog_retry_retry = 2131297763;

    public static final int request_email_field = 2131297764;

    public static final int request_email_layout = 2131297765;

    public static final int request_input_container = 2131297766;

    public static final int request_list_compat_shadow = 2131297767;

    public static final int request_list_coordinator_layout = 2131297768;

    public static final int request_list_create_new_ticket_fab = 2131297769;

    public static final int request_list_description_empty = 2131297770;

    public static final int request_list_empty_start_conversation = 2131297771;

    public static final int request_list_item_avatar = 2131297772;

    public static final int request_list_item_body = 2131297773;

    public static final int request_list_item_status = 2131297774;

    public static final int request_list_item_subject = 2131297775;

    public static final int request_list_item_time = 2131297776;

    public static final int request_list_item_user = 2131297777;

    public static final int request_list_progressBar = 2131297778;

    public static final int request_list_recycler = 2131297779;

    public static final int request_list_scene_root = 2131297780;

    public static final int request_list_scrollview = 2131297781;

    public static final int request_list_swipe_refresh_layout = 2131297782;

    public static final int request_list_swipe_refresh_layout_empty = 2131297783;

    public static final int request_list_toolbar = 2131297784;

    public static final int request_list_view = 2131297785;

    public static final int request_list_zendesk_logo = 2131297786;

    public static final int request_list_zendesk_logo_empty = 2131297787;

    public static final int request_message_field = 2131297788;

    public static final int request_message_layout = 2131297789;

    public static final int request_name_field = 2131297790;

    public static final int request_name_layout = 2131297791;

    public static final int request_system_message_text = 2131297792;

    public static final int request_user_attachment_generic_container = 2131297793;

    public static final int request_user_attachment_generic_icon = 2131297794;

    public static final int request_user_attachment_generic_name = 2131297795;

    public static final int request_user_attachment_generic_status = 2131297796;

    public static final int request_user_attachment_generic_type = 2131297797;

    public static final int request_user_attachment_image_status = 2131297798;

    public static final int request_user_message_attachment_container = 2131297799;

    public static final int request_user_message_attachment_image = 2131297800;

    public static final int request_user_message_bubble = 2131297801;

    public static final int request_user_message_container = 2131297802;

    public static final int request_user_message_status = 2131297803;

    public static final int request_user_message_text = 2131297804;

    public static final int request_zendesk_logo = 2131297805;

    public static final int right = 2131297818;

    /**
     * A blank final given 2131297819, directly after right at 2131297818 and before right_icon at
     * 2131297823, since upper-case C sorts before the underscore.
     */
    public static final int rightChevron;

    public static final int right_icon = 2131297823;

    public static final int right_side = 2131297824;

    public static final int risk_banner_container;

    public static final int risk_flag;

    public static final int risk_flag_paypal_settings;

    public static final int root_container = 2131297830;

    public static final int rounded = 2131297832;

    public static final int save_non_transition_alpha = 2131297837;

    public static final int save_overlay_view = 2131297838;

    public static final int scale = 2131297843;

    public static final int screen = 2131297846;

    public static final int scrollIndicatorDown = 2131297849;

    public static final int scrollIndicatorUp = 2131297850;

    public static final int scrollView = 2131297851;

    public static final int scrollable = 2131297852;

    public static final int search_badge = 2131297861;

    public static final int search_bar = 2131297862;

    public static final int search_button = 2131297863;

    public static final int search_close_btn = 2131297864;

    public static final int search_edit_frame = 2131297865;

    public static final int search_go_btn = 2131297866;

    public static final int search_mag_icon = 2131297867;

    public static final int search_plate = 2131297868;

    public static final int search_src_text = 2131297869;

    public static final int search_voice_btn = 2131297870;

    public static final int secondary_cta;

    public static final int section_group = 2131297874;

    public static final int section_title = 2131297877;

    public static final int seekbar = 2131297884;

    public static final int seekbar_value = 2131297885;

    public static final int select_dialog_listview = 2131297889;

    public static final int selected = 2131297892;

    public static final int send = 2131297895;

    public static final int send_button = 2131297900;

    public static final int send_comment = 2131297902;

    public static final int send_failed_icon = 2131297903;

    public static final int send_failed_label = 2131297904;

    public static final int settings = 2131297917;

    public static final int shortcut = 2131297924;

    public static final int showCustom = 2131297926;

    public static final int showHome = 2131297927;

    public static final int showTitle = 2131297928;

    public static final int slide = 2131297957;

    public static final int smallLabel = 2131297958;

    public static final int snackbar_action = 2131297960;

    public static final int snackbar_text = 2131297961;

    public static final int spacer = 2131297975;

    /**
     * The four ids in this group take four consecutive values, 2131297976 to 2131297979, in the
     * alphabetical order of their suffixes.
     */
    public static final int spb_interpolator_accelerate = 2131297976;

    public static final int spb_interpolator_acceleratedecelerate = 2131297977;

    public static final int spb_interpolator_decelerate = 2131297978;

    public static final int spb_interpolator_linear = 2131297979;

    public static final int special_effects_controller_view_tag = 2131297984;

    public static final int spinner = 2131297986;

    public static final int split_action_bar = 2131297989;

    public static final int spread = 2131297990;

    public static final int spread_inside = 2131297991;

    public static final int spring_dot = 2131297992;

    public static final int src_atop = 2131297994;

    public static final int src_in = 2131297995;

    public static final int src_over = 2131297996;

    public static final int standard = 2131297997;

    public static final int start = 2131297998;

    public static final int start_chat = 2131298002;

    public static final int status_bar_latest_event_content = 2131298009;

    public static final int stretch = 2131298025;

    public static final int sub_text = 2131298027;

    public static final int submenuarrow = 2131298031;

    public static final int submit_area = 2131298032;

    public static final int subtitle = 2131298046;

    public static final int support_compat_shadow = 2131298054;

    public static final int support_toolbar = 2131298055;

    public static final int switchWidget = 2131298061;

    public static final int switch_label = 2131298062;

    public static final int switches_container = 2131298065;

    public static final int tabMode = 2131298072;

    public static final int tag_accessibility_actions = 2131298084;

    public static final int tag_accessibility_clickable_spans = 2131298085;

    public static final int tag_accessibility_heading = 2131298086;

    public static final int tag_accessibility_pane_title = 2131298087;

    public static final int tag_screen_reader_focusable = 2131298091;

    public static final int tag_transition_group = 2131298093;

    public static final int tag_unhandled_key_event_manager = 2131298094;

    public static final int tag_unhandled_key_listeners = 2131298095;

    public static final int terms_of_service;

    public static final int test_checkbox_android_button_tint = 2131298113;

    public static final int test_checkbox_app_button_tint = 2131298114;

    /**
     * text and text2 hold 2131298117 and 2131298118; the class declares no text1.
     */
    public static final int text = 2131298117;

    public static final int text2 = 2131298118;

    public static final int textSpacerNoButtons = 2131298120;

    public static final int textSpacerNoTitle = 2131298121;

    public static final int text_input_end_icon = 2131298125;

    public static final int text_input_start_icon = 2131298127;

    public static final int text_view = 2131298130;

    public static final int textinput_counter = 2131298132;

    public static final int textinput_error = 2131298133;

    public static final int textinput_helper_text = 2131298134;

    public static final int time = 2131298140;

    /**
     * title is a blank final set to 2131298141, immediately before titleDividerNoCustom at
     * 2131298142, and title_text receives 2131298149; the inline and blank fields here alternate
     * with no change in numbering.
     */
    public static final int title;

    public static final int titleDividerNoCustom = 2131298142;

    public static final int title_label = 2131298147;

    public static final int title_template = 2131298148;

    public static final int title_text;

    public static final int title_view = 2131298150;

    public static final int toggle;

    public static final int toggle_overlay;

    public static final int toolbar = 2131298153;

    public static final int top = 2131298157;

    public static final int topPanel = 2131298158;

    /**
     * top, topPanel, topVerticalLine and top_left take four consecutive values, 2131298157 to
     * 2131298160, even though topVerticalLine alone is assigned in the static block.
     */
    public static final int topVerticalLine;

    public static final int top_left = 2131298160;

    public static final int top_right = 2131298161;

    public static final int top_spacer = 2131298162;

    public static final int touch_outside = 2131298172;

    public static final int transition_current_scene = 2131298179;

    public static final int transition_layout_save = 2131298180;

    public static final int transition_position = 2131298181;

    public static final int transition_scene_layoutid_cache = 2131298182;

    public static final int transition_transform = 2131298183;

    public static final int typing_indicator = 2131298196;

    public static final int unchecked = 2131298197;

    public static final int uniform = 2131298201;

    public static final int unlabeled = 2131298202;

    public static final int unread_notification = 2131298203;

    public static final int up = 2131298204;

    public static final int upgrade;

    public static final int upgradeNowContainer = 2131298209;

    public static final int upgradeToPro;

    public static final int upvote_button = 2131298217;

    public static final int upvote_button_frame = 2131298218;

    public static final int useLogo = 2131298223;

    public static final int view = 2131298239;

    public static final int view2 = 2131298241;

    public static final int view_article_attachment_coordinator = 2131298244;

    public static final int view_article_attachment_list = 2131298245;

    public static final int view_article_compat_shadow = 2131298246;

    public static final int view_article_content_webview = 2131298247;

    public static final int view_article_progress = 2131298248;

    public static final int view_article_toolbar = 2131298249;

    public static final int view_offset_helper = 2131298250;

    public static final int view_tree_lifecycle_owner = 2131298255;

    public static final int view_tree_saved_state_registry_owner = 2131298256;

    public static final int view_tree_view_model_store_owner = 2131298257;

    public static final int visible = 2131298259;

    public static final int visible_removing_fragment_view_tag = 2131298260;

    public static final int vote_was_this_helpful = 2131298261;

    public static final int wide = 2131298276;

    public static final int widget_container = 2131298277;

    public static final int withText = 2131298278;

    public static final int withdrawal_warning;

    public static final int worm_dot = 2131298285;

    public static final int wrap = 2131298286;

    /**
     * wrap_content (2131298287) follows wrap (2131298286) directly, because a name sorts after any
     * shorter name it begins with.
     */
    public static final int wrap_content = 2131298287;

    public static final int zs_avatar_view_image_view = 2131298293;

    public static final int zs_avatar_view_text_view = 2131298294;

    /**
     * Five numbered ids with single-digit suffixes, so here name order matches numeric order and
     * the values step by one from 2131298295 to 2131298299; a tenth entry would sort right after
     * _1, as in the accessibility group near the top.
     */
    public static final int zs_request_toolbar_avatar_1 = 2131298295;

    public static final int zs_request_toolbar_avatar_2 = 2131298296;

    public static final int zs_request_toolbar_avatar_3 = 2131298297;

    public static final int zs_request_toolbar_avatar_4 = 2131298298;

    public static final int zs_request_toolbar_avatar_5 = 2131298299;

    public static final int zui_answer_bot_contact_options_container = 2131298300;

    public static final int zui_answer_bot_contact_options_header = 2131298301;

    public static final int zui_article_icon = 2131298302;

    public static final int zui_article_snippet = 2131298303;

    public static final int zui_article_title = 2131298304;

    public static final int zui_avatar_container = 2131298305;

    public static final int zui_avatar_image = 2131298306;

    public static final int zui_avatar_letter = 2131298307;

    public static final int zui_cell_agent_file_view = 2131298308;

    public static final int zui_cell_agent_image_view = 2131298309;

    public static final int zui_cell_end_user_file_view = 2131298310;

    public static final int zui_cell_end_user_image = 2131298311;

    public static final int zui_cell_end_user_message = 2131298312;

    public static final int zui_cell_file_app_icon = 2131298313;

    public static final int zui_cell_file_container = 2131298314;

    public static final int zui_cell_file_description = 2131298315;

    public static final int zui_cell_label_message = 2131298316;

    public static final int zui_cell_label_supplementary_label = 2131298317;

    public static final int zui_cell_label_text_field = 2131298318;

    public static final int zui_cell_status_view = 2131298319;

    public static final int zui_cell_text_field = 2131298320;

    public static final int zui_cell_typing_indicator_image = 2131298321;

    public static final int zui_contact_option_name = 2131298322;

    public static final int zui_container_web_view = 2131298323;

    public static final int zui_conversation_view = 2131298324;

    public static final int zui_conversation_view_root = 2131298325;

    public static final int zui_failed_message_delete = 2131298326;

    public static final int zui_failed_message_retry = 2131298327;

    /**
     * Ordinal words sort alphabetically, not by the position they name: fifth is 2131298328, first
     * 2131298331, fourth 2131298332, second 2131298347 and third 2131298350, so the values say
     * nothing about the order the words describe.
     */
    public static final int zui_fifth_avatar = 2131298328;

    public static final int zui_file_cell_name = 2131298329;

    public static final int zui_first_article_suggestion = 2131298330;

    public static final int zui_first_avatar = 2131298331;

    public static final int zui_fourth_avatar = 2131298332;

    public static final int zui_header_article_suggestions = 2131298333;

    public static final int zui_image_cell_image = 2131298334;

    public static final int zui_input_box = 2131298335;

    public static final int zui_lost_connection_button = 2131298336;

    public static final int zui_lost_connection_label = 2131298337;

    public static final int zui_lost_connection_view = 2131298338;

    public static final int zui_message_copy = 2131298339;

    public static final int zui_navbar = 2131298340;

    /**
     * zui_progressBar and zui_progressbar differ only by letter case, so they are two distinct
     * fields; upper-case B sorts first, giving 2131298341 and 2131298342, and a slip in case picks
     * the other id with no compile error.
     */
    public static final int zui_progressBar = 2131298341;

    public static final int zui_progressbar = 2131298342;

    public static final int zui_recycler_cell = 2131298343;

    public static final int zui_response_option_text = 2131298344;

    public static final int zui_response_options_recycler = 2131298345;

    public static final int zui_second_article_suggestion = 2131298346;

    public static final int zui_second_avatar = 2131298347;

    public static final int zui_system_message_text = 2131298348;

    public static final int zui_third_article_suggestion = 2131298349;

    public static final int zui_third_avatar = 2131298350;

    public static final int zui_toolbar = 2131298351;

    public static final int zui_view_input_box = 2131298352;

    /**
     * The highest value in the class; with BOTTOM_END at 2131296257 as the lowest, every id fits
     * in a span of 2097 values and stays well below the largest positive int.
     */
    public static final int zui_webview = 2131298353;

    // Assigned here rather than inline so these ids are not compile-time constants.
    static {
        // Runs once, when the class is first initialised, and assigns each blank final declared
        // above; the language rejects a second assignment or a missing one, so adding a blank
        // field needs a line here and removing one needs its line deleted. No assignment reads
        // another field, so the order of these lines does not affect the results.
        accordion_view = 2131296321;
        account_header = 2131296322;
        actionHeaderText = 2131296326;
        action_header_collapsed = 2131296346;
        action_header_container = 2131296347;
        action_header_expanded = 2131296348;
        action_hide = 2131296350;
        action_next = 2131296361;
        action_show = 2131296374;
        back_button = 2131296488;
        badge = 2131296491;
        bottomVerticalLine = 2131296517;
        card_view = 2131296543;
        close = 2131296634;
        close_button = 2131296636;
        // Because none of these lines reads a field or calls out of the class, every blank final
        // holds its number by the time the initializer finishes, before another class can observe
        // it.
        container = 2131296670;
        content = 2131296672;
        cta = 2131296714;
        description = 2131296768;
        description_text = 2131296776;
        dismissButton = 2131296811;
        edit = 2131296876;
        error = 2131296928;
        error_message_view = 2131296934;
        faq_button = 2131296951;
        fragment_onboarding_steps_container = 2131296990;
        fragment_paypal_help = 2131296991;
        header = 2131297016;
        header_img = 2131297023;
        image_view = 2131297085;
        intro_content = 2131297123;
        intro_cta = 2131297125;
        // The assignments run in the same ascending order as the declarations: header_img
        // 2131297023, image_view 2131297085, intro_content 2131297123, learn_more 2131297203, so a
        // new line is easiest to check when placed by name.
        learn_more = 2131297203;
        linear_layout_container = 2131297267;
        link = 2131297268;
        live_chat = 2131297281;
        loading = 2131297283;
        manage_button = 2131297305;
        manage_button_container = 2131297306;
        merchant_id_text = 2131297343;
        next_button = 2131297440;
        onGoing = 2131297470;
        onGoingText = 2131297471;
        onboarding_container = 2131297476;
        pass_payment_fee_faq = 2131297508;
        pass_payment_fee_switch = 2131297509;
        payment_fee_text = 2131297549;
        paypal_coming_soon_banner = 2131297581;
        paypal_email = 2131297582;
        paypal_email_text = 2131297583;
        paypal_help = 2131297584;
        paypal_phone = 2131297592;
        paypal_phone_live_chat_container = 2131297595;
        paypal_phone_support_container = 2131297596;
        paypal_setting = 2131297597;
        paypal_settings_container = 2131297598;
        paypal_transaction_message = 2131297601;
        pending = 2131297604;
        pendingText = 2131297605;
        postscript = 2131297652;
        primary_cta = 2131297667;
        recycler_view = 2131297726;
        // rightChevron receives 2131297819, one above the inline right at 2131297818, confirming
        // that the static block fills slots inside the single sequence rather than a separate
        // range.
        rightChevron = 2131297819;
        risk_banner_container = 2131297826;
        risk_flag = 2131297827;
        risk_flag_paypal_settings = 2131297829;
        secondary_cta = 2131297871;
        // terms_of_service gets 2131298112, one below the inline test_checkbox_android_button_tint
        // at 2131298113, which is where its name sorts.
        terms_of_service = 2131298112;
        title = 2131298141;
        title_text = 2131298149;
        toggle = 2131298151;
        toggle_overlay = 2131298152;
        topVerticalLine = 2131298159;
        upgrade = 2131298207;
        upgradeToPro = 2131298211;
        // Last and highest of the blank finals at 2131298279, still below the inline zui_webview
        // at 2131298353, so blank and inline fields share one ordering rather than separate
        // ranges.
        withdrawal_warning = 2131298279;
    }
}
