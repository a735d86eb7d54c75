package com.garmedex.mediationlayer.providers.vungle;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int adSize = 0x7f030022;

        public static final int adSizes = 0x7f030023;

        public static final int adUnitId = 0x7f030024;

        public static final int buttonSize = 0x7f030057;

        public static final int circleCrop = 0x7f03007b;

        public static final int colorScheme = 0x7f030092;

        public static final int font = 0x7f0300d9;

        public static final int fontProviderAuthority = 0x7f0300db;

        public static final int fontProviderCerts = 0x7f0300dc;

        public static final int fontProviderFetchStrategy = 0x7f0300dd;

        public static final int fontProviderFetchTimeout = 0x7f0300de;

        public static final int fontProviderPackage = 0x7f0300df;

        public static final int fontProviderQuery = 0x7f0300e0;

        public static final int fontStyle = 0x7f0300e1;

        public static final int fontWeight = 0x7f0300e3;

        public static final int imageAspectRatio = 0x7f0300fe;

        public static final int imageAspectRatioAdjust = 0x7f0300ff;

        public static final int scopeUris = 0x7f030184;

        private attr() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {
        }
    }

    public static final class color {

        public static final int background = 0x7f05001a;

        public static final int background_grey = 0x7f05001d;

        public static final int background_orange = 0x7f050020;

        public static final int button_grey = 0x7f05002f;

        public static final int color_no = 0x7f05003a;

        public static final int color_yes = 0x7f05003b;

        public static final int common_google_signin_btn_text_dark = 0x7f05003c;

        public static final int common_google_signin_btn_text_dark_default = 0x7f05003d;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f05003e;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f05003f;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f050040;

        public static final int common_google_signin_btn_text_light = 0x7f050041;

        public static final int common_google_signin_btn_text_light_default = 0x7f050042;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f050043;

        public static final int common_google_signin_btn_text_light_focused = 0x7f050044;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f050045;

        public static final int common_google_signin_btn_tint = 0x7f050046;

        public static final int console_background = 0x7f050047;

        public static final int feth_all_background = 0x7f05005c;

        public static final int notification_action_color_filter = 0x7f050089;

        public static final int notification_icon_bg_color = 0x7f05008a;

        public static final int ripple_material_light = 0x7f050095;

        public static final int secondary_text_default_material_light = 0x7f050097;

        public static final int text_color = 0x7f0500a1;

        public static final int text_color_disabled = 0x7f0500a2;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f06004e;

        public static final int compat_button_inset_vertical_material = 0x7f06004f;

        public static final int compat_button_padding_horizontal_material = 0x7f060050;

        public static final int compat_button_padding_vertical_material = 0x7f060051;

        public static final int compat_control_corner_material = 0x7f060052;

        public static final int default_margin = 0x7f060055;

        public static final int default_marginDouble = 0x7f060056;

        public static final int default_marginHalf = 0x7f060057;

        public static final int default_padding = 0x7f060058;

        public static final int default_paddingHalf = 0x7f060059;

        public static final int format_button_font = 0x7f06008c;

        public static final int notification_action_icon_size = 0x7f0600c7;

        public static final int notification_action_text_size = 0x7f0600c8;

        public static final int notification_big_circle_margin = 0x7f0600c9;

        public static final int notification_content_margin_start = 0x7f0600ca;

        public static final int notification_large_icon_height = 0x7f0600cb;

        public static final int notification_large_icon_width = 0x7f0600cc;

        public static final int notification_main_column_padding_top = 0x7f0600cd;

        public static final int notification_media_narrow_margin = 0x7f0600ce;

        public static final int notification_right_icon_size = 0x7f0600cf;

        public static final int notification_right_side_padding_top = 0x7f0600d0;

        public static final int notification_small_icon_background_padding = 0x7f0600d1;

        public static final int notification_small_icon_size_as_large = 0x7f0600d2;

        public static final int notification_subtext_size = 0x7f0600d3;

        public static final int notification_top_pad = 0x7f0600d4;

        public static final int notification_top_pad_large_text = 0x7f0600d5;

        public static final int padding_close_button = 0x7f0600d6;

        public static final int padding_textview = 0x7f0600d7;

        public static final int progressbar_size = 0x7f0600d8;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int adcolony = 0x7f07005a;

        public static final int admob = 0x7f07005b;

        public static final int applovin = 0x7f07005c;

        public static final int bola_roja = 0x7f070060;

        public static final int bola_verde = 0x7f070061;

        public static final int chartboost = 0x7f07006b;

        public static final int common_full_open_on_phone = 0x7f07006c;

        public static final int common_google_signin_btn_icon_dark = 0x7f07006d;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f07006e;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f07006f;

        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070070;

        public static final int common_google_signin_btn_icon_disabled = 0x7f070071;

        public static final int common_google_signin_btn_icon_light = 0x7f070072;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f070073;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f070074;

        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f070075;

        public static final int common_google_signin_btn_text_dark = 0x7f070076;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f070077;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f070078;

        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f070079;

        public static final int common_google_signin_btn_text_disabled = 0x7f07007a;

        public static final int common_google_signin_btn_text_light = 0x7f07007b;

        public static final int common_google_signin_btn_text_light_focused = 0x7f07007c;

        public static final int common_google_signin_btn_text_light_normal = 0x7f07007d;

        public static final int common_google_signin_btn_text_light_normal_background = 0x7f07007e;

        public static final int facebook = 0x7f070085;

        public static final int fetch_all_style = 0x7f070086;

        public static final int format_button_disabled = 0x7f070089;

        public static final int format_button_enabled = 0x7f07008a;

        public static final int googleg_disabled_color_18 = 0x7f07008e;

        public static final int googleg_standard_color_18 = 0x7f07008f;

        public static final int ic_ads_close = 0x7f070099;

        public static final int inmobi = 0x7f0700a4;

        public static final int ironsource = 0x7f0700a5;

        public static final int item_background = 0x7f0700a6;

        public static final int notification_action_background = 0x7f0700b0;

        public static final int notification_bg = 0x7f0700b1;

        public static final int notification_bg_low = 0x7f0700b2;

        public static final int notification_bg_low_normal = 0x7f0700b3;

        public static final int notification_bg_low_pressed = 0x7f0700b4;

        public static final int notification_bg_normal = 0x7f0700b5;

        public static final int notification_bg_normal_pressed = 0x7f0700b6;

        public static final int notification_icon_background = 0x7f0700b7;

        public static final int notification_template_icon_bg = 0x7f0700b8;

        public static final int notification_template_icon_low_bg = 0x7f0700b9;

        public static final int notification_tile_bg = 0x7f0700ba;

        public static final int notify_panel_notification_icon_bg = 0x7f0700bb;

        public static final int round_corner_ok = 0x7f0700bd;

        public static final int round_corners_green = 0x7f0700be;

        public static final int round_corners_red = 0x7f0700bf;

        public static final int startapp = 0x7f0700c1;

        public static final int unityads = 0x7f0700c7;

        public static final int vungle = 0x7f0700c9;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_container = 0x7f08000e;

        public static final int action_divider = 0x7f080010;

        public static final int action_image = 0x7f080011;

        public static final int action_text = 0x7f080017;

        public static final int actions = 0x7f080018;

        public static final int adjust_height = 0x7f08001b;

        public static final int adjust_width = 0x7f08001c;

        public static final int async = 0x7f080020;

        public static final int auto = 0x7f080021;

        public static final int available = 0x7f080022;

        public static final int banner = 0x7f080023;

        public static final int blocking = 0x7f080026;

        public static final int button_clear = 0x7f080029;

        public static final int button_fetch = 0x7f08002a;

        public static final int button_init = 0x7f08002b;

        public static final int button_up = 0x7f08002c;

        public static final int chronometer = 0x7f08003a;

        public static final int close = 0x7f08003d;

        public static final int cover = 0x7f080045;

        public static final int dark = 0x7f080049;

        public static final int dashboardInfo = 0x7f08004a;

        public static final int fetch = 0x7f08005f;

        public static final int forever = 0x7f080065;

        public static final int icon = 0x7f08006a;

        public static final int icon_available = 0x7f08006b;

        public static final int icon_dashboard = 0x7f08006c;

        public static final int icon_group = 0x7f08006d;

        public static final int icon_only = 0x7f08006e;

        public static final int idfamessage = 0x7f08006f;

        public static final int info = 0x7f080074;

        public static final int interstitial = 0x7f080075;

        public static final int ipmessage = 0x7f080076;

        public static final int italic = 0x7f080077;

        public static final int layout_types = 0x7f080081;

        public static final int layoutmoreinfo = 0x7f080082;

        public static final int light = 0x7f080084;

        public static final int line1 = 0x7f080085;

        public static final int line3 = 0x7f080086;

        public static final int listView = 0x7f080088;

        public static final int message = 0x7f080093;

        public static final int moreinfo = 0x7f080097;

        public static final int name = 0x7f08009b;

        public static final int noconsent = 0x7f08009e;

        public static final int none = 0x7f08009f;

        public static final int normal = 0x7f0800a0;

        public static final int notification_background = 0x7f0800a1;

        public static final int notification_main_column = 0x7f0800a2;

        public static final int notification_main_column_container = 0x7f0800a3;

        public static final int okconsent = 0x7f0800a4;

        public static final int premium = 0x7f0800af;

        public static final int progressBar = 0x7f0800b0;

        public static final int progressbar_fetch = 0x7f0800b3;

        public static final int rewarded = 0x7f0800b6;

        public static final int right_icon = 0x7f0800b8;

        public static final int right_side = 0x7f0800b9;

        public static final int root = 0x7f0800ba;

        public static final int scroll_console = 0x7f0800c3;

        public static final int standard = 0x7f0800e7;

        public static final int text = 0x7f0800f1;

        public static final int text2 = 0x7f0800f2;

        public static final int text_console = 0x7f0800f7;

        public static final int text_title = 0x7f0800fa;

        public static final int time = 0x7f0800fe;

        public static final int title = 0x7f0800ff;

        public static final int titledropdown = 0x7f080102;

        public static final int version = 0x7f080116;

        public static final int webView = 0x7f080119;

        public static final int wide = 0x7f08011c;

        private id() {
        }
    }

    public static final class integer {

        public static final int console_maxLines = 0x7f090006;

        public static final int google_play_services_version = 0x7f090009;

        public static final int status_bar_notification_info_maxnum = 0x7f090010;

        private integer() {
        }
    }

    public static final class layout {

        public static final int activity_test = 0x7f0b0022;

        public static final int dialog = 0x7f0b0032;

        public static final int item_test = 0x7f0b0034;

        public static final int layout_ads_interstitial = 0x7f0b0035;

        public static final int layout_ads_video = 0x7f0b0036;

        public static final int layout_vastview = 0x7f0b0037;

        public static final int notification_action = 0x7f0b003a;

        public static final int notification_action_tombstone = 0x7f0b003b;

        public static final int notification_template_custom_big = 0x7f0b0042;

        public static final int notification_template_icon_group = 0x7f0b0043;

        public static final int notification_template_part_chronometer = 0x7f0b0047;

        public static final int notification_template_part_time = 0x7f0b0048;

        private layout() {
        }
    }

    public static final class string {

        public static final int advertising_id = 0x7f0e002f;

        public static final int cancel = 0x7f0e0033;

        public static final int common_google_play_services_enable_button = 0x7f0e0036;

        public static final int common_google_play_services_enable_text = 0x7f0e0037;

        public static final int common_google_play_services_enable_title = 0x7f0e0038;

        public static final int common_google_play_services_install_button = 0x7f0e0039;

        public static final int common_google_play_services_install_text = 0x7f0e003a;

        public static final int common_google_play_services_install_title = 0x7f0e003b;

        public static final int common_google_play_services_notification_channel_name = 0x7f0e003c;

        public static final int common_google_play_services_notification_ticker = 0x7f0e003d;

        public static final int common_google_play_services_unknown_issue = 0x7f0e003e;

        public static final int common_google_play_services_unsupported_text = 0x7f0e003f;

        public static final int common_google_play_services_update_button = 0x7f0e0040;

        public static final int common_google_play_services_update_text = 0x7f0e0041;

        public static final int common_google_play_services_update_title = 0x7f0e0042;

        public static final int common_google_play_services_updating_text = 0x7f0e0043;

        public static final int common_google_play_services_wear_update_text = 0x7f0e0044;

        public static final int common_open_on_phone = 0x7f0e0045;

        public static final int common_signin_button_text = 0x7f0e0046;

        public static final int common_signin_button_text_long = 0x7f0e0047;

        public static final int console_clear = 0x7f0e0048;

        public static final int console_initText = 0x7f0e0049;

        public static final int console_up = 0x7f0e004a;

        public static final int device_information = 0x7f0e0052;

        public static final int dialog_consent = 0x7f0e0058;

        public static final int ip = 0x7f0e0068;

        public static final int more_info = 0x7f0e0071;

        public static final int no_banner = 0x7f0e0073;

        public static final int no_inter = 0x7f0e0074;

        public static final int no_rewarded = 0x7f0e0076;

        public static final int no_video = 0x7f0e0077;

        public static final int ok = 0x7f0e0078;

        public static final int s1 = 0x7f0e008b;

        public static final int s2 = 0x7f0e008c;

        public static final int s3 = 0x7f0e008d;

        public static final int s4 = 0x7f0e008e;

        public static final int s5 = 0x7f0e008f;

        public static final int s6 = 0x7f0e0090;

        public static final int s7 = 0x7f0e0091;

        public static final int show_banner = 0x7f0e0093;

        public static final int show_inter = 0x7f0e0094;

        public static final int show_rewarded = 0x7f0e0095;

        public static final int show_video = 0x7f0e0096;

        public static final int status_bar_notification_info_overflow = 0x7f0e0098;

        public static final int text_available = 0x7f0e009c;

        public static final int text_dashboard = 0x7f0e009d;

        public static final int text_fetch = 0x7f0e009e;

        public static final int text_fetchAll = 0x7f0e009f;

        public static final int text_init = 0x7f0e00a0;

        public static final int text_log = 0x7f0e00a1;

        public static final int text_not_available = 0x7f0e00a2;

        public static final int text_premium = 0x7f0e00a3;

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f0f0116;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0117;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0119;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f011c;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f011e;

        public static final int Theme_IAPTheme = 0x7f0f0155;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01c6;

        public static final int Widget_Compat_NotificationActionText = 0x7f0f01c7;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] AdsAttrs = {0x7f030022, 0x7f030023, 0x7f030024};

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] FontFamily = {0x7f0300db, 0x7f0300dc, 0x7f0300dd, 0x7f0300de, 0x7f0300df, 0x7f0300e0};

        public static final int[] FontFamilyFont = {
                0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f0300d9,
                0x7f0300e1, 0x7f0300e2, 0x7f0300e3, 0x7f030206
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] LoadingImageView = {0x7f03007b, 0x7f0300fe, 0x7f0300ff};

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] SignInButton = {0x7f030057, 0x7f030092, 0x7f030184};

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
