package eu.davidea.flexibleadapter.livedata;

public final class R {
    public static final class styleable {
        public static final int[] FontFamily = {2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772287, 2130772288, 2130772289};
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427446;
        public static final int TextAppearance_Compat_Notification_Info = 2131427447;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427593;
        public static final int TextAppearance_Compat_Notification_Time = 2131427450;
        public static final int TextAppearance_Compat_Notification_Title = 2131427452;
        public static final int Widget_Compat_NotificationActionContainer = 2131427454;
        public static final int Widget_Compat_NotificationActionText = 2131427455;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296274;
    }
    public static final class layout {
        public static final int notification_action = 2130968673;
        public static final int notification_action_tombstone = 2130968674;
        public static final int notification_template_custom_big = 2130968681;
        public static final int notification_template_icon_group = 2130968682;
        public static final int notification_template_part_chronometer = 2130968686;
        public static final int notification_template_part_time = 2130968687;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558409;
    }
    public static final class id {
        public static final int action_container = 2131689815;
        public static final int action_divider = 2131689822;
        public static final int action_image = 2131689816;
        public static final int action_text = 2131689817;
        public static final int actions = 2131689831;
        public static final int async = 2131689574;
        public static final int blocking = 2131689575;
        public static final int chronometer = 2131689827;
        public static final int forever = 2131689576;
        public static final int icon = 2131689601;
        public static final int icon_group = 2131689832;
        public static final int info = 2131689828;
        public static final int italic = 2131689577;
        public static final int line1 = 2131689486;
        public static final int line3 = 2131689487;
        public static final int normal = 2131689527;
        public static final int notification_background = 2131689829;
        public static final int notification_main_column = 2131689824;
        public static final int notification_main_column_container = 2131689823;
        public static final int right_icon = 2131689830;
        public static final int right_side = 2131689825;
        public static final int text = 2131689501;
        public static final int text2 = 2131689502;
        public static final int time = 2131689826;
        public static final int title = 2131689505;
    }
    public static final class drawable {
        public static final int notification_action_background = 2130837644;
        public static final int notification_bg = 2130837646;
        public static final int notification_bg_low = 2130837647;
        public static final int notification_bg_low_normal = 2130837648;
        public static final int notification_bg_low_pressed = 2130837649;
        public static final int notification_bg_normal = 2130837650;
        public static final int notification_bg_normal_pressed = 2130837651;
        public static final int notification_icon_background = 2130837652;
        public static final int notification_template_icon_bg = 2130837681;
        public static final int notification_template_icon_low_bg = 2130837682;
        public static final int notification_tile_bg = 2130837653;
        public static final int notify_panel_notification_icon_bg = 2130837654;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361914;
        public static final int compat_button_inset_vertical_material = 2131361915;
        public static final int compat_button_padding_horizontal_material = 2131361916;
        public static final int compat_button_padding_vertical_material = 2131361917;
        public static final int compat_control_corner_material = 2131361918;
        public static final int notification_action_icon_size = 2131361983;
        public static final int notification_action_text_size = 2131361984;
        public static final int notification_big_circle_margin = 2131361985;
        public static final int notification_content_margin_start = 2131361818;
        public static final int notification_large_icon_height = 2131361986;
        public static final int notification_large_icon_width = 2131361987;
        public static final int notification_main_column_padding_top = 2131361819;
        public static final int notification_media_narrow_margin = 2131361820;
        public static final int notification_right_icon_size = 2131361988;
        public static final int notification_right_side_padding_top = 2131361816;
        public static final int notification_small_icon_background_padding = 2131361989;
        public static final int notification_small_icon_size_as_large = 2131361990;
        public static final int notification_subtext_size = 2131361991;
        public static final int notification_top_pad = 2131361992;
        public static final int notification_top_pad_large_text = 2131361993;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624158;
        public static final int ripple_material_light = 2131624193;
        public static final int secondary_text_default_material_light = 2131624209;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
    public static final class attr {
        public static final int font = 2130772288;
        public static final int fontProviderAuthority = 2130772281;
        public static final int fontProviderCerts = 2130772284;
        public static final int fontProviderFetchStrategy = 2130772285;
        public static final int fontProviderFetchTimeout = 2130772286;
        public static final int fontProviderPackage = 2130772282;
        public static final int fontProviderQuery = 2130772283;
        public static final int fontStyle = 2130772287;
        public static final int fontWeight = 2130772289;
    }
}
