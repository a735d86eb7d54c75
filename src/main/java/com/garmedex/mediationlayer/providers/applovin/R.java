package com.garmedex.mediationlayer.providers.applovin;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int adcolony = 2131165274;
        public static final int admob = 2131165275;
        public static final int applovin = 2131165276;
        public static final int bola_roja = 2131165280;
        public static final int bola_verde = 2131165281;
        public static final int chartboost = 2131165291;
        public static final int common_full_open_on_phone = 2131165292;
        public static final int common_google_signin_btn_icon_dark = 2131165293;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165294;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165295;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165296;
        public static final int common_google_signin_btn_icon_disabled = 2131165297;
        public static final int common_google_signin_btn_icon_light = 2131165298;
        public static final int common_google_signin_btn_icon_light_focused = 2131165299;
        public static final int common_google_signin_btn_icon_light_normal = 2131165300;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165301;
        public static final int common_google_signin_btn_text_dark = 2131165302;
        public static final int common_google_signin_btn_text_dark_focused = 2131165303;
        public static final int common_google_signin_btn_text_dark_normal = 2131165304;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165305;
        public static final int common_google_signin_btn_text_disabled = 2131165306;
        public static final int common_google_signin_btn_text_light = 2131165307;
        public static final int common_google_signin_btn_text_light_focused = 2131165308;
        public static final int common_google_signin_btn_text_light_normal = 2131165309;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165310;
        public static final int facebook = 2131165317;
        public static final int fetch_all_style = 2131165318;
        public static final int format_button_disabled = 2131165321;
        public static final int format_button_enabled = 2131165322;
        public static final int googleg_disabled_color_18 = 2131165326;
        public static final int googleg_standard_color_18 = 2131165327;
        public static final int ic_ads_close = 2131165337;
        public static final int inmobi = 2131165348;
        public static final int ironsource = 2131165349;
        public static final int item_background = 2131165350;
        public static final int notification_action_background = 2131165360;
        public static final int notification_bg = 2131165361;
        public static final int notification_bg_low = 2131165362;
        public static final int notification_bg_low_normal = 2131165363;
        public static final int notification_bg_low_pressed = 2131165364;
        public static final int notification_bg_normal = 2131165365;
        public static final int notification_bg_normal_pressed = 2131165366;
        public static final int notification_icon_background = 2131165367;
        public static final int notification_template_icon_bg = 2131165368;
        public static final int notification_template_icon_low_bg = 2131165369;
        public static final int notification_tile_bg = 2131165370;
        public static final int notify_panel_notification_icon_bg = 2131165371;
        public static final int round_corner_ok = 2131165373;
        public static final int round_corners_green = 2131165374;
        public static final int round_corners_red = 2131165375;
        public static final int startapp = 2131165377;
        public static final int unityads = 2131165383;
        public static final int vungle = 2131165385;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099726;
        public static final int compat_button_inset_vertical_material = 2131099727;
        public static final int compat_button_padding_horizontal_material = 2131099728;
        public static final int compat_button_padding_vertical_material = 2131099729;
        public static final int compat_control_corner_material = 2131099730;
        public static final int default_margin = 2131099733;
        public static final int default_marginDouble = 2131099734;
        public static final int default_marginHalf = 2131099735;
        public static final int default_padding = 2131099736;
        public static final int default_paddingHalf = 2131099737;
        public static final int format_button_font = 2131099788;
        public static final int notification_action_icon_size = 2131099847;
        public static final int notification_action_text_size = 2131099848;
        public static final int notification_big_circle_margin = 2131099849;
        public static final int notification_content_margin_start = 2131099850;
        public static final int notification_large_icon_height = 2131099851;
        public static final int notification_large_icon_width = 2131099852;
        public static final int notification_main_column_padding_top = 2131099853;
        public static final int notification_media_narrow_margin = 2131099854;
        public static final int notification_right_icon_size = 2131099855;
        public static final int notification_right_side_padding_top = 2131099856;
        public static final int notification_small_icon_background_padding = 2131099857;
        public static final int notification_small_icon_size_as_large = 2131099858;
        public static final int notification_subtext_size = 2131099859;
        public static final int notification_top_pad = 2131099860;
        public static final int notification_top_pad_large_text = 2131099861;
        public static final int padding_close_button = 2131099862;
        public static final int padding_textview = 2131099863;
        public static final int progressbar_size = 2131099864;

        private dimen() {
        }
    }

    public static final class color {
        public static final int background = 2131034138;
        public static final int background_grey = 2131034141;
        public static final int background_orange = 2131034144;
        public static final int button_grey = 2131034159;
        public static final int color_no = 2131034170;
        public static final int color_yes = 2131034171;
        public static final int common_google_signin_btn_text_dark = 2131034172;
        public static final int common_google_signin_btn_text_dark_default = 2131034173;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034174;
        public static final int common_google_signin_btn_text_dark_focused = 2131034175;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034176;
        public static final int common_google_signin_btn_text_light = 2131034177;
        public static final int common_google_signin_btn_text_light_default = 2131034178;
        public static final int common_google_signin_btn_text_light_disabled = 2131034179;
        public static final int common_google_signin_btn_text_light_focused = 2131034180;
        public static final int common_google_signin_btn_text_light_pressed = 2131034181;
        public static final int common_google_signin_btn_tint = 2131034182;
        public static final int console_background = 2131034183;
        public static final int feth_all_background = 2131034204;
        public static final int notification_action_color_filter = 2131034249;
        public static final int notification_icon_bg_color = 2131034250;
        public static final int ripple_material_light = 2131034261;
        public static final int secondary_text_default_material_light = 2131034263;
        public static final int text_color = 2131034273;
        public static final int text_color_disabled = 2131034274;

        private color() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int adjust_height = 2131230747;
        public static final int adjust_width = 2131230748;
        public static final int async = 2131230752;
        public static final int auto = 2131230753;
        public static final int available = 2131230754;
        public static final int banner = 2131230755;
        public static final int blocking = 2131230758;
        public static final int button_clear = 2131230761;
        public static final int button_fetch = 2131230762;
        public static final int button_init = 2131230763;
        public static final int button_up = 2131230764;
        public static final int chronometer = 2131230778;
        public static final int close = 2131230781;
        public static final int cover = 2131230789;
        public static final int dark = 2131230793;
        public static final int dashboardInfo = 2131230794;
        public static final int fetch = 2131230815;
        public static final int forever = 2131230821;
        public static final int icon = 2131230826;
        public static final int icon_available = 2131230827;
        public static final int icon_dashboard = 2131230828;
        public static final int icon_group = 2131230829;
        public static final int icon_only = 2131230830;
        public static final int idfamessage = 2131230831;
        public static final int info = 2131230836;
        public static final int interstitial = 2131230837;
        public static final int ipmessage = 2131230838;
        public static final int italic = 2131230839;
        public static final int layout_types = 2131230849;
        public static final int layoutmoreinfo = 2131230850;
        public static final int light = 2131230852;
        public static final int line1 = 2131230853;
        public static final int line3 = 2131230854;
        public static final int listView = 2131230856;
        public static final int message = 2131230867;
        public static final int moreinfo = 2131230871;
        public static final int name = 2131230875;
        public static final int noconsent = 2131230878;
        public static final int none = 2131230879;
        public static final int normal = 2131230880;
        public static final int notification_background = 2131230881;
        public static final int notification_main_column = 2131230882;
        public static final int notification_main_column_container = 2131230883;
        public static final int okconsent = 2131230884;
        public static final int premium = 2131230895;
        public static final int progressBar = 2131230896;
        public static final int progressbar_fetch = 2131230899;
        public static final int rewarded = 2131230902;
        public static final int right_icon = 2131230904;
        public static final int right_side = 2131230905;
        public static final int root = 2131230906;
        public static final int scroll_console = 2131230915;
        public static final int standard = 2131230951;
        public static final int text = 2131230961;
        public static final int text2 = 2131230962;
        public static final int text_console = 2131230967;
        public static final int text_title = 2131230970;
        public static final int time = 2131230974;
        public static final int title = 2131230975;
        public static final int titledropdown = 2131230978;
        public static final int version = 2131230998;
        public static final int webView = 2131231001;
        public static final int wide = 2131231004;

        private id() {
        }
    }

    public static final class integer {
        public static final int console_maxLines = 2131296262;
        public static final int google_play_services_version = 2131296265;
        public static final int status_bar_notification_info_maxnum = 2131296272;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_test = 2131427362;
        public static final int dialog = 2131427378;
        public static final int item_test = 2131427380;
        public static final int layout_ads_interstitial = 2131427381;
        public static final int layout_ads_video = 2131427382;
        public static final int layout_vastview = 2131427383;
        public static final int notification_action = 2131427386;
        public static final int notification_action_tombstone = 2131427387;
        public static final int notification_template_custom_big = 2131427394;
        public static final int notification_template_icon_group = 2131427395;
        public static final int notification_template_part_chronometer = 2131427399;
        public static final int notification_template_part_time = 2131427400;

        private layout() {
        }
    }

    public static final class string {
        public static final int advertising_id = 2131623983;
        public static final int cancel = 2131623987;
        public static final int common_google_play_services_enable_button = 2131623990;
        public static final int common_google_play_services_enable_text = 2131623991;
        public static final int common_google_play_services_enable_title = 2131623992;
        public static final int common_google_play_services_install_button = 2131623993;
        public static final int common_google_play_services_install_text = 2131623994;
        public static final int common_google_play_services_install_title = 2131623995;
        public static final int common_google_play_services_notification_channel_name = 2131623996;
        public static final int common_google_play_services_notification_ticker = 2131623997;
        public static final int common_google_play_services_unknown_issue = 2131623998;
        public static final int common_google_play_services_unsupported_text = 2131623999;
        public static final int common_google_play_services_update_button = 2131624000;
        public static final int common_google_play_services_update_text = 2131624001;
        public static final int common_google_play_services_update_title = 2131624002;
        public static final int common_google_play_services_updating_text = 2131624003;
        public static final int common_google_play_services_wear_update_text = 2131624004;
        public static final int common_open_on_phone = 2131624005;
        public static final int common_signin_button_text = 2131624006;
        public static final int common_signin_button_text_long = 2131624007;
        public static final int console_clear = 2131624008;
        public static final int console_initText = 2131624009;
        public static final int console_up = 2131624010;
        public static final int device_information = 2131624018;
        public static final int dialog_consent = 2131624024;
        public static final int ip = 2131624040;
        public static final int more_info = 2131624049;
        public static final int no_banner = 2131624051;
        public static final int no_inter = 2131624052;
        public static final int no_rewarded = 2131624054;
        public static final int no_video = 2131624055;
        public static final int ok = 2131624056;
        public static final int s1 = 2131624075;
        public static final int s2 = 2131624076;
        public static final int s3 = 2131624077;
        public static final int s4 = 2131624078;
        public static final int s5 = 2131624079;
        public static final int s6 = 2131624080;
        public static final int s7 = 2131624081;
        public static final int show_banner = 2131624083;
        public static final int show_inter = 2131624084;
        public static final int show_rewarded = 2131624085;
        public static final int show_video = 2131624086;
        public static final int status_bar_notification_info_overflow = 2131624088;
        public static final int text_available = 2131624092;
        public static final int text_dashboard = 2131624093;
        public static final int text_fetch = 2131624094;
        public static final int text_fetchAll = 2131624095;
        public static final int text_init = 2131624096;
        public static final int text_log = 2131624097;
        public static final int text_not_available = 2131624098;
        public static final int text_premium = 2131624099;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689750;
        public static final int TextAppearance_Compat_Notification_Info = 2131689751;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689753;
        public static final int TextAppearance_Compat_Notification_Time = 2131689756;
        public static final int TextAppearance_Compat_Notification_Title = 2131689758;
        public static final int Theme_IAPTheme = 2131689813;
        public static final int Widget_Compat_NotificationActionContainer = 2131689926;
        public static final int Widget_Compat_NotificationActionText = 2131689927;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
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
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{2130903074, 2130903075, 2130903076};
        public static final int[] FontFamily = new int[]{2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903264};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903257, 2130903265, 2130903266, 2130903267, 2130903558};
        public static final int[] LoadingImageView = new int[]{2130903163, 2130903294, 2130903295};
        public static final int[] SignInButton = new int[]{2130903127, 2130903186, 2130903428};

        private styleable() {
        }
    }

    public static final class attr {
        public static final int adSize = 2130903074;
        public static final int adSizes = 2130903075;
        public static final int adUnitId = 2130903076;
        public static final int buttonSize = 2130903127;
        public static final int circleCrop = 2130903163;
        public static final int colorScheme = 2130903186;
        public static final int font = 2130903257;
        public static final int fontProviderAuthority = 2130903259;
        public static final int fontProviderCerts = 2130903260;
        public static final int fontProviderFetchStrategy = 2130903261;
        public static final int fontProviderFetchTimeout = 2130903262;
        public static final int fontProviderPackage = 2130903263;
        public static final int fontProviderQuery = 2130903264;
        public static final int fontStyle = 2130903265;
        public static final int fontWeight = 2130903267;
        public static final int imageAspectRatio = 2130903294;
        public static final int imageAspectRatioAdjust = 2130903295;
        public static final int scopeUris = 2130903428;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }
}
