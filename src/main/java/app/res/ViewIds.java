/*
 * Maps 548 names to distinct int identifiers and holds nothing else: no methods, no instance state
 * and no call order to follow. The values are consecutive. They start at 0x7f0a0000 with ALT and
 * end at 0x7f0a0223 with wrap_content, and they follow name order by character code. Digits and
 * uppercase letters come before the underscore, and the underscore comes before lowercase letters.
 * Each field is a static final int with a constant initializer, so the compiler copies its value
 * into every class that reads it, and those classes can use the names as switch case labels.
 */
package app.res;

/**
 * Declared final with only static members, so it is used through the class name, as in
 * ViewIds.fab, and cannot be extended to add or shadow identifiers. Every value is distinct, so
 * any set of these names can share one switch statement. Two names given the same value would make
 * such a switch fail to compile with a duplicate case label.
 */
public final class ViewIds {
    /**
     * Base of the range: every later constant equals 0x7f0a0000 plus its zero-based position in
     * this list, so TOP_START is ALT + 9 and wrap_content is ALT + 547. All values lie between
     * 2131361792 and 2131362339 in decimal, below Integer.MAX_VALUE. They are therefore positive,
     * and comparing them numerically gives the same order as comparing their names.
     */
    public static final int ALT = 0x7f0a0000;
    /**
     * BOTTOM_END precedes BOTTOM_START because the comparison stops at the first differing
     * character and 'E' comes before 'S'. The same rule puts TOP_END before TOP_START further
     * down.
     */
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    public static final int CTRL = 0x7f0a0003;
    public static final int FUNCTION = 0x7f0a0004;
    public static final int META = 0x7f0a0005;
    public static final int SHIFT = 0x7f0a0006;
    public static final int SYM = 0x7f0a0007;
    public static final int TOP_END = 0x7f0a0008;
    public static final int TOP_START = 0x7f0a0009;
    /**
     * The uppercase block ends at 0x7f0a0009, and lowercase names begin here at 0x7f0a000a, since
     * every uppercase letter has a lower character code than every lowercase one.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a000a;
    /**
     * The thirty-two accessibility_custom_action_N constants, N from 0 to 31, span 0x7f0a000b to
     * 0x7f0a002a. Their suffixes are ordered as text, not as numbers: 0, 1, 10 to 19, 2, 20 to 29,
     * 3, 30, 31, then 4 to 9. Adding N to the value of action 0 therefore gives the wrong
     * identifier for any N above 1; for N = 2 it lands on _10.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a000b;
    public static final int accessibility_custom_action_1 = 0x7f0a000c;
    public static final int accessibility_custom_action_10 = 0x7f0a000d;
    public static final int accessibility_custom_action_11 = 0x7f0a000e;
    public static final int accessibility_custom_action_12 = 0x7f0a000f;
    public static final int accessibility_custom_action_13 = 0x7f0a0010;
    public static final int accessibility_custom_action_14 = 0x7f0a0011;
    public static final int accessibility_custom_action_15 = 0x7f0a0012;
    public static final int accessibility_custom_action_16 = 0x7f0a0013;
    public static final int accessibility_custom_action_17 = 0x7f0a0014;
    public static final int accessibility_custom_action_18 = 0x7f0a0015;
    public static final int accessibility_custom_action_19 = 0x7f0a0016;
    /**
     * Worked case: accessibility_custom_action_0 is 0x7f0a000b, yet _2 is 0x7f0a0017, twelve
     * places later, because the ten names _10 to _19 sort between _1 and _2.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a0017;
    public static final int accessibility_custom_action_20 = 0x7f0a0018;
    public static final int accessibility_custom_action_21 = 0x7f0a0019;
    public static final int accessibility_custom_action_22 = 0x7f0a001a;
    public static final int accessibility_custom_action_23 = 0x7f0a001b;
    public static final int accessibility_custom_action_24 = 0x7f0a001c;
    public static final int accessibility_custom_action_25 = 0x7f0a001d;
    public static final int accessibility_custom_action_26 = 0x7f0a001e;
    public static final int accessibility_custom_action_27 = 0x7f0a001f;
    public static final int accessibility_custom_action_28 = 0x7f0a0020;
    public static final int accessibility_custom_action_29 = 0x7f0a0021;
    /**
     * _3 follows _2 by eleven places, 0x7f0a0017 to 0x7f0a0022, because _20 through _29 lie
     * between them.
     */
    public static final int accessibility_custom_action_3 = 0x7f0a0022;
    public static final int accessibility_custom_action_30 = 0x7f0a0023;
    public static final int accessibility_custom_action_31 = 0x7f0a0024;
    /**
     * _30 and _31 come before _4, so _4 lands at 0x7f0a0025 and the run ends with _9 at
     * 0x7f0a002a.
     */
    public static final int accessibility_custom_action_4 = 0x7f0a0025;
    public static final int accessibility_custom_action_5 = 0x7f0a0026;
    public static final int accessibility_custom_action_6 = 0x7f0a0027;
    public static final int accessibility_custom_action_7 = 0x7f0a0028;
    public static final int accessibility_custom_action_8 = 0x7f0a0029;
    public static final int accessibility_custom_action_9 = 0x7f0a002a;
    /**
     * action0 sorts ahead of every action_ name because the digit '0' has a lower character code
     * than the underscore. By contrast, actions lands after action_text because the underscore is
     * lower than 's'.
     */
    public static final int action0 = 0x7f0a002b;
    public static final int action_add = 0x7f0a002c;
    public static final int action_bar = 0x7f0a002d;
    public static final int action_bar_activity_content = 0x7f0a002e;
    public static final int action_bar_container = 0x7f0a002f;
    public static final int action_bar_root = 0x7f0a0030;
    public static final int action_bar_spinner = 0x7f0a0031;
    public static final int action_bar_subtitle = 0x7f0a0032;
    public static final int action_bar_title = 0x7f0a0033;
    public static final int action_charts = 0x7f0a0034;
    public static final int action_close = 0x7f0a0035;
    public static final int action_container = 0x7f0a0036;
    public static final int action_context_bar = 0x7f0a0037;
    public static final int action_delete = 0x7f0a0038;
    public static final int action_divider = 0x7f0a0039;
    public static final int action_donate = 0x7f0a003a;
    public static final int action_edit = 0x7f0a003b;
    public static final int action_image = 0x7f0a003c;
    public static final int action_menu_divider = 0x7f0a003d;
    public static final int action_menu_presenter = 0x7f0a003e;
    public static final int action_mode_bar = 0x7f0a003f;
    public static final int action_mode_bar_stub = 0x7f0a0040;
    public static final int action_mode_close_button = 0x7f0a0041;
    public static final int action_options = 0x7f0a0042;
    public static final int action_sales = 0x7f0a0043;
    public static final int action_search = 0x7f0a0044;
    public static final int action_settings = 0x7f0a0045;
    public static final int action_sort = 0x7f0a0046;
    public static final int action_text = 0x7f0a0047;
    public static final int actions = 0x7f0a0048;
    public static final int activity_chooser_view_content = 0x7f0a0049;
    /**
     * adViewBanner and its two neighbours precede ad_Flag because uppercase 'V' comes before the
     * underscore. Inside the ad_ run, ad_Flag sorts first because its capital F is lower than
     * every lowercase letter.
     */
    public static final int adViewBanner = 0x7f0a004a;
    public static final int adViewNative = 0x7f0a004b;
    public static final int adViewNativeContent = 0x7f0a004c;
    public static final int ad_Flag = 0x7f0a004d;
    public static final int ad_advertiser = 0x7f0a004e;
    public static final int ad_app_icon = 0x7f0a004f;
    public static final int ad_body = 0x7f0a0050;
    public static final int ad_call_to_action = 0x7f0a0051;
    public static final int ad_headline = 0x7f0a0052;
    public static final int ad_media = 0x7f0a0053;
    public static final int ad_price = 0x7f0a0054;
    public static final int ad_stars = 0x7f0a0055;
    public static final int ad_store = 0x7f0a0056;
    /**
     * add and the add-prefixed names after it come only after the whole ad_ group, because the
     * underscore's code is lower than 'd'.
     */
    public static final int add = 0x7f0a0057;
    public static final int addProductLayout = 0x7f0a0058;
    public static final int addServiceLayout = 0x7f0a0059;
    public static final int add_client = 0x7f0a005a;
    public static final int add_date = 0x7f0a005b;
    public static final int add_maturity_date = 0x7f0a005c;
    public static final int add_product = 0x7f0a005d;
    public static final int add_service = 0x7f0a005e;
    /**
     * adjust_height is 0x7f0a005f, decimal 95, which is also its zero-based position in this list.
     * Masking any value here with 0xFFFF yields its position the same way.
     */
    public static final int adjust_height = 0x7f0a005f;
    public static final int adjust_width = 0x7f0a0060;
    public static final int alertTitle = 0x7f0a0061;
    public static final int all = 0x7f0a0062;
    public static final int always = 0x7f0a0063;
    public static final int amount = 0x7f0a0064;
    public static final int amountSales = 0x7f0a0065;
    public static final int appbar = 0x7f0a0066;
    public static final int applyDiscount = 0x7f0a0067;
    public static final int async = 0x7f0a0068;
    public static final int auto = 0x7f0a0069;
    public static final int averageTicket = 0x7f0a006a;
    public static final int barrier = 0x7f0a006b;
    public static final int beginning = 0x7f0a006c;
    public static final int biggest_buyer = 0x7f0a006d;
    public static final int blocking = 0x7f0a006e;
    public static final int bottom = 0x7f0a006f;
    public static final int bottomNavigation = 0x7f0a0070;
    public static final int brBody = 0x7f0a0071;
    public static final int browser_actions_header_text = 0x7f0a0072;
    public static final int browser_actions_menu_item_icon = 0x7f0a0073;
    public static final int browser_actions_menu_item_text = 0x7f0a0074;
    public static final int browser_actions_menu_items = 0x7f0a0075;
    public static final int browser_actions_menu_view = 0x7f0a0076;
    /**
     * btMonthly and btYearly are adjacent, 0x7f0a0077 and 0x7f0a0078, ordered by 'M' before 'Y'.
     */
    public static final int btMonthly = 0x7f0a0077;
    public static final int btYearly = 0x7f0a0078;
    public static final int buttonPanel = 0x7f0a0079;
    public static final int calendar_icon = 0x7f0a007a;
    public static final int cancel_action = 0x7f0a007b;
    public static final int cancel_button = 0x7f0a007c;
    public static final int cardView = 0x7f0a007d;
    public static final int center = 0x7f0a007e;
    public static final int center_horizontal = 0x7f0a007f;
    public static final int center_vertical = 0x7f0a0080;
    public static final int chains = 0x7f0a0081;
    public static final int checkbox = 0x7f0a0082;
    public static final int checked = 0x7f0a0083;
    public static final int chip = 0x7f0a0084;
    /**
     * chip is followed by chip1 to chip3 and then chip_group, since a shorter name sorts before
     * its extensions and digits sort before the underscore. The three numbered names hold
     * consecutive values 0x7f0a0085 to 0x7f0a0087.
     */
    public static final int chip1 = 0x7f0a0085;
    public static final int chip2 = 0x7f0a0086;
    public static final int chip3 = 0x7f0a0087;
    public static final int chip_group = 0x7f0a0088;
    public static final int chronometer = 0x7f0a0089;
    public static final int clear_text = 0x7f0a008a;
    public static final int client = 0x7f0a008b;
    public static final int clientAdded = 0x7f0a008c;
    public static final int clientImage = 0x7f0a008d;
    public static final int clientName = 0x7f0a008e;
    public static final int clip_horizontal = 0x7f0a008f;
    public static final int clip_vertical = 0x7f0a0090;
    public static final int collapseActionView = 0x7f0a0091;
    public static final int collapsedView = 0x7f0a0092;
    public static final int collapsing = 0x7f0a0093;
    public static final int confirm_button = 0x7f0a0094;
    public static final int container = 0x7f0a0095;
    public static final int content = 0x7f0a0096;
    public static final int contentPanel = 0x7f0a0097;
    public static final int coordinator = 0x7f0a0098;
    public static final int custom = 0x7f0a0099;
    public static final int customPanel = 0x7f0a009a;
    public static final int cut = 0x7f0a009b;
    public static final int dailySales = 0x7f0a009c;
    public static final int dailySalesCard = 0x7f0a009d;
    public static final int dailySalesValue = 0x7f0a009e;
    public static final int dark = 0x7f0a009f;
    public static final int date = 0x7f0a00a0;
    public static final int date_picker_actions = 0x7f0a00a1;
    public static final int decor_content_parent = 0x7f0a00a2;
    public static final int default_activity_button = 0x7f0a00a3;
    public static final int description = 0x7f0a00a4;
    public static final int design_bottom_sheet = 0x7f0a00a5;
    public static final int design_menu_item_action_area = 0x7f0a00a6;
    public static final int design_menu_item_action_area_stub = 0x7f0a00a7;
    public static final int design_menu_item_text = 0x7f0a00a8;
    public static final int design_navigation_view = 0x7f0a00a9;
    public static final int dialog_button = 0x7f0a00aa;
    public static final int dimensions = 0x7f0a00ab;
    public static final int direct = 0x7f0a00ac;
    public static final int disableHome = 0x7f0a00ad;
    /**
     * discountPercentagelayout is spelled with a lowercase l, unlike discountValueLayout two
     * entries later. References must match this spelling exactly, since Java names are
     * case-sensitive.
     */
    public static final int discountPercentagelayout = 0x7f0a00ae;
    public static final int discountText = 0x7f0a00af;
    public static final int discountValueLayout = 0x7f0a00b0;
    public static final int donate = 0x7f0a00b1;
    public static final int dropdown_menu = 0x7f0a00b2;
    /**
     * The edit-prefixed fields run from editAmount to editSalePrice before edit_query and
     * edit_search, since every uppercase letter sorts ahead of the underscore. editEmailLayout
     * follows editEmail as its longer extension.
     */
    public static final int editAmount = 0x7f0a00b3;
    public static final int editComments = 0x7f0a00b4;
    public static final int editCostPrice = 0x7f0a00b5;
    public static final int editDescription = 0x7f0a00b6;
    public static final int editDiscountPercentage = 0x7f0a00b7;
    public static final int editDiscountValue = 0x7f0a00b8;
    public static final int editEmail = 0x7f0a00b9;
    public static final int editEmailLayout = 0x7f0a00ba;
    public static final int editName = 0x7f0a00bb;
    public static final int editPassword = 0x7f0a00bc;
    public static final int editPasswordConfirm = 0x7f0a00bd;
    public static final int editPhone = 0x7f0a00be;
    public static final int editSalePrice = 0x7f0a00bf;
    public static final int edit_query = 0x7f0a00c0;
    public static final int edit_search = 0x7f0a00c1;
    public static final int end = 0x7f0a00c2;
    public static final int end_padder = 0x7f0a00c3;
    public static final int enterAlways = 0x7f0a00c4;
    public static final int enterAlwaysCollapsed = 0x7f0a00c5;
    public static final int exitUntilCollapsed = 0x7f0a00c6;
    public static final int expand_activities_button = 0x7f0a00c7;
    /**
     * expandedView and expanded_menu follow expand_activities_button because the underscore is
     * lower than 'e'. expandedView precedes expanded_menu because 'V' is lower than the
     * underscore.
     */
    public static final int expandedView = 0x7f0a00c8;
    public static final int expanded_menu = 0x7f0a00c9;
    public static final int fab = 0x7f0a00ca;
    public static final int fade = 0x7f0a00cb;
    public static final int fill = 0x7f0a00cc;
    public static final int fill_horizontal = 0x7f0a00cd;
    public static final int fill_vertical = 0x7f0a00ce;
    public static final int filled = 0x7f0a00cf;
    public static final int finalValue = 0x7f0a00d0;
    public static final int fitToContents = 0x7f0a00d1;
    public static final int fixed = 0x7f0a00d2;
    public static final int floating = 0x7f0a00d3;
    public static final int forever = 0x7f0a00d4;
    public static final int forgotPassword = 0x7f0a00d5;
    public static final int gain = 0x7f0a00d6;
    public static final int ghost_view = 0x7f0a00d7;
    public static final int ghost_view_holder = 0x7f0a00d8;
    public static final int glide_custom_view_target_tag = 0x7f0a00d9;
    public static final int gone = 0x7f0a00da;
    public static final int groupIcon = 0x7f0a00db;
    public static final int group_divider = 0x7f0a00dc;
    public static final int groups = 0x7f0a00dd;
    public static final int guideline3 = 0x7f0a00de;
    public static final int hideable = 0x7f0a00df;
    public static final int home = 0x7f0a00e0;
    public static final int homeAsUp = 0x7f0a00e1;
    public static final int icon = 0x7f0a00e2;
    public static final int icon_group = 0x7f0a00e3;
    public static final int icon_only = 0x7f0a00e4;
    public static final int ifRoom = 0x7f0a00e5;
    public static final int image = 0x7f0a00e6;
    public static final int imageView = 0x7f0a00e7;
    public static final int image_cancel = 0x7f0a00e8;
    public static final int image_search = 0x7f0a00e9;
    public static final int import_contact = 0x7f0a00ea;
    public static final int indicator = 0x7f0a00eb;
    public static final int info = 0x7f0a00ec;
    public static final int installments = 0x7f0a00ed;
    public static final int invisible = 0x7f0a00ee;
    public static final int italic = 0x7f0a00ef;
    public static final int item_touch_helper_previous_elevation = 0x7f0a00f0;
    public static final int ivPremium = 0x7f0a00f1;
    public static final int label = 0x7f0a00f2;
    public static final int labeled = 0x7f0a00f3;
    public static final int largeLabel = 0x7f0a00f4;
    public static final int layout = 0x7f0a00f5;
    public static final int layoutButtons = 0x7f0a00f6;
    public static final int left = 0x7f0a00f7;
    public static final int leftView = 0x7f0a00f8;
    public static final int light = 0x7f0a00f9;
    /**
     * line1 and line3 hold adjacent values, 0x7f0a00fa and 0x7f0a00fb, with no line2 between them.
     * linearLayout follows because digits sort before lowercase letters.
     */
    public static final int line1 = 0x7f0a00fa;
    public static final int line3 = 0x7f0a00fb;
    public static final int linearLayout = 0x7f0a00fc;
    public static final int list = 0x7f0a00fd;
    public static final int listMode = 0x7f0a00fe;
    public static final int listView = 0x7f0a00ff;
    public static final int list_item = 0x7f0a0100;
    public static final int logo = 0x7f0a0101;
    public static final int masked = 0x7f0a0102;
    public static final int media_actions = 0x7f0a0103;
    public static final int message = 0x7f0a0104;
    public static final int middle = 0x7f0a0105;
    public static final int migrateInfo = 0x7f0a0106;
    public static final int migrateTexView = 0x7f0a0107;
    public static final int mini = 0x7f0a0108;
    public static final int minus = 0x7f0a0109;
    public static final int money = 0x7f0a010a;
    /**
     * The six month_ names occupy 0x7f0a010b to 0x7f0a0110 and sit together only because they
     * share a prefix.
     */
    public static final int month_grid = 0x7f0a010b;
    public static final int month_navigation_bar = 0x7f0a010c;
    public static final int month_navigation_fragment_toggle = 0x7f0a010d;
    public static final int month_navigation_next = 0x7f0a010e;
    public static final int month_navigation_previous = 0x7f0a010f;
    public static final int month_title = 0x7f0a0110;
    /**
     * The mr_ group runs from mr_art at 0x7f0a0111 to mr_volume_slider at 0x7f0a0144, fifty-two
     * consecutive values. Its sub-prefixes mr_cast_, mr_chooser_, mr_control_, mr_picker_ and
     * mr_volume_ stay grouped by the name ordering alone.
     */
    public static final int mr_art = 0x7f0a0111;
    public static final int mr_cast_checkbox = 0x7f0a0112;
    public static final int mr_cast_close_button = 0x7f0a0113;
    public static final int mr_cast_divider = 0x7f0a0114;
    public static final int mr_cast_group_icon = 0x7f0a0115;
    public static final int mr_cast_group_name = 0x7f0a0116;
    public static final int mr_cast_group_progress_bar = 0x7f0a0117;
    public static final int mr_cast_header_name = 0x7f0a0118;
    public static final int mr_cast_list = 0x7f0a0119;
    public static final int mr_cast_meta_art = 0x7f0a011a;
    public static final int mr_cast_meta_background = 0x7f0a011b;
    public static final int mr_cast_meta_black_scrim = 0x7f0a011c;
    public static final int mr_cast_meta_subtitle = 0x7f0a011d;
    public static final int mr_cast_meta_title = 0x7f0a011e;
    public static final int mr_cast_mute_button = 0x7f0a011f;
    public static final int mr_cast_route_icon = 0x7f0a0120;
    public static final int mr_cast_route_name = 0x7f0a0121;
    public static final int mr_cast_route_progress_bar = 0x7f0a0122;
    public static final int mr_cast_stop_button = 0x7f0a0123;
    public static final int mr_cast_volume_layout = 0x7f0a0124;
    public static final int mr_cast_volume_slider = 0x7f0a0125;
    public static final int mr_chooser_list = 0x7f0a0126;
    public static final int mr_chooser_route_desc = 0x7f0a0127;
    public static final int mr_chooser_route_icon = 0x7f0a0128;
    public static final int mr_chooser_route_name = 0x7f0a0129;
    public static final int mr_chooser_title = 0x7f0a012a;
    public static final int mr_close = 0x7f0a012b;
    public static final int mr_control_divider = 0x7f0a012c;
    public static final int mr_control_playback_ctrl = 0x7f0a012d;
    public static final int mr_control_subtitle = 0x7f0a012e;
    public static final int mr_control_title = 0x7f0a012f;
    public static final int mr_control_title_container = 0x7f0a0130;
    public static final int mr_custom_control = 0x7f0a0131;
    public static final int mr_default_control = 0x7f0a0132;
    public static final int mr_dialog_area = 0x7f0a0133;
    public static final int mr_expandable_area = 0x7f0a0134;
    public static final int mr_group_expand_collapse = 0x7f0a0135;
    public static final int mr_group_volume_route_name = 0x7f0a0136;
    public static final int mr_media_main_control = 0x7f0a0137;
    public static final int mr_name = 0x7f0a0138;
    public static final int mr_picker_close_button = 0x7f0a0139;
    public static final int mr_picker_header_name = 0x7f0a013a;
    public static final int mr_picker_list = 0x7f0a013b;
    public static final int mr_picker_route_icon = 0x7f0a013c;
    public static final int mr_picker_route_name = 0x7f0a013d;
    public static final int mr_picker_route_progress_bar = 0x7f0a013e;
    public static final int mr_playback_control = 0x7f0a013f;
    public static final int mr_title_bar = 0x7f0a0140;
    public static final int mr_volume_control = 0x7f0a0141;
    public static final int mr_volume_group_list = 0x7f0a0142;
    public static final int mr_volume_item_icon = 0x7f0a0143;
    public static final int mr_volume_slider = 0x7f0a0144;
    /**
     * The twenty mtrl_ names fill 0x7f0a0145 to 0x7f0a0158. The range boundary between them and
     * multiply comes only from sorting.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a0145;
    public static final int mtrl_calendar_days_of_week = 0x7f0a0146;
    public static final int mtrl_calendar_frame = 0x7f0a0147;
    public static final int mtrl_calendar_main_pane = 0x7f0a0148;
    public static final int mtrl_calendar_months = 0x7f0a0149;
    public static final int mtrl_calendar_selection_frame = 0x7f0a014a;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a014b;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a014c;
    public static final int mtrl_card_checked_layer_id = 0x7f0a014d;
    public static final int mtrl_child_content_container = 0x7f0a014e;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a014f;
    public static final int mtrl_picker_fullscreen = 0x7f0a0150;
    public static final int mtrl_picker_header = 0x7f0a0151;
    public static final int mtrl_picker_header_selection_text = 0x7f0a0152;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a0153;
    public static final int mtrl_picker_header_toggle = 0x7f0a0154;
    public static final int mtrl_picker_text_input_date = 0x7f0a0155;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a0156;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a0157;
    public static final int mtrl_picker_title_text = 0x7f0a0158;
    public static final int multiply = 0x7f0a0159;
    public static final int name = 0x7f0a015a;
    public static final int navigation_header_container = 0x7f0a015b;
    public static final int never = 0x7f0a015c;
    /**
     * noDataToShow and noScroll come before none because uppercase 'D' and 'S' are lower than 'n'.
     */
    public static final int noDataToShow = 0x7f0a015d;
    public static final int noScroll = 0x7f0a015e;
    public static final int none = 0x7f0a015f;
    public static final int normal = 0x7f0a0160;
    public static final int notification_background = 0x7f0a0161;
    public static final int notification_main_column = 0x7f0a0162;
    public static final int notification_main_column_container = 0x7f0a0163;
    public static final int off = 0x7f0a0164;
    public static final int on = 0x7f0a0165;
    public static final int outline = 0x7f0a0166;
    public static final int packed = 0x7f0a0167;
    public static final int paidChecked = 0x7f0a0168;
    public static final int parallax = 0x7f0a0169;
    public static final int parent = 0x7f0a016a;
    public static final int parentPanel = 0x7f0a016b;
    public static final int parent_matrix = 0x7f0a016c;
    public static final int password_toggle = 0x7f0a016d;
    public static final int payment = 0x7f0a016e;
    public static final int peekHeight = 0x7f0a016f;
    public static final int percent = 0x7f0a0170;
    public static final int person = 0x7f0a0171;
    public static final int phone = 0x7f0a0172;
    public static final int pin = 0x7f0a0173;
    public static final int plus = 0x7f0a0174;
    public static final int previousDays = 0x7f0a0175;
    public static final int price = 0x7f0a0176;
    /**
     * productSales and its Card, Period and Total variants come before productsItems, because
     * uppercase 'S' sorts below lowercase 's'. The same layout repeats for salesByClient and
     * serviceSales below.
     */
    public static final int productSales = 0x7f0a0177;
    public static final int productSalesCard = 0x7f0a0178;
    public static final int productSalesPeriod = 0x7f0a0179;
    public static final int productSalesTotal = 0x7f0a017a;
    public static final int productsItems = 0x7f0a017b;
    /**
     * progressBar2 is a separate identifier one above progressBar, 0x7f0a017d against 0x7f0a017c.
     * The underscore names progress_circular and progress_horizontal come after the camel-case
     * ones.
     */
    public static final int progressBar = 0x7f0a017c;
    public static final int progressBar2 = 0x7f0a017d;
    public static final int progressLayout = 0x7f0a017e;
    public static final int progress_circular = 0x7f0a017f;
    public static final int progress_horizontal = 0x7f0a0180;
    public static final int radio = 0x7f0a0181;
    public static final int recycleView = 0x7f0a0182;
    public static final int remove = 0x7f0a0183;
    public static final int removeClient = 0x7f0a0184;
    public static final int removeDiscount = 0x7f0a0185;
    public static final int removeProduct = 0x7f0a0186;
    public static final int resume = 0x7f0a0187;
    public static final int resumeLayout = 0x7f0a0188;
    public static final int resumeRecyclerView = 0x7f0a0189;
    public static final int revenue = 0x7f0a018a;
    public static final int right = 0x7f0a018b;
    public static final int right_icon = 0x7f0a018c;
    public static final int right_side = 0x7f0a018d;
    public static final int rounded = 0x7f0a018e;
    public static final int row_index_key = 0x7f0a018f;
    public static final int sale = 0x7f0a0190;
    /**
     * salesByClient and its three variants hold 0x7f0a0191 to 0x7f0a0194 and precede the save_
     * names because 'l' is lower than 'v'.
     */
    public static final int salesByClient = 0x7f0a0191;
    public static final int salesByClientCard = 0x7f0a0192;
    public static final int salesByClientItems = 0x7f0a0193;
    public static final int salesByClientPeriod = 0x7f0a0194;
    public static final int save_non_transition_alpha = 0x7f0a0195;
    public static final int save_overlay_view = 0x7f0a0196;
    public static final int scale = 0x7f0a0197;
    public static final int screen = 0x7f0a0198;
    public static final int scroll = 0x7f0a0199;
    public static final int scrollIndicatorDown = 0x7f0a019a;
    public static final int scrollIndicatorUp = 0x7f0a019b;
    public static final int scrollView = 0x7f0a019c;
    public static final int scrollable = 0x7f0a019d;
    public static final int search_badge = 0x7f0a019e;
    public static final int search_bar = 0x7f0a019f;
    public static final int search_button = 0x7f0a01a0;
    public static final int search_close_btn = 0x7f0a01a1;
    public static final int search_edit_frame = 0x7f0a01a2;
    public static final int search_go_btn = 0x7f0a01a3;
    public static final int search_mag_icon = 0x7f0a01a4;
    public static final int search_plate = 0x7f0a01a5;
    public static final int search_src_text = 0x7f0a01a6;
    public static final int search_voice_btn = 0x7f0a01a7;
    public static final int seeMoreClients = 0x7f0a01a8;
    public static final int seeMoreProducts = 0x7f0a01a9;
    public static final int seeMoreServices = 0x7f0a01aa;
    public static final int select_dialog_listview = 0x7f0a01ab;
    public static final int selected = 0x7f0a01ac;
    public static final int sem_resultados = 0x7f0a01ad;
    public static final int send = 0x7f0a01ae;
    /**
     * serviceSales and its Card, Period and Total variants take 0x7f0a01af to 0x7f0a01b2, and
     * servicesItems follows at 0x7f0a01b3.
     */
    public static final int serviceSales = 0x7f0a01af;
    public static final int serviceSalesCard = 0x7f0a01b0;
    public static final int serviceSalesPeriod = 0x7f0a01b1;
    public static final int serviceSalesTotal = 0x7f0a01b2;
    public static final int servicesItems = 0x7f0a01b3;
    public static final int shortcut = 0x7f0a01b4;
    public static final int showCustom = 0x7f0a01b5;
    public static final int showHome = 0x7f0a01b6;
    public static final int showTitle = 0x7f0a01b7;
    public static final int signIn = 0x7f0a01b8;
    public static final int signInGoogle = 0x7f0a01b9;
    public static final int signUp = 0x7f0a01ba;
    public static final int skipCollapsed = 0x7f0a01bb;
    public static final int slide = 0x7f0a01bc;
    public static final int smallLabel = 0x7f0a01bd;
    public static final int snackbar_action = 0x7f0a01be;
    public static final int snackbar_text = 0x7f0a01bf;
    public static final int snap = 0x7f0a01c0;
    public static final int snapMargins = 0x7f0a01c1;
    /**
     * Ten sort_by_ constants occupy 0x7f0a01c2 to 0x7f0a01cb: five keys, each in a decreasing and
     * a growing form. Within every pair the decreasing form comes first because 'd' precedes 'g',
     * so the growing value is always the decreasing value plus one. For example,
     * sort_by_date_growing is 0x7f0a01c5.
     */
    public static final int sort_by_amount_decreasing = 0x7f0a01c2;
    public static final int sort_by_amount_growing = 0x7f0a01c3;
    public static final int sort_by_date_decreasing = 0x7f0a01c4;
    public static final int sort_by_date_growing = 0x7f0a01c5;
    public static final int sort_by_name_decreasing = 0x7f0a01c6;
    public static final int sort_by_name_growing = 0x7f0a01c7;
    public static final int sort_by_price_decreasing = 0x7f0a01c8;
    public static final int sort_by_price_growing = 0x7f0a01c9;
    public static final int sort_by_total_decreasing = 0x7f0a01ca;
    public static final int sort_by_total_growing = 0x7f0a01cb;
    /**
     * sort_group takes the next value, 0x7f0a01cc, right after the last sort_by_ pair.
     */
    public static final int sort_group = 0x7f0a01cc;
    public static final int spacer = 0x7f0a01cd;
    public static final int spinner = 0x7f0a01ce;
    public static final int split_action_bar = 0x7f0a01cf;
    public static final int spread = 0x7f0a01d0;
    public static final int spread_inside = 0x7f0a01d1;
    public static final int src_atop = 0x7f0a01d2;
    public static final int src_in = 0x7f0a01d3;
    public static final int src_over = 0x7f0a01d4;
    public static final int standard = 0x7f0a01d5;
    public static final int start = 0x7f0a01d6;
    public static final int status = 0x7f0a01d7;
    public static final int statusIcon = 0x7f0a01d8;
    public static final int status_bar_latest_event_content = 0x7f0a01d9;
    public static final int stretch = 0x7f0a01da;
    public static final int submenuarrow = 0x7f0a01db;
    public static final int submit_area = 0x7f0a01dc;
    public static final int subtotal = 0x7f0a01dd;
    public static final int tabLayout = 0x7f0a01de;
    public static final int tabMode = 0x7f0a01df;
    public static final int tag = 0x7f0a01e0;
    /**
     * tag itself is 0x7f0a01e0, and the eight tag_ names follow it at 0x7f0a01e1 to 0x7f0a01e8, a
     * shorter name sorting before its extensions.
     */
    public static final int tag_accessibility_actions = 0x7f0a01e1;
    public static final int tag_accessibility_clickable_spans = 0x7f0a01e2;
    public static final int tag_accessibility_heading = 0x7f0a01e3;
    public static final int tag_accessibility_pane_title = 0x7f0a01e4;
    public static final int tag_screen_reader_focusable = 0x7f0a01e5;
    public static final int tag_transition_group = 0x7f0a01e6;
    public static final int tag_unhandled_key_event_manager = 0x7f0a01e7;
    public static final int tag_unhandled_key_listeners = 0x7f0a01e8;
    public static final int test_checkbox_android_button_tint = 0x7f0a01e9;
    public static final int test_checkbox_app_button_tint = 0x7f0a01ea;
    /**
     * text2 comes directly after text and before textDescription because the digit '2' is lower
     * than any uppercase letter.
     */
    public static final int text = 0x7f0a01eb;
    public static final int text2 = 0x7f0a01ec;
    public static final int textDescription = 0x7f0a01ed;
    public static final int textEnd = 0x7f0a01ee;
    public static final int textSpacerNoButtons = 0x7f0a01ef;
    public static final int textSpacerNoTitle = 0x7f0a01f0;
    public static final int textStart = 0x7f0a01f1;
    /**
     * textView and textView2 are adjacent, 0x7f0a01f2 and 0x7f0a01f3, and are unrelated apart from
     * their names.
     */
    public static final int textView = 0x7f0a01f2;
    public static final int textView2 = 0x7f0a01f3;
    /**
     * text_input_end_icon and text_input_start_icon precede the six textinput_ names because the
     * underscore is lower than 'i'. The two spellings are distinct names with distinct values.
     */
    public static final int text_input_end_icon = 0x7f0a01f4;
    public static final int text_input_start_icon = 0x7f0a01f5;
    public static final int textinput_counter = 0x7f0a01f6;
    public static final int textinput_error = 0x7f0a01f7;
    public static final int textinput_helper_text = 0x7f0a01f8;
    public static final int textinput_placeholder = 0x7f0a01f9;
    public static final int textinput_prefix_text = 0x7f0a01fa;
    public static final int textinput_suffix_text = 0x7f0a01fb;
    public static final int time = 0x7f0a01fc;
    public static final int tip = 0x7f0a01fd;
    public static final int title = 0x7f0a01fe;
    public static final int titleDividerNoCustom = 0x7f0a01ff;
    public static final int title_template = 0x7f0a0200;
    public static final int toolbar = 0x7f0a0201;
    public static final int top = 0x7f0a0202;
    public static final int topPanel = 0x7f0a0203;
    public static final int total = 0x7f0a0204;
    public static final int totalSaleText = 0x7f0a0205;
    public static final int touch_outside = 0x7f0a0206;
    /**
     * The five transition_ names span 0x7f0a0207 to 0x7f0a020b.
     */
    public static final int transition_current_scene = 0x7f0a0207;
    public static final int transition_layout_save = 0x7f0a0208;
    public static final int transition_position = 0x7f0a0209;
    public static final int transition_scene_layoutid_cache = 0x7f0a020a;
    public static final int transition_transform = 0x7f0a020b;
    public static final int triangle = 0x7f0a020c;
    public static final int tryAgain = 0x7f0a020d;
    public static final int tvBePremium = 0x7f0a020e;
    public static final int tvLimitSales = 0x7f0a020f;
    public static final int unchecked = 0x7f0a0210;
    public static final int underline = 0x7f0a0211;
    public static final int uniform = 0x7f0a0212;
    /**
     * unitPrice at 0x7f0a0213 and unit_price at 0x7f0a0214 differ only by case and an underscore,
     * yet they are separate values. Choosing the wrong one still compiles and simply names a
     * different identifier.
     */
    public static final int unitPrice = 0x7f0a0213;
    public static final int unit_price = 0x7f0a0214;
    public static final int unlabeled = 0x7f0a0215;
    public static final int up = 0x7f0a0216;
    public static final int useLogo = 0x7f0a0217;
    public static final int value = 0x7f0a0218;
    public static final int viewPager = 0x7f0a0219;
    public static final int view_offset_helper = 0x7f0a021a;
    public static final int visible = 0x7f0a021b;
    public static final int volume_item_container = 0x7f0a021c;
    /**
     * weekDay at 0x7f0a021d and weekday at 0x7f0a021e differ only in case. 'D' sorts before 'd',
     * so the camel-case name comes first.
     */
    public static final int weekDay = 0x7f0a021d;
    public static final int weekday = 0x7f0a021e;
    public static final int wide = 0x7f0a021f;
    public static final int withText = 0x7f0a0220;
    public static final int withinBounds = 0x7f0a0221;
    public static final int wrap = 0x7f0a0222;
    /**
     * wrap_content closes the range at 0x7f0a0223, decimal 2131362339, position 547. The next
     * consecutive value is 0x7f0a0224. A new name that sorts earlier would need every later value
     * shifted by one to keep values and name order aligned.
     */
    public static final int wrap_content = 0x7f0a0223;
}
