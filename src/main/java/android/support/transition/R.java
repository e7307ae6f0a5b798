package android.support.transition;

public final class R {

    public static final class attr {
        /* 2130968732 */ public static final int font = 2130968732;
        /* 2130968734 */ public static final int fontProviderAuthority = 2130968734;
        /* 2130968735 */ public static final int fontProviderCerts = 2130968735;
        /* 2130968736 */ public static final int fontProviderFetchStrategy = 2130968736;
        /* 2130968737 */ public static final int fontProviderFetchTimeout = 2130968737;
        /* 2130968738 */ public static final int fontProviderPackage = 2130968738;
        /* 2130968739 */ public static final int fontProviderQuery = 2130968739;
        /* 2130968740 */ public static final int fontStyle = 2130968740;
        /* 2130968741 */ public static final int fontWeight = 2130968741;
    }

    public static final class bool {
        /* 2131034112 */ public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        /* 2131099829 */ public static final int notification_action_color_filter = 2131099829;
        /* 2131099830 */ public static final int notification_icon_bg_color = 2131099830;
        /* 2131099831 */ public static final int notification_material_background_media_default_color = 2131099831;
        /* 2131099845 */ public static final int primary_text_default_material_dark = 2131099845;
        /* 2131099858 */ public static final int ripple_material_light = 2131099858;
        /* 2131099865 */ public static final int secondary_text_default_material_dark = 2131099865;
        /* 2131099866 */ public static final int secondary_text_default_material_light = 2131099866;
    }

    public static final class dimen {
        /* 2131165271 */ public static final int compat_button_inset_horizontal_material = 2131165271;
        /* 2131165272 */ public static final int compat_button_inset_vertical_material = 2131165272;
        /* 2131165273 */ public static final int compat_button_padding_horizontal_material = 2131165273;
        /* 2131165274 */ public static final int compat_button_padding_vertical_material = 2131165274;
        /* 2131165275 */ public static final int compat_control_corner_material = 2131165275;
        /* 2131165343 */ public static final int notification_action_icon_size = 2131165343;
        /* 2131165344 */ public static final int notification_action_text_size = 2131165344;
        /* 2131165345 */ public static final int notification_big_circle_margin = 2131165345;
        /* 2131165346 */ public static final int notification_content_margin_start = 2131165346;
        /* 2131165347 */ public static final int notification_large_icon_height = 2131165347;
        /* 2131165348 */ public static final int notification_large_icon_width = 2131165348;
        /* 2131165349 */ public static final int notification_main_column_padding_top = 2131165349;
        /* 2131165350 */ public static final int notification_media_narrow_margin = 2131165350;
        /* 2131165351 */ public static final int notification_right_icon_size = 2131165351;
        /* 2131165352 */ public static final int notification_right_side_padding_top = 2131165352;
        /* 2131165353 */ public static final int notification_small_icon_background_padding = 2131165353;
        /* 2131165354 */ public static final int notification_small_icon_size_as_large = 2131165354;
        /* 2131165355 */ public static final int notification_subtext_size = 2131165355;
        /* 2131165356 */ public static final int notification_top_pad = 2131165356;
        /* 2131165357 */ public static final int notification_top_pad_large_text = 2131165357;
    }

    public static final class drawable {
        /* 2131231839 */ public static final int notification_action_background = 2131231839;
        /* 2131231840 */ public static final int notification_bg = 2131231840;
        /* 2131231841 */ public static final int notification_bg_low = 2131231841;
        /* 2131231842 */ public static final int notification_bg_low_normal = 2131231842;
        /* 2131231843 */ public static final int notification_bg_low_pressed = 2131231843;
        /* 2131231844 */ public static final int notification_bg_normal = 2131231844;
        /* 2131231845 */ public static final int notification_bg_normal_pressed = 2131231845;
        /* 2131231846 */ public static final int notification_icon_background = 2131231846;
        /* 2131231847 */ public static final int notification_template_icon_bg = 2131231847;
        /* 2131231848 */ public static final int notification_template_icon_low_bg = 2131231848;
        /* 2131231849 */ public static final int notification_tile_bg = 2131231849;
        /* 2131231850 */ public static final int notify_panel_notification_icon_bg = 2131231850;
    }

    public static final class id {
        /* 2131296300 */ public static final int action0 = 2131296300;
        /* 2131296308 */ public static final int action_container = 2131296308;
        /* 2131296310 */ public static final int action_divider = 2131296310;
        /* 2131296311 */ public static final int action_image = 2131296311;
        /* 2131296322 */ public static final int action_text = 2131296322;
        /* 2131296323 */ public static final int actions = 2131296323;
        /* 2131296483 */ public static final int async = 2131296483;
        /* 2131296537 */ public static final int blocking = 2131296537;
        /* 2131296694 */ public static final int cancel_action = 2131296694;
        /* 2131296729 */ public static final int chronometer = 2131296729;
        /* 2131296880 */ public static final int end_padder = 2131296880;
        /* 2131296964 */ public static final int forever = 2131296964;
        /* 2131297008 */ public static final int ghost_view = 2131297008;
        /* 2131297114 */ public static final int icon = 2131297114;
        /* 2131297122 */ public static final int icon_group = 2131297122;
        /* 2131297193 */ public static final int info = 2131297193;
        /* 2131297217 */ public static final int italic = 2131297217;
        /* 2131297436 */ public static final int line1 = 2131297436;
        /* 2131297437 */ public static final int line3 = 2131297437;
        /* 2131297663 */ public static final int media_actions = 2131297663;
        /* 2131297850 */ public static final int normal = 2131297850;
        /* 2131297855 */ public static final int notification_background = 2131297855;
        /* 2131297856 */ public static final int notification_main_column = 2131297856;
        /* 2131297857 */ public static final int notification_main_column_container = 2131297857;
        /* 2131297904 */ public static final int parent_matrix = 2131297904;
        /* 2131298127 */ public static final int right_icon = 2131298127;
        /* 2131298129 */ public static final int right_side = 2131298129;
        /* 2131298205 */ public static final int save_image_matrix = 2131298205;
        /* 2131298206 */ public static final int save_non_transition_alpha = 2131298206;
        /* 2131298207 */ public static final int save_scale_type = 2131298207;
        /* 2131298497 */ public static final int status_bar_latest_event_content = 2131298497;
        /* 2131298519 */ public static final int text = 2131298519;
        /* 2131298520 */ public static final int text2 = 2131298520;
        /* 2131298629 */ public static final int time = 2131298629;
        /* 2131298633 */ public static final int title = 2131298633;
        /* 2131298671 */ public static final int transition_current_scene = 2131298671;
        /* 2131298672 */ public static final int transition_layout_save = 2131298672;
        /* 2131298673 */ public static final int transition_position = 2131298673;
        /* 2131298674 */ public static final int transition_scene_layoutid_cache = 2131298674;
        /* 2131298675 */ public static final int transition_transform = 2131298675;
    }

    public static final class integer {
        /* 2131361797 */ public static final int cancel_button_image_alpha = 2131361797;
        /* 2131361802 */ public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        /* 2131427764 */ public static final int notification_action = 2131427764;
        /* 2131427765 */ public static final int notification_action_tombstone = 2131427765;
        /* 2131427766 */ public static final int notification_media_action = 2131427766;
        /* 2131427767 */ public static final int notification_media_cancel_action = 2131427767;
        /* 2131427768 */ public static final int notification_template_big_media = 2131427768;
        /* 2131427769 */ public static final int notification_template_big_media_custom = 2131427769;
        /* 2131427770 */ public static final int notification_template_big_media_narrow = 2131427770;
        /* 2131427771 */ public static final int notification_template_big_media_narrow_custom = 2131427771;
        /* 2131427772 */ public static final int notification_template_custom_big = 2131427772;
        /* 2131427773 */ public static final int notification_template_icon_group = 2131427773;
        /* 2131427774 */ public static final int notification_template_lines_media = 2131427774;
        /* 2131427775 */ public static final int notification_template_media = 2131427775;
        /* 2131427776 */ public static final int notification_template_media_custom = 2131427776;
        /* 2131427777 */ public static final int notification_template_part_chronometer = 2131427777;
        /* 2131427778 */ public static final int notification_template_part_time = 2131427778;
    }

    public static final class string {
        /* 2131689611 */ public static final int status_bar_notification_info_overflow = 2131689611;
    }

    public static final class style {
        /* 2131755291 */ public static final int TextAppearance_Compat_Notification = 2131755291;
        /* 2131755292 */ public static final int TextAppearance_Compat_Notification_Info = 2131755292;
        /* 2131755293 */ public static final int TextAppearance_Compat_Notification_Info_Media = 2131755293;
        /* 2131755294 */ public static final int TextAppearance_Compat_Notification_Line2 = 2131755294;
        /* 2131755295 */ public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755295;
        /* 2131755296 */ public static final int TextAppearance_Compat_Notification_Media = 2131755296;
        /* 2131755297 */ public static final int TextAppearance_Compat_Notification_Time = 2131755297;
        /* 2131755298 */ public static final int TextAppearance_Compat_Notification_Time_Media = 2131755298;
        /* 2131755299 */ public static final int TextAppearance_Compat_Notification_Title = 2131755299;
        /* 2131755300 */ public static final int TextAppearance_Compat_Notification_Title_Media = 2131755300;
        /* 2131755422 */ public static final int Widget_Compat_NotificationActionContainer = 2131755422;
        /* 2131755423 */ public static final int Widget_Compat_NotificationActionText = 2131755423;
    }

    public static final class styleable {
        /* 0 */ public static final int FontFamilyFont_font = 0;
        /* 1 */ public static final int FontFamilyFont_fontStyle = 1;
        /* 2 */ public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        /* 0 */ public static final int FontFamily_fontProviderAuthority = 0;
        /* 1 */ public static final int FontFamily_fontProviderCerts = 1;
        /* 2 */ public static final int FontFamily_fontProviderFetchStrategy = 2;
        /* 3 */ public static final int FontFamily_fontProviderFetchTimeout = 3;
        /* 4 */ public static final int FontFamily_fontProviderPackage = 4;
        /* 5 */ public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
    }
}
