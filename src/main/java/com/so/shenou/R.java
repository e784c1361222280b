package com.so.shenou;

public final class R {
    public static final class anim {
        public static final int base_slide_left_out = 2130968576;
        public static final int base_slide_right_in = 2130968577;
        public static final int base_slide_right_out = 2130968578;
        public static final int base_stay_orig = 2130968579;
        /**
         * 弹出对话框
         */
        public static final int dialog_enter = 2130968580;
        /**
         * 关闭对话框
         */
        public static final int dialog_exit = 2130968581;
        public static final int my_publish_waitting = 2130968582;
        public static final int progress_round = 2130968583;
        public static final int push_bottom_in = 2130968584;
        public static final int push_bottom_out = 2130968585;
        public static final int slide_in_from_bottom = 2130968586;
        public static final int slide_in_from_top = 2130968587;
        public static final int slide_out_to_bottom = 2130968588;
        public static final int slide_out_to_top = 2130968589;
        public static final int umeng_socialize_fade_in = 2130968590;
        public static final int umeng_socialize_fade_out = 2130968591;
        public static final int umeng_socialize_shareboard_animation_in = 2130968592;
        public static final int umeng_socialize_shareboard_animation_out = 2130968593;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968594;
        public static final int umeng_socialize_slide_out_from_bottom = 2130968595;
    }

    public static final class array {
        public static final int rc_emoji_code = 2131296257;
        /**
         * emoji表情的资源
         */
        public static final int rc_emoji_res = 2131296256;
    }

    public static final class attr {
        /**
         * ViewPage的活动指示器的颜色
         */
        public static final int RCActiveColor = 2130771974;
        public static final int RCActiveType = 2130771981;
        public static final int RCCentered = 2130771978;
        /**
         * 背景边缘圆角的半径
         */
        public static final int RCCornerRadius = 2130771969;
        /**
         * 默认的指示器
         */
        public static final int RCDefDrawable = 2130771971;
        public static final int RCFadeOut = 2130771979;
        public static final int RCInactiveColor = 2130771975;
        public static final int RCInactiveType = 2130771980;
        public static final int RCRadius = 2130771976;
        /**
         * ViewPage的间距
         */
        public static final int RCSpacing = 2130771977;
        public static final int RCMinShortSideSize = 2130771968;
        public static final int RCSideBuffer = 2130771973;
        public static final int RCShape = 2130771970;
        public static final int RCSnap = 2130771982;
        public static final int RCStyle = 2130771972;
        public static final int aspect = 2130771983;
        public static final int borderRadius = 2130772006;
        public static final int border_color = 2130772004;
        public static final int border_overlay = 2130772005;
        public static final int border_width = 2130772003;
        public static final int com_facebook_auxiliary_view_position = 2130772018;
        public static final int com_facebook_confirm_logout = 2130772008;
        public static final int com_facebook_login_text = 2130772009;
        public static final int com_facebook_logout_text = 2130772010;
        public static final int com_facebook_foreground_color = 2130772014;
        public static final int com_facebook_horizontal_alignment = 2130772019;
        public static final int com_facebook_is_cropped = 2130772013;
        public static final int com_facebook_object_id = 2130772015;
        public static final int com_facebook_object_type = 2130772016;
        public static final int com_facebook_preset_size = 2130772012;
        public static final int com_facebook_style = 2130772017;
        public static final int com_facebook_tooltip_mode = 2130772011;
        public static final int ptrAdapterViewBackground = 2130772000;
        public static final int ptrAnimationStyle = 2130771996;
        public static final int ptrDrawable = 2130771990;
        public static final int ptrDrawableBottom = 2130772002;
        public static final int ptrDrawableEnd = 2130771992;
        public static final int ptrDrawableStart = 2130771991;
        public static final int ptrDrawableTop = 2130772001;
        public static final int ptrHeaderBackground = 2130771985;
        public static final int ptrHeaderSubTextColor = 2130771987;
        public static final int ptrHeaderTextAppearance = 2130771994;
        public static final int ptrHeaderTextColor = 2130771986;
        public static final int ptrListViewExtrasEnabled = 2130771998;
        public static final int ptrMode = 2130771988;
        public static final int ptrOverScroll = 2130771993;
        public static final int ptrRefreshableViewBackground = 2130771984;
        public static final int ptrRotateDrawableWhilePulling = 2130771999;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771997;
        public static final int ptrShowIndicator = 2130771989;
        public static final int ptrSubHeaderTextAppearance = 2130771995;
        public static final int type = 2130772007;
    }

    public static final class bool {
        public static final int rc_is_show_warning_notification = 2131165184;
        public static final int rc_play_audio_continuous = 2131165185;
        /**
         * 阅读回执
         */
        public static final int rc_read_receipt = 2131165186;
        public static final int rc_typing_status = 2131165187;
    }

    public static final class color {
        public static final int ab_tab_normal = 2131034178;
        public static final int add_his_desc = 2131034214;
        public static final int app_desc_text_color = 2131034151;
        public static final int app_name_text_color = 2131034149;
        public static final int application_gray = 2131034170;
        public static final int appoitment_doctor_appoit_num = 2131034212;
        public static final int appoitment_doctor_child_txt = 2131034211;
        public static final int appoitment_doctor_parent_bg = 2131034210;
        public static final int appoitment_doctor_parent_txt = 2131034209;
        public static final int appoitment_title_divider = 2131034208;
        public static final int bg_about_activity = 2131034166;
        public static final int bg_activity = 2131034132;
        public static final int bg_checkall = 2131034168;
        /**
         * 背景颜色1
         */
        public static final int bg_color_1 = 2131034142;
        public static final int bg_color_2 = 2131034143;
        public static final int bg_login = 2131034181;
        public static final int bg_search = 2131034169;
        public static final int bg_title_bar = 2131034131;
        public static final int black = 2131034171;
        public static final int black30 = 2131034173;
        /**
         * 分割线颜色
         */
        public static final int boundary_line_color = 2131034144;
        public static final int color_2 = 2131034248;
        public static final int color_5 = 2131034249;
        public static final int color_9 = 2131034250;
        public static final int com_facebook_blue = 2131034253;
        public static final int com_facebook_button_background_color = 2131034258;
        public static final int com_facebook_button_background_color_disabled = 2131034259;
        public static final int com_facebook_button_background_color_pressed = 2131034260;
        public static final int com_facebook_button_like_background_color_selected = 2131034261;
        public static final int com_facebook_button_login_silver_background_color = 2131034262;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131034263;
        public static final int com_facebook_button_send_background_color = 2131034264;
        public static final int com_facebook_button_send_background_color_pressed = 2131034265;
        /**
         * Colors used by LikeBoxCountView
         */
        public static final int com_facebook_likeboxcountview_border_color = 2131034255;
        public static final int com_facebook_likeboxcountview_text_color = 2131034256;
        /**
         * Colors used by LikeView
         */
        public static final int com_facebook_likeview_text_color = 2131034254;
        /**
         * Colors used by ShareButton
         */
        public static final int com_facebook_share_button_text_color = 2131034257;
        /**
         * 深蓝
         */
        public static final int darkblue = 2131034135;
        /**
         * 深灰
         */
        public static final int darkgray = 2131034184;
        public static final int default_bg_color = 2131034128;
        public static final int default_text_color = 2131034219;
        /**
         * 默认的文字颜色
         */
        public static final int default_txt_color = 2131034140;
        public static final int disable_color = 2131034148;
        public static final int div_bg_color = 2131034187;
        public static final int div_text_color = 2131034186;
        public static final int divide_color = 2131034235;
        /**
         * 有关线的颜色
         */
        public static final int divider_color = 2131034129;
        public static final int domain_resolove_btn_color = 2131034241;
        public static final int domian_push_list_btn_txtcolor = 2131034226;
        public static final int domian_status_black = 2131034222;
        public static final int domian_status_blue = 2131034224;
        public static final int domian_status_green = 2131034225;
        public static final int domian_status_red = 2131034223;
        public static final int gesture_lock_record_fill = 2131034156;
        public static final int gesture_lock_record_normal = 2131034155;
        public static final int gesture_setup_color = 2131034236;
        public static final int gesture_setup_wrong_color = 2131034237;
        public static final int get_code_font_color = 2131034279;
        /**
         * 灰色
         */
        public static final int gray = 2131034172;
        /**
         * 普通绿色
         */
        public static final int green = 2131034138;
        public static final int gz_blue = 2131034203;
        public static final int gz_class_gray = 2131034202;
        public static final int gz_gray = 2131034204;
        public static final int gz_orange = 2131034201;
        public static final int gz_split = 2131034205;
        public static final int hoispital_title_bar = 2131034213;
        public static final int home_dest_color1 = 2131034157;
        public static final int home_dest_color2 = 2131034158;
        public static final int home_dest_color3 = 2131034159;
        public static final int home_dest_color4 = 2131034160;
        public static final int home_grid_text_color = 2131034218;
        public static final int home_list_divider_color = 2131034207;
        public static final int hover_color = 2131034145;
        public static final int img_finish = 2131034183;
        public static final int img_preview = 2131034182;
        public static final int knowledge_type_split = 2131034179;
        /**
         * 亮蓝
         */
        public static final int lightblue = 2131034136;
        /**
         * 亮灰
         */
        public static final int lightgray = 2131034185;
        public static final int list_item_default_text_color = 2131034252;
        public static final int listview_checked_color = 2131034233;
        public static final int listview_msg_item_color = 2131034234;
        public static final int login_btn_bg_color = 2131034161;
        public static final int login_search_code = 2131034175;
        public static final int main_color = 2131034139;
        public static final int message_content_border_color = 2131034221;
        public static final int message_data_bg_color = 2131034220;
        public static final int msg_more = 2131034174;
        public static final int person_view_divider = 2131034130;
        public static final int rc_conversation_top_bg = 2131034119;
        public static final int rc_draft_color = 2131034126;
        public static final int rc_input_bg = 2131034121;
        public static final int rc_message_user_name = 2131034117;
        public static final int rc_normal_bg = 2131034116;
        public static final int rc_notice_normal = 2131034124;
        public static final int rc_notice_text = 2131034125;
        public static final int rc_notice_warning = 2131034123;
        public static final int rc_notification_bg = 2131034118;
        public static final int rc_plugins_bg = 2131034120;
        public static final int rc_text_color_primary = 2131034112;
        public static final int rc_text_color_primary_inverse = 2131034115;
        public static final int rc_text_color_secondary = 2131034113;
        public static final int rc_text_color_tertiary = 2131034114;
        public static final int rc_text_voice = 2131034122;
        public static final int rc_voice_color = 2131034127;
        public static final int red = 2131034137;
        public static final int resolove_set_font_color = 2131034280;
        public static final int school_code_search_empty = 2131034176;
        public static final int search_border_color = 2131034153;
        public static final int search_text_color = 2131034154;
        public static final int select_his_textColor = 2131034217;
        public static final int set_realname_result_step_color = 2131034240;
        public static final int software_textColor_selected = 2131034215;
        /**
         * 未选中的颜色
         */
        public static final int software_textColor_unselected = 2131034216;
        public static final int ssl_check_paper_text = 2131034191;
        public static final int ssl_paper_course_name = 2131034192;
        public static final int ssl_question_answer_split = 2131034193;
        public static final int ssl_red = 2131034199;
        public static final int ssl_rep_class = 2131034189;
        public static final int ssl_rep_class_n = 2131034190;
        public static final int ssl_s_report_blue = 2131034198;
        public static final int ssl_tab = 2131034188;
        public static final int ssl_que_title = 2131034200;
        public static final int ssl_options_bg = 2131034197;
        public static final int ssx_activity_bg = 2131034194;
        public static final int ssx_index = 2131034195;
        public static final int ssx_disable = 2131034196;
        public static final int suishenlian_popup = 2131034180;
        public static final int tab_host_bg = 2131034164;
        public static final int tab_unselected = 2131034177;
        public static final int tabhost_separate_color = 2131034152;
        public static final int tabhost_txt_color_normal = 2131034163;
        public static final int tabhost_txt_color_sel = 2131034162;
        public static final int text_bg_grade_diamond = 2131034247;
        public static final int text_bg_grade_gold = 2131034244;
        public static final int text_bg_grade_inter = 2131034246;
        public static final int text_bg_grade_normal = 2131034242;
        public static final int text_bg_grade_silver = 2131034243;
        public static final int text_bg_grade_vip = 2131034245;
        public static final int text_color_black = 2131034147;
        public static final int text_color_blue = 2131034231;
        public static final int text_color_gray = 2131034229;
        public static final int text_color_green = 2131034228;
        public static final int text_color_orange = 2131034230;
        public static final int text_color_realname = 2131034232;
        public static final int text_color_red = 2131034227;
        public static final int theblack = 2131034167;
        public static final int timing_blue = 2131034206;
        public static final int trans = 2131034165;
        public static final int txt_hint_color = 2131034146;
        public static final int txt_light_color = 2131034141;
        public static final int txt_set_security_bg_color = 2131034238;
        public static final int txt_set_security_color = 2131034239;
        public static final int umeng_socialize_color_group = 2131034267;
        public static final int umeng_socialize_comments_bg = 2131034266;
        public static final int umeng_socialize_divider = 2131034270;
        public static final int umeng_socialize_edit_bg = 2131034277;
        public static final int umeng_socialize_grid_divider_line = 2131034278;
        public static final int umeng_socialize_list_item_bgcolor = 2131034269;
        public static final int umeng_socialize_list_item_textcolor = 2131034268;
        public static final int umeng_socialize_text_friends_list = 2131034273;
        public static final int umeng_socialize_text_share_content = 2131034274;
        public static final int umeng_socialize_text_time = 2131034271;
        public static final int umeng_socialize_text_title = 2131034272;
        public static final int umeng_socialize_text_ucenter = 2131034276;
        public static final int umeng_socialize_ucenter_bg = 2131034275;
        public static final int version_text_color = 2131034150;
        public static final int white = 2131034133;
        public static final int whois_detail_text_color = 2131034251;
        public static final int yellow = 2131034134;
    }

    public static final class dimen {
        public static final int alphabet_size = 2131230874;
        /**
         * 大圆角半径大小
         */
        public static final int big_border_radius = 2131230724;
        /**
         * Corner radius for the drawable.
         */
        public static final int com_facebook_likeboxcountview_border_radius = 2131230860;
        public static final int com_facebook_likeboxcountview_border_width = 2131230861;
        /**
         * Sizes used by LikeBoxCountView
         */
        public static final int com_facebook_likeboxcountview_caret_height = 2131230859;
        public static final int com_facebook_likeboxcountview_caret_width = 2131230858;
        public static final int com_facebook_likeboxcountview_text_padding = 2131230863;
        public static final int com_facebook_likeboxcountview_text_size = 2131230862;
        /**
         * Sizes used by LikeView
         */
        public static final int com_facebook_likeview_edge_padding = 2131230856;
        public static final int com_facebook_likeview_internal_padding = 2131230857;
        public static final int com_facebook_likeview_text_size = 2131230855;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131230866;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131230865;
        /**
         * Sizes used by the FacebookProfilePictureView
         */
        public static final int com_facebook_profilepictureview_preset_size_small = 2131230864;
        public static final int com_facebook_share_button_compound_drawable_padding = 2131230867;
        public static final int com_facebook_share_button_padding_bottom = 2131230868;
        public static final int com_facebook_share_button_padding_left = 2131230869;
        public static final int com_facebook_share_button_padding_right = 2131230870;
        public static final int com_facebook_share_button_padding_top = 2131230871;
        public static final int com_facebook_share_button_text_size = 2131230872;
        public static final int com_facebook_tooltip_horizontal_padding = 2131230873;
        /**
         * 默认按钮的高度
         */
        public static final int default_btn_height = 2131230727;
        /**
         * 默认文字高度
         */
        public static final int default_line_height = 2131230726;
        public static final int default_margin = 2131230723;
        public static final int domain_list_item_height = 2131230852;
        public static final int domain_transin_detail_item_height = 2131230853;
        public static final int domain_transin_detail_item_textsize = 2131230854;
        public static final int dp_0_5 = 2131230851;
        public static final int header_footer_left_right_padding = 2131230845;
        public static final int header_footer_top_bottom_padding = 2131230846;
        public static final int indicator_corner_radius = 2131230843;
        public static final int indicator_internal_padding = 2131230844;
        public static final int indicator_right_padding = 2131230842;
        public static final int listciew_message_item_height = 2131230847;
        /**
         * 图形的宽高
         */
        public static final int listciew_message_item_icon_wh = 2131230849;
        public static final int listciew_message_time_width = 2131230848;
        /**
         * 登陆页按钮高度
         */
        public static final int login_btn_height = 2131230733;
        /**
         * 登录按钮文字大小
         */
        public static final int login_btn_txt_size = 2131230732;
        public static final int login_txt_item_height = 2131230735;
        public static final int login_txt_padding_top = 2131230734;
        public static final int pagemargin = 2131230850;
        public static final int rc_conversation_item_data_size = 2131230721;
        public static final int rc_conversation_item_name_size = 2131230720;
        public static final int rc_message_send_status_image_size = 2131230722;
        public static final int send_sms_height = 2131230731;
        public static final int size0 = 2131230738;
        public static final int size1 = 2131230739;
        public static final int size10 = 2131230748;
        public static final int size100 = 2131230797;
        public static final int size102 = 2131230798;
        public static final int size11 = 2131230749;
        public static final int size110 = 2131230799;
        public static final int size112 = 2131230800;
        public static final int size115 = 2131230801;
        public static final int size12 = 2131230750;
        public static final int size120 = 2131230802;
        public static final int size122 = 2131230803;
        public static final int size13 = 2131230751;
        public static final int size130 = 2131230804;
        public static final int size14 = 2131230752;
        public static final int size140 = 2131230805;
        public static final int size142 = 2131230806;
        public static final int size15 = 2131230753;
        public static final int size150 = 2131230807;
        public static final int size16 = 2131230754;
        public static final int size160 = 2131230808;
        public static final int size17 = 2131230755;
        public static final int size170 = 2131230809;
        public static final int size18 = 2131230756;
        public static final int size180 = 2131230810;
        public static final int size19 = 2131230757;
        public static final int size190 = 2131230811;
        public static final int size2 = 2131230740;
        public static final int size20 = 2131230758;
        public static final int size200 = 2131230812;
        public static final int size21 = 2131230759;
        public static final int size210 = 2131230813;
        public static final int size22 = 2131230760;
        public static final int size225 = 2131230814;
        public static final int size23 = 2131230761;
        public static final int size24 = 2131230762;
        public static final int size242 = 2131230815;
        public static final int size25 = 2131230763;
        public static final int size26 = 2131230764;
        public static final int size268 = 2131230816;
        public static final int size27 = 2131230765;
        public static final int size28 = 2131230766;
        public static final int size280 = 2131230817;
        public static final int size29 = 2131230767;
        public static final int size3 = 2131230741;
        public static final int size30 = 2131230768;
        public static final int size300 = 2131230818;
        public static final int size31 = 2131230769;
        public static final int size32 = 2131230770;
        public static final int size320 = 2131230819;
        public static final int size33 = 2131230771;
        public static final int size34 = 2131230772;
        public static final int size35 = 2131230773;
        public static final int size36 = 2131230774;
        public static final int size37 = 2131230775;
        public static final int size38 = 2131230776;
        public static final int size39 = 2131230777;
        public static final int size4 = 2131230742;
        public static final int size40 = 2131230778;
        public static final int size42 = 2131230779;
        public static final int size45 = 2131230780;
        public static final int size5 = 2131230743;
        public static final int size50 = 2131230781;
        public static final int size55 = 2131230782;
        public static final int size56 = 2131230783;
        public static final int size6 = 2131230744;
        public static final int size60 = 2131230784;
        public static final int size600 = 2131230820;
        public static final int size61 = 2131230785;
        public static final int size65 = 2131230786;
        public static final int size7 = 2131230745;
        public static final int size70 = 2131230787;
        public static final int size75 = 2131230788;
        public static final int size76 = 2131230789;
        public static final int size78 = 2131230790;
        public static final int size8 = 2131230746;
        public static final int size80 = 2131230791;
        public static final int size83 = 2131230792;
        public static final int size85 = 2131230793;
        public static final int size9 = 2131230747;
        public static final int size90 = 2131230794;
        public static final int size91 = 2131230795;
        public static final int size95 = 2131230796;
        public static final int sizef17 = 2131230737;
        public static final int sizef20 = 2131230736;
        public static final int small_border_radius = 2131230725;
        public static final int text_size10 = 2131230823;
        public static final int text_size11 = 2131230824;
        public static final int text_size12 = 2131230825;
        public static final int text_size13 = 2131230826;
        public static final int text_size14 = 2131230827;
        public static final int text_size15 = 2131230828;
        public static final int text_size16 = 2131230829;
        public static final int text_size17 = 2131230830;
        public static final int text_size18 = 2131230831;
        public static final int text_size19 = 2131230832;
        public static final int text_size20 = 2131230833;
        public static final int text_size21 = 2131230834;
        public static final int text_size22 = 2131230835;
        public static final int text_size23 = 2131230836;
        public static final int text_size24 = 2131230837;
        public static final int text_size25 = 2131230838;
        public static final int text_size26 = 2131230839;
        public static final int text_size8 = 2131230821;
        public static final int text_size9 = 2131230822;
        /**
         * 默认文字大小
         */
        public static final int txt_default_size = 2131230728;
        public static final int txt_list_header_size = 2131230840;
        public static final int txt_list_item_size = 2131230841;
        /**
         * 设置的文字大小
         */
        public static final int txt_setting_size = 2131230730;
        public static final int txt_title_size = 2131230729;
        public static final int umeng_socialize_pad_window_height = 2131230875;
        public static final int umeng_socialize_pad_window_width = 2131230876;
    }

    public static final class drawable {
        public static final int adv_1 = 2130837504;
        public static final int adv_2 = 2130837505;
        public static final int adv_3 = 2130837506;
        public static final int adv_4 = 2130837507;
        public static final int article_bg = 2130837508;
        public static final int article_titlebg = 2130837509;
        public static final int banner_placeholder = 2130837510;
        public static final int bg_alert_changetype = 2130837511;
        public static final int bg_btn_country_code = 2130837512;
        public static final int bg_common_divide = 2130837513;
        public static final int bg_complain = 2130837514;
        public static final int bg_complain_reason_normal = 2130837515;
        public static final int bg_complain_reason_selected = 2130837516;
        public static final int bg_default_button_status = 2130837517;
        public static final int bg_domain_search = 2130837518;
        public static final int bg_edit_introduce = 2130837519;
        public static final int bg_edit_userinfo_detail_cell = 2130837520;
        public static final int bg_edt_trans_address = 2130837521;
        public static final int bg_find_search_commit = 2130837522;
        public static final int bg_find_trans_select_grade_item = 2130837523;
        /**
         * 获取验证码
         */
        public static final int bg_get_code = 2130837524;
        public static final int bg_home_dest_list_item = 2130837525;
        public static final int bg_home_destination = 2130837526;
        public static final int bg_home_destination_trans = 2130837527;
        public static final int bg_home_search = 2130837528;
        public static final int bg_home_search_btn = 2130837529;
        public static final int bg_item_bottom = 2130837530;
        public static final int bg_item_bottom_n = 2130837531;
        public static final int bg_item_bottom_p = 2130837532;
        public static final int bg_item_mid_n = 2130837533;
        public static final int bg_item_mid_p = 2130837534;
        public static final int bg_item_single = 2130837535;
        public static final int bg_item_single_n = 2130837536;
        public static final int bg_item_single_p = 2130837537;
        public static final int bg_item_top = 2130837538;
        public static final int bg_item_top_n = 2130837539;
        public static final int bg_item_top_p = 2130837540;
    }
}
