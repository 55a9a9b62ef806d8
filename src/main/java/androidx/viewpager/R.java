package androidx.viewpager;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int alpha = 2130968618;

        public static int font = 2130968720;

        public static int fontProviderAuthority = 2130968722;

        public static int fontProviderCerts = 2130968723;

        public static int fontProviderFetchStrategy = 2130968725;

        public static int fontProviderFetchTimeout = 2130968726;

        public static int fontProviderPackage = 2130968727;

        public static int fontProviderQuery = 2130968728;

        public static int fontStyle = 2130968730;

        public static int fontVariationSettings = 2130968731;

        public static int fontWeight = 2130968732;

        public static int ttcIndex = 2130968894;
    }

    public static final class color {

        private color() {
        }

        public static int notification_action_color_filter = 2131099725;

        public static int notification_icon_bg_color = 2131099726;

        public static int ripple_material_light = 2131099745;

        public static int secondary_text_default_material_light = 2131099747;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 2131165265;

        public static int compat_button_inset_vertical_material = 2131165266;

        public static int compat_button_padding_horizontal_material = 2131165267;

        public static int compat_button_padding_vertical_material = 2131165268;

        public static int compat_control_corner_material = 2131165269;

        public static int compat_notification_large_icon_max_height = 2131165270;

        public static int compat_notification_large_icon_max_width = 2131165271;

        public static int notification_action_icon_size = 2131165288;

        public static int notification_action_text_size = 2131165289;

        public static int notification_big_circle_margin = 2131165290;

        public static int notification_content_margin_start = 2131165291;

        public static int notification_large_icon_height = 2131165292;

        public static int notification_large_icon_width = 2131165293;

        public static int notification_main_column_padding_top = 2131165294;

        public static int notification_media_narrow_margin = 2131165295;

        public static int notification_right_icon_size = 2131165296;

        public static int notification_right_side_padding_top = 2131165297;

        public static int notification_small_icon_background_padding = 2131165298;

        public static int notification_small_icon_size_as_large = 2131165299;

        public static int notification_subtext_size = 2131165300;

        public static int notification_top_pad = 2131165301;

        public static int notification_top_pad_large_text = 2131165302;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int notification_action_background = 2131230842;

        public static int notification_bg = 2131230843;

        public static int notification_bg_low = 2131230844;

        public static int notification_bg_low_normal = 2131230845;

        public static int notification_bg_low_pressed = 2131230846;

        public static int notification_bg_normal = 2131230847;

        public static int notification_bg_normal_pressed = 2131230848;

        public static int notification_icon_background = 2131230849;

        public static int notification_template_icon_bg = 2131230851;

        public static int notification_template_icon_low_bg = 2131230852;

        public static int notification_tile_bg = 2131230853;

        public static int notify_panel_notification_icon_bg = 2131230854;
    }

    public static final class id {

        private id() {
        }

        public static int action_container = 2131361838;

        public static int action_divider = 2131361840;

        public static int action_image = 2131361841;

        public static int action_text = 2131361847;

        public static int actions = 2131361848;

        public static int async = 2131361856;

        public static int blocking = 2131361859;

        public static int chronometer = 2131361865;

        public static int forever = 2131361894;

        public static int icon = 2131361902;

        public static int icon_group = 2131361903;

        public static int info = 2131361907;

        public static int italic = 2131361910;

        public static int line1 = 2131361913;

        public static int line3 = 2131361914;

        public static int normal = 2131361923;

        public static int notification_background = 2131361924;

        public static int notification_main_column = 2131361925;

        public static int notification_main_column_container = 2131361926;

        public static int right_icon = 2131361936;

        public static int right_side = 2131361937;

        public static int tag_transition_group = 2131361979;

        public static int tag_unhandled_key_event_manager = 2131361980;

        public static int tag_unhandled_key_listeners = 2131361981;

        public static int text = 2131361983;

        public static int text2 = 2131361984;

        public static int time = 2131361987;

        public static int title = 2131361988;
    }

    public static final class integer {

        private integer() {
        }

        public static int status_bar_notification_info_maxnum = 2131427335;
    }

    public static final class layout {

        private layout() {
        }

        public static int notification_action = 2131558432;

        public static int notification_action_tombstone = 2131558433;

        public static int notification_template_custom_big = 2131558434;

        public static int notification_template_icon_group = 2131558435;

        public static int notification_template_part_chronometer = 2131558436;

        public static int notification_template_part_time = 2131558437;
    }

    public static final class string {

        private string() {
        }

        public static int status_bar_notification_info_overflow = 2131755408;
    }

    public static final class style {

        private style() {
        }

        public static int TextAppearance_Compat_Notification = 2131820792;

        public static int TextAppearance_Compat_Notification_Info = 2131820793;

        public static int TextAppearance_Compat_Notification_Line2 = 2131820794;

        public static int TextAppearance_Compat_Notification_Time = 2131820795;

        public static int TextAppearance_Compat_Notification_Title = 2131820796;

        public static int Widget_Compat_NotificationActionContainer = 2131820909;

        public static int Widget_Compat_NotificationActionText = 2131820910;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] ColorStateListItem = {
                16843173, 16843551, 16844359, 2130968618,
                2130968752
        };

        public static int ColorStateListItem_android_color = 0;

        public static int ColorStateListItem_android_alpha = 1;

        public static int ColorStateListItem_android_lStar = 2;

        public static int ColorStateListItem_alpha = 3;

        public static int ColorStateListItem_lStar = 4;

        public static int[] FontFamily = {
                2130968722, 2130968723, 2130968724, 2130968725,
                2130968726, 2130968727, 2130968728, 2130968729
        };

        public static int FontFamily_fontProviderAuthority = 0;

        public static int FontFamily_fontProviderCerts = 1;

        public static int FontFamily_fontProviderFallbackQuery = 2;

        public static int FontFamily_fontProviderFetchStrategy = 3;

        public static int FontFamily_fontProviderFetchTimeout = 4;

        public static int FontFamily_fontProviderPackage = 5;

        public static int FontFamily_fontProviderQuery = 6;

        public static int FontFamily_fontProviderSystemFontFamily = 7;

        public static int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130968720, 2130968730, 2130968731,
                2130968732, 2130968894
        };

        public static int FontFamilyFont_android_font = 0;

        public static int FontFamilyFont_android_fontWeight = 1;

        public static int FontFamilyFont_android_fontStyle = 2;

        public static int FontFamilyFont_android_ttcIndex = 3;

        public static int FontFamilyFont_android_fontVariationSettings = 4;

        public static int FontFamilyFont_font = 5;

        public static int FontFamilyFont_fontStyle = 6;

        public static int FontFamilyFont_fontVariationSettings = 7;

        public static int FontFamilyFont_fontWeight = 8;

        public static int FontFamilyFont_ttcIndex = 9;

        public static int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };

        public static int GradientColor_android_startColor = 0;

        public static int GradientColor_android_endColor = 1;

        public static int GradientColor_android_type = 2;

        public static int GradientColor_android_centerX = 3;

        public static int GradientColor_android_centerY = 4;

        public static int GradientColor_android_gradientRadius = 5;

        public static int GradientColor_android_tileMode = 6;

        public static int GradientColor_android_centerColor = 7;

        public static int GradientColor_android_startX = 8;

        public static int GradientColor_android_startY = 9;

        public static int GradientColor_android_endX = 10;

        public static int GradientColor_android_endY = 11;

        public static int[] GradientColorItem = {
                16843173, 16844052
        };

        public static int GradientColorItem_android_color = 0;

        public static int GradientColorItem_android_offset = 1;
    }
}
