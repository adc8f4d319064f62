package com.alritra.doudizhu.google.dj;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 0x7f03013a;
        public static final int fontProviderAuthority = 0x7f03013c;
        public static final int fontProviderCerts = 0x7f03013d;
        public static final int fontProviderFetchStrategy = 0x7f03013e;
        public static final int fontProviderFetchTimeout = 0x7f03013f;
        public static final int fontProviderPackage = 0x7f030140;
        public static final int fontProviderQuery = 0x7f030141;
        public static final int fontStyle = 0x7f030142;
        public static final int fontWeight = 0x7f030144;
        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0500e2;
        public static final int notification_icon_bg_color = 0x7f0500e3;
        public static final int notification_material_background_media_default_color = 0x7f0500e4;
        public static final int primary_text_default_material_dark = 0x7f0500eb;
        public static final int ripple_material_light = 0x7f0500f1;
        public static final int secondary_text_default_material_dark = 0x7f0500f2;
        public static final int secondary_text_default_material_light = 0x7f0500f3;
        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f060065;
        public static final int compat_button_inset_vertical_material = 0x7f060066;
        public static final int compat_button_padding_horizontal_material = 0x7f060067;
        public static final int compat_button_padding_vertical_material = 0x7f060068;
        public static final int compat_control_corner_material = 0x7f060069;
        public static final int notification_action_icon_size = 0x7f060154;
        public static final int notification_action_text_size = 0x7f060155;
        public static final int notification_big_circle_margin = 0x7f060156;
        public static final int notification_content_margin_start = 0x7f060157;
        public static final int notification_large_icon_height = 0x7f060158;
        public static final int notification_large_icon_width = 0x7f060159;
        public static final int notification_main_column_padding_top = 0x7f06015a;
        public static final int notification_media_narrow_margin = 0x7f06015b;
        public static final int notification_right_icon_size = 0x7f06015c;
        public static final int notification_right_side_padding_top = 0x7f06015d;
        public static final int notification_small_icon_background_padding = 0x7f06015e;
        public static final int notification_small_icon_size_as_large = 0x7f06015f;
        public static final int notification_subtext_size = 0x7f060160;
        public static final int notification_top_pad = 0x7f060161;
        public static final int notification_top_pad_large_text = 0x7f060162;
        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f07011e;

        public static final int notification_bg = 0x7f07011f;

        public static final int notification_bg_low = 0x7f070120;
        public static final int notification_bg_low_normal = 0x7f070121;
        public static final int notification_bg_low_pressed = 0x7f070122;
        public static final int notification_bg_normal = 0x7f070123;
        public static final int notification_bg_normal_pressed = 0x7f070124;
        public static final int notification_icon_background = 0x7f070125;
        public static final int notification_template_icon_bg = 0x7f070126;
        public static final int notification_template_icon_low_bg = 0x7f070127;
        public static final int notification_tile_bg = 0x7f070128;
        public static final int notify_panel_notification_icon_bg = 0x7f070129;
        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 0x7f08002b;
        public static final int action_container = 0x7f080033;
        public static final int action_divider = 0x7f080035;
        public static final int action_image = 0x7f080036;
        public static final int action_text = 0x7f08003c;
        public static final int actions = 0x7f08003d;
        public static final int async = 0x7f0800a4;
        public static final int blocking = 0x7f0800a8;
        public static final int cancel_action = 0x7f0800b3;
        public static final int chronometer = 0x7f0800bf;
        public static final int end_padder = 0x7f0800e7;
        public static final int forever = 0x7f080112;
        public static final int icon = 0x7f08011c;
        public static final int icon_group = 0x7f08011d;
        public static final int info = 0x7f080121;
        public static final int italic = 0x7f080123;
        public static final int line1 = 0x7f08012e;
        public static final int line3 = 0x7f08012f;
        public static final int media_actions = 0x7f080135;
        public static final int normal = 0x7f08015b;
        public static final int notification_background = 0x7f08015c;
        public static final int notification_main_column = 0x7f08015d;
        public static final int notification_main_column_container = 0x7f08015e;
        public static final int right_icon = 0x7f080171;
        public static final int right_side = 0x7f080172;
        public static final int status_bar_latest_event_content = 0x7f08019e;
        public static final int text = 0x7f0801b0;
        public static final int text2 = 0x7f0801b1;
        public static final int time = 0x7f0801bf;
        public static final int title = 0x7f0801c0;
        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090004;
        public static final int status_bar_notification_info_maxnum = 0x7f090015;
        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b0088;
        public static final int notification_action_tombstone = 0x7f0b0089;
        public static final int notification_media_action = 0x7f0b008a;
        public static final int notification_media_cancel_action = 0x7f0b008b;
        public static final int notification_template_big_media = 0x7f0b008c;
        public static final int notification_template_big_media_custom = 0x7f0b008d;
        public static final int notification_template_big_media_narrow = 0x7f0b008e;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b008f;
        public static final int notification_template_custom_big = 0x7f0b0090;
        public static final int notification_template_icon_group = 0x7f0b0091;
        public static final int notification_template_lines_media = 0x7f0b0092;
        public static final int notification_template_media = 0x7f0b0093;
        public static final int notification_template_media_custom = 0x7f0b0094;
        public static final int notification_template_part_chronometer = 0x7f0b0095;
        public static final int notification_template_part_time = 0x7f0b0096;
        private layout() {
        }
    }

    public static final class string {
        public static final int LoginSDK = 0x7f0d0000;
        public static final int PaySDKs = 0x7f0d0002;
        public static final int allSdks = 0x7f0d0042;
        public static final int app_name = 0x7f0d0043;
        public static final int bind_account = 0x7f0d0045;
        public static final int buildNumber = 0x7f0d0047;
        public static final int buildType = 0x7f0d0048;
        public static final int client_default = 0x7f0d004e;
        public static final int defaultSDKs = 0x7f0d0078;
        public static final int exchange_failed = 0x7f0d007d;
        public static final int exchange_success = 0x7f0d007e;
        public static final int facebook_app_id = 0x7f0d00a7;
        public static final int fb_login_protocol_scheme = 0x7f0d00a8;
        public static final int get_identity_failed = 0x7f0d00ac;
        public static final int hall_version = 0x7f0d00b5;
        public static final int id_cannot_null = 0x7f0d00b8;
        public static final int id_not_match = 0x7f0d00b9;
        public static final int image_press_error = 0x7f0d00ba;
        public static final int login_cancel = 0x7f0d00bc;
        public static final int login_failed = 0x7f0d00bd;
        public static final int login_status_not_match = 0x7f0d00be;
        public static final int login_type_ = 0x7f0d00bf;
        public static final int main_channel_default = 0x7f0d00c0;
        public static final int need_login = 0x7f0d00e7;
        public static final int no_available_account = 0x7f0d00e9;
        public static final int no_available_token = 0x7f0d00ea;
        public static final int no_default = 0x7f0d00eb;
        public static final int no_network = 0x7f0d00ec;
        public static final int no_pay_type = 0x7f0d00ed;
        public static final int no_server = 0x7f0d00ee;
        public static final int no_share_type = 0x7f0d00ef;
        public static final int no_user_id = 0x7f0d00f0;
        public static final int order_failed = 0x7f0d00f1;
        public static final int parameter_error = 0x7f0d00f2;
        public static final int pay_cancel = 0x7f0d00f8;
        public static final int pay_error = 0x7f0d00f9;
        public static final int pay_failed = 0x7f0d00fa;
        public static final int pay_success = 0x7f0d00fb;
        public static final int paychannel_default = 0x7f0d00fc;
        public static final int pkgName = 0x7f0d00fd;
        public static final int platform = 0x7f0d00fe;
        public static final int sdkVersion = 0x7f0d0101;
        public static final int set_avatar = 0x7f0d0108;
        public static final int set_user_info = 0x7f0d0109;
        public static final int share_failed = 0x7f0d010a;
        public static final int share_success = 0x7f0d010b;
        public static final int special_default = 0x7f0d010c;
        public static final int status_bar_notification_info_overflow = 0x7f0d010d;
        public static final int subGameName = 0x7f0d010e;
        public static final int sub_channel_default = 0x7f0d010f;
        public static final int switch_account = 0x7f0d0110;
        public static final int switch_failed = 0x7f0d0111;
        public static final int alritra_pay_properties = 0x7f0d0112;
        public static final int alritra_third_properties = 0x7f0d0113;
        public static final int ty_appId = 0x7f0d0114;
        public static final int ty_appKey = 0x7f0d0115;
        public static final int ty_clientId = 0x7f0d0116;
        public static final int ty_cloudId = 0x7f0d0117;
        public static final int ty_gameId = 0x7f0d0118;
        public static final int ty_sdk_version = 0x7f0d0119;
        public static final int ty_server_url = 0x7f0d011a;
        public static final int versionCode = 0x7f0d011b;
        public static final int versionName = 0x7f0d011c;
        public static final int ysdk_model = 0x7f0d011d;
        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0e0179;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e017a;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e017b;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e017c;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e017d;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e017e;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e017f;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0180;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0181;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0182;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0266;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0267;
        private style() {
        }
    }

    public static final class styleable {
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
        public static final int[] FontFamily = {
                0x7f03013c, 0x7f03013d, 0x7f03013e, 0x7f03013f,
                0x7f030140, 0x7f030141
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f03013a, 0x7f030142, 0x7f030143,
                0x7f030144, 0x7f0302b9
        };
        private styleable() {
        }
    }
}
