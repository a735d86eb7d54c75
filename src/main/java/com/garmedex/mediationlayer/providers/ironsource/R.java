package com.garmedex.mediationlayer.providers.ironsource;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int background = 2131034138;
        public static final int background_grey = 2131034141;
        public static final int background_orange = 2131034144;
        public static final int button_grey = 2131034159;
        public static final int color_no = 2131034170;
        public static final int color_yes = 2131034171;
        public static final int console_background = 2131034183;
        public static final int feth_all_background = 2131034204;
        public static final int text_color = 2131034273;
        public static final int text_color_disabled = 2131034274;

        private color() {
        }
    }

    public static final class dimen {
        public static final int default_margin = 2131099733;
        public static final int default_marginDouble = 2131099734;
        public static final int default_marginHalf = 2131099735;
        public static final int default_padding = 2131099736;
        public static final int default_paddingHalf = 2131099737;
        public static final int format_button_font = 2131099788;
        public static final int padding_close_button = 2131099862;
        public static final int padding_textview = 2131099863;
        public static final int progressbar_size = 2131099864;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int adcolony = 2131165274;
        public static final int admob = 2131165275;
        public static final int applovin = 2131165276;
        public static final int bola_roja = 2131165280;
        public static final int bola_verde = 2131165281;
        public static final int chartboost = 2131165291;
        public static final int facebook = 2131165317;
        public static final int fetch_all_style = 2131165318;
        public static final int format_button_disabled = 2131165321;
        public static final int format_button_enabled = 2131165322;
        public static final int ic_ads_close = 2131165337;
        public static final int inmobi = 2131165348;
        public static final int ironsource = 2131165349;
        public static final int item_background = 2131165350;
        public static final int round_corner_ok = 2131165373;
        public static final int round_corners_green = 2131165374;
        public static final int round_corners_red = 2131165375;
        public static final int startapp = 2131165377;
        public static final int unityads = 2131165383;
        public static final int vungle = 2131165385;

        private drawable() {
        }
    }

    public static final class id {
        public static final int available = 2131230754;
        public static final int banner = 2131230755;
        public static final int button_clear = 2131230761;
        public static final int button_fetch = 2131230762;
        public static final int button_init = 2131230763;
        public static final int button_up = 2131230764;
        public static final int close = 2131230781;
        public static final int cover = 2131230789;
        public static final int dashboardInfo = 2131230794;
        public static final int fetch = 2131230815;
        public static final int icon_available = 2131230827;
        public static final int icon_dashboard = 2131230828;
        public static final int idfamessage = 2131230831;
        public static final int interstitial = 2131230837;
        public static final int ipmessage = 2131230838;
        public static final int layout_types = 2131230849;
        public static final int layoutmoreinfo = 2131230850;
        public static final int listView = 2131230856;
        public static final int message = 2131230867;
        public static final int moreinfo = 2131230871;
        public static final int name = 2131230875;
        public static final int noconsent = 2131230878;
        public static final int okconsent = 2131230884;
        public static final int premium = 2131230895;
        public static final int progressBar = 2131230896;
        public static final int progressbar_fetch = 2131230899;
        public static final int rewarded = 2131230902;
        public static final int root = 2131230906;
        public static final int scroll_console = 2131230915;
        public static final int text_console = 2131230967;
        public static final int text_title = 2131230970;
        public static final int titledropdown = 2131230978;
        public static final int version = 2131230998;
        public static final int webView = 2131231001;

        private id() {
        }
    }

    public static final class integer {
        public static final int console_maxLines = 2131296262;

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

        private layout() {
        }
    }

    public static final class string {
        public static final int advertising_id = 2131623983;
        public static final int cancel = 2131623987;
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
        public static final int show_banner = 2131624083;
        public static final int show_inter = 2131624084;
        public static final int show_rewarded = 2131624085;
        public static final int show_video = 2131624086;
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

}
