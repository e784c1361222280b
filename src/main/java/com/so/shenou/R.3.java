package com.so.shenou;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f0c0016;
        public static final int AppTheme = 0x7f0c0017;
        public static final int CustomDialog = 0x7f0c001b;
        public static final int CustomProgressDialog = 0x7f0c001c;
        public static final int MyDialogStyle = 0x7f0c0015;
        public static final int RCTheme = 0x7f0c0002;
        public static final int RCTheme_Message_RichContent_TextView = 0x7f0c000d;
        public static final int RCTheme_Message_TextView = 0x7f0c000b;
        public static final int RCTheme_Message_Username_TextView = 0x7f0c000c;
        public static final int RCTheme_Notification = 0x7f0c000a;
        public static final int RCTheme_TextView = 0x7f0c0003;
        public static final int RCTheme_TextView_Large = 0x7f0c0005;
        public static final int RCTheme_TextView_Large_Inverse = 0x7f0c0007;
        public static final int RCTheme_TextView_Medium = 0x7f0c0006;
        public static final int RCTheme_TextView_New = 0x7f0c0008;
        public static final int RCTheme_TextView_Small = 0x7f0c0004;
        public static final int RcDialog = 0x7f0c0009;
        public static final int SelectViewAnimation = 0x7f0c0024;
        public static final int Theme_UMDefault=0x7f0c004b;
        public static final int Theme_UMDialog=0x7f0c004a;
        public static final int animation_Dialog_Bottom = 0x7f0c0023;
        public static final int base_activity_animation = 0x7f0c0018;
        public static final int base_activity_theme = 0x7f0c0019;
        public static final int base_grid_style = 0x7f0c0020;
        public static final int base_list_style = 0x7f0c001f;
        public static final int btn_normal_style_login_module = 0x7f0c0041;
        public static final int btn_tab_style = 0x7f0c0021;
        public static final int btn_tab_style_trans = 0x7f0c0022;
        public static final int com_facebook_button = 0x7f0c000f;
        public static final int com_facebook_button_like = 0x7f0c0010;
        public static final int com_facebook_button_send = 0x7f0c0013;
        public static final int com_facebook_button_share = 0x7f0c0014;
        public static final int com_facebook_loginview_default_style = 0x7f0c0011;
        public static final int com_facebook_loginview_silver_style = 0x7f0c0012;
        public static final int custom_checkbox = 0x7f0c0000;
        public static final int find_trans_select_item = 0x7f0c0031;
        public static final int find_trans_select_item_left_img = 0x7f0c0033;
        public static final int find_trans_select_item_mid_txt = 0x7f0c0035;
        public static final int find_trans_select_item_right_img = 0x7f0c0034;
        public static final int find_trans_select_item_top = 0x7f0c0032;
        public static final int home_search_list_style = 0x7f0c0030;
        public static final int input_bank_info_divider_style = 0x7f0c002e;
        public static final int input_bank_info_style = 0x7f0c002d;
        public static final int input_password_style = 0x7f0c001e;
        public static final int input_phone_style = 0x7f0c001d;
        public static final int my_publish_order_detail_item = 0x7f0c0037;
        public static final int my_publish_order_detail_item_right = 0x7f0c0038;
        public static final int my_publish_order_detail_item_rly = 0x7f0c0036;
        public static final int pay_order_detail_item = 0x7f0c003a;
        public static final int pay_order_detail_item_right = 0x7f0c003b;
        public static final int pay_order_detail_item_rly = 0x7f0c0039;
        public static final int preview_checkbox = 0x7f0c0001;
        public static final int publish_order_detail_item = 0x7f0c003f;
        public static final int publish_order_detail_item_right = 0x7f0c0040;
        public static final int publish_order_detail_item_rly = 0x7f0c003e;
        public static final int rly_detail_item = 0x7f0c0027;
        public static final int rly_detail_item_boundary_line = 0x7f0c002c;
        public static final int rly_detail_item_content = 0x7f0c002b;
        public static final int rly_detail_item_left_img = 0x7f0c0028;
        public static final int rly_detail_item_left_txt = 0x7f0c0029;
        public static final int rly_detail_item_right_img = 0x7f0c002a;
        public static final int rly_trans_detail_item = 0x7f0c003d;
        public static final int rly_trans_detail_item_content = 0x7f0c003c;
        public static final int roomRatingBar = 0x7f0c0025;
        public static final int roomRatingBarSmall = 0x7f0c0026;
        public static final int select_dest_grid_style = 0x7f0c002f;
        public static final int share_icon_style = 0x7f0c001a;
        public static final int tooltip_bubble_text = 0x7f0c000e;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0c0043;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0c0044;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0c0042;
        public static final int umeng_socialize_divider = 0x7f0c004c;
        public static final int umeng_socialize_edit_padding = 0x7f0c004e;
        public static final int umeng_socialize_list_item = 0x7f0c004d;
        public static final int umeng_socialize_popup_dialog = 0x7f0c0046;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0c0045;
        public static final int umeng_socialize_shareboard_animation = 0x7f0c0049;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0c0048;
        public static final int umeng_socialize_dialog_animations = 0x7f0c0047;
    }
    public static final class string {

        public static final int txt_setting_usertype_trans=0x7f0b00ff;
        public static final int txt_setting_usertype_normal=0x7f0b0100;
        public static final int umeng_example_home_btn_plus=0x7f0b0252;
        public static final int umeng_socialize_back=0x7f0b0225;
        public static final int umeng_socialize_cancel_btn_str=0x7f0b0255;
        public static final int umeng_socialize_comment=0x7f0b0223;
        public static final int umeng_socialize_comment_detail=0x7f0b0224;
        public static final int umeng_socialize_content_hint=0x7f0b0254;
        public static final int umeng_socialize_friends=0x7f0b0227;
        public static final int umeng_socialize_img_des=0x7f0b0257;
        public static final int umeng_socialize_login=0x7f0b0232;
        public static final int umeng_socialize_login_qq=0x7f0b0231;
        public static final int umeng_socialize_msg_hor=0x7f0b022d;
        public static final int umeng_socialize_msg_min=0x7f0b022c;
        public static final int umeng_socialize_msg_sec=0x7f0b022b;
        public static final int umeng_socialize_near_At=0x7f0b0226;
        public static final int umeng_socialize_network_break_alert=0x7f0b0222;
        public static final int umeng_socialize_send=0x7f0b0228;
        public static final int umeng_socialize_send_btn_str=0x7f0b0256;
        public static final int umeng_socialize_share=0x7f0b0258;
        public static final int umeng_socialize_share_content=0x7f0b0230;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0b0251;
        public static final int umeng_socialize_text_authorize=0x7f0b0234;
        public static final int umeng_socialize_text_choose_account=0x7f0b0233;
        public static final int umeng_socialize_text_comment_hint=0x7f0b0238;
        public static final int umeng_socialize_text_douban_key=0x7f0b024e;
        public static final int umeng_socialize_text_friend_list=0x7f0b0239;
        public static final int umeng_socialize_text_loading_message=0x7f0b0248;
        public static final int umeng_socialize_text_login_fail=0x7f0b0237;
        public static final int umeng_socialize_text_qq_key=0x7f0b024b;
        public static final int umeng_socialize_text_qq_zone_key=0x7f0b024c;
        public static final int umeng_socialize_text_renren_key=0x7f0b024d;
        public static final int umeng_socialize_text_sina_key=0x7f0b024a;
        public static final int umeng_socialize_text_tencent_key=0x7f0b0249;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f0b023b;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0b023e;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0b023c;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0b023d;
        public static final int umeng_socialize_text_ucenter=0x7f0b0236;
        public static final int umeng_socialize_text_unauthorize=0x7f0b0235;
        public static final int umeng_socialize_text_visitor=0x7f0b023a;
        public static final int umeng_socialize_text_waitting=0x7f0b023f;
        public static final int umeng_socialize_text_waitting_message=0x7f0b0247;
        public static final int umeng_socialize_text_waitting_qq=0x7f0b0244;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0b0245;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0b0246;
        public static final int umeng_socialize_text_waitting_share=0x7f0b0253;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0b0240;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0b0241;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0b0242;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0b0243;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0b0250;
        public static final int umeng_socialize_text_weixin_key=0x7f0b024f;
        public static final int umeng_socialize_tip_blacklist=0x7f0b0229;
        public static final int umeng_socialize_tip_loginfailed=0x7f0b022a;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0b022e;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0b022f;
        public static final int txt_setting_feedback_title=0x7f0b00d7;
        public static final int txt_setting_feedback_desc=0x7f0b00d8;
        public static final int txt_setting_feedback_submit=0x7f0b00d9;
        public static final int txt_setting_bankinfo_title=0x7f0b00da;
        public static final int txt_setting_bankinfo_uname=0x7f0b00db;
        public static final int txt_setting_bankinfo_bname=0x7f0b00dc;
        public static final int txt_setting_bankinfo_number=0x7f0b00dd;
        public static final int txt_setting_bankinfo_warn=0x7f0b00de;
        public static final int txt_setting_bankinfo_submit=0x7f0b00df;
        public static final int txt_setting_bankinfo_uname_warm=0x7f0b00e0;
        public static final int txt_setting_bankinfo_bname_warm=0x7f0b00e1;
        public static final int txt_setting_bankinfo_cardnumber_warn=0x7f0b00e2;
        public static final int txt_setting_bankinfo_phone_warm=0x7f0b00e3;
        public static final int txt_setting_bind_newphone_title=0x7f0b00f6;
        public static final int txt_setting_bind_newphone_btn=0x7f0b00f7;
        public static final int txt_setting_change_pw=0x7f0b00f8;
        public static final int txt_setting_other_set=0x7f0b00f9;
        public static final int txt_setting_change_usertype=0x7f0b00fa;
        public static final int txt_setting_change_usertype_desc=0x7f0b00fe;
        public static final int txt_setting_feed_back=0x7f0b00fb;
        public static final int txt_setting_bind_phone=0x7f0b00f4;
        public static final int txt_setting_bind_phone_title=0x7f0b00f5;
        public static final int txt_setting_bind_title=0x7f0b00fd;
        public static final int txt_setting_btn_exit=0x7f0b00f2;
        public static final int txt_setting_cash_status=0x7f0b00ef;
        public static final int txt_setting_cash_remain=0x7f0b00f0;
        public static final int txt_setting_title=0x7f0b00f1;
        public static final int txt_setting_set_account=0x7f0b00f3;
        public static final int unavailable_network=0x7f0b007b;

        public static final int userinfo_lv_memberrank_gaoji=0x7f0b00ab;
        public static final int userinfo_bind_phone=0x7f0b00ac;
        public static final int userinfo_my_publish=0x7f0b00ad;
        public static final int userinfo_my_appraise=0x7f0b00ae;
        public static final int userinfo_setting=0x7f0b00af;
        public static final int userinfo_remain=0x7f0b00b0;
        public static final int userinfo_level=0x7f0b00b1;
        public static final int userinfo_edit_info_usertype_n=0x7f0b00c0;

        public static final int txt_setting_detail_title=0x7f0b00b2;
        public static final int txt_setting_detail_base=0x7f0b00b3;
        public static final int txt_setting_detail_head=0x7f0b00b4;
        public static final int txt_setting_detail_location=0x7f0b00b5;
        public static final int txt_setting_detail_language=0x7f0b00b6;
        public static final int txt_setting_detail_language_promote=0x7f0b0206;
        public static final int txt_setting_detail_name=0x7f0b00b7;
        public static final int txt_setting_detail_gender=0x7f0b00b8;
        public static final int txt_setting_detail_age=0x7f0b00b9;
        public static final int txt_setting_detail_birthyear=0x7f0b00ba;
        public static final int txt_setting_detail_education=0x7f0b00bb;
        public static final int txt_setting_detail_introduce=0x7f0b00bc;
        public static final int txt_setting_detail_bankaccount=0x7f0b00bd;
        public static final int txt_setting_detail_bankcard=0x7f0b00be;
        public static final int txt_setting_detail_cmpname=0x7f0b00bf;

        public static final int userinfo_edit_titlebar_savebtn=0x7f0b00cd;
        public static final int userinfo_edit_gender_man=0x7f0b00ce;
        public static final int userinfo_edit_gender_women=0x7f0b00cf;
        public static final int userinfo_edit_info_usertype_t=0x7f0b00c1;
        public static final int userinfo_name_title=0x7f0b00c3;
        public static final int userinfo_company_name_title=0x7f0b00c4;
        public static final int userinfo_introduce_title=0x7f0b00c5;
        public static final int userinfo_education_title=0x7f0b00c6;
        public static final int userinfo_toast_hint=0x7f0b00c2;
        public static final int userinfo_name_hint=0x7f0b00c7;
        public static final int userinfo_company_hint=0x7f0b00c8;
        public static final int userinfo_introduce_hint=0x7f0b00ca;
        public static final int userinfo_introduce_hint_cpy=0x7f0b00cb;
        public static final int userinfo_education_hint=0x7f0b00c9;
        public static final int userinfo_bankaccount_hint=0x7f0b00cc;
        public static final int txt_setting_bankcash_title=0x7f0b00e4;
        public static final int txt_setting_bankcash_hint=0x7f0b00e8;
        public static final int txt_setting_bankcash_us=0x7f0b00eb;
        public static final int txt_setting_bankcash_warn=0x7f0b00ec;
        public static final int txt_setting_bankcash_frozen=0x7f0b00e7;
        public static final int txt_setting_bankcash_record=0x7f0b00e5;

        public static final int userinfo_should_fill_info_t=0x7f0b00d0;
        public static final int userinfo_should_fill_info_n=0x7f0b00d1;

        public static final int txt_translator_detail_title=0x7f0b0186;
        public static final int txt_trans_detail_appraise=0x7f0b018d;
        public static final int txt_trans_detail_appraise_user=0x7f0b018e;
        public static final int txt_trans_detail_appraise_user_warn=0x7f0b018f;
        public static final int txt_trans_detail_trans_appraise_title=0x7f0b0194;
        public static final int txt_trans_detail_more_appraise=0x7f0b0193;
        public static final int txt_trans_detail_no_pay=0x7f0b0192;
        public static final int txt_trans_detail_go_pay=0x7f0b0191;

        public static final int txt_trans_detail_add_fav=0x7f0b0190;
        public static final int txt_trans_detail_cancel_fav_succ=0x7f0b0219;
        public static final int txt_trans_detail_add_fav_succ=0x7f0b0195;

        public static final int txt_trans_detail_base=0x7f0b0188;
        public static final int txt_trans_detail_level=0x7f0b0189;
        public static final int txt_trans_detail_lang=0x7f0b018a;
        public static final int txt_trans_detail_education=0x7f0b018b;
        public static final int txt_trans_detail_intro=0x7f0b018c;

        public static final int txt_trans_user_detail_title=0x7f0b0187;

        public static final int user_info_complete_alert = 0x7f0b020b;
        public static final int user_info_complete_alert_unfinish = 0x7f0b020c;

        public static final int txt_setting_realname_camera=0x7f0b01e6;
        public static final int txt_setting_realname_camera_take_photo=0x7f0b01e7;
        public static final int txt_setting_realname_camera_select_image=0x7f0b01e8;
        public static final int txt_setting_realname_submit=0x7f0b01e9;

        public static final int txt_trans_pay_order_title=0x7f0b0196;
        public static final int txt_trans_pay_order_detail=0x7f0b0197;
        public static final int txt_trans_pay_order_detail_ordernum=0x7f0b0198;
        public static final int txt_trans_pay_order_detail_amount=0x7f0b0199;
        public static final int txt_trans_pay_order_detail_trans=0x7f0b019a;
        public static final int txt_trans_pay_order_detail_lang=0x7f0b019b;
        public static final int txt_trans_pay_order_detail_starttime=0x7f0b019c;
        public static final int txt_trans_pay_order_detail_address=0x7f0b019d;
        public static final int txt_trans_pay_order_alipay=0x7f0b019e;
        public static final int txt_trans_pay_order_webchat=0x7f0b019f;

        public static final int txt_trans_recv_list_filter_all=0x7f0b01a0;
        public static final int txt_trans_recv_list_filter_fav=0x7f0b01a1;
        public static final int txt_trans_recv_order_list_title=0x7f0b01a2;
        public static final int txt_trans_recv_order_price=0x7f0b01a3;
        public static final int txt_trans_recv_order_time=0x7f0b01a4;
        public static final int txt_trans_recv_order_lang=0x7f0b01a5;
        public static final int txt_trans_recv_order_address=0x7f0b01a6;
        public static final int txt_trans_recv_order_btn_recv=0x7f0b01a7;
        public static final int txt_trans_recv_order_btn_wait=0x7f0b01a8;
        public static final int txt_trans_recv_order_recv_succ=0x7f0b01a9;

        public static final int update=0x7f0b01f5;
        public static final int update_current_version_code=0x7f0b01ed;
        public static final int update_current_version_name=0x7f0b01ec;
        public static final int update_downloading=0x7f0b01f7;
        public static final int update_find_new_version=0x7f0b01f1;
        public static final int update_later=0x7f0b01f6;
        public static final int update_newest_version=0x7f0b01f0;
        public static final int update_server_version_code=0x7f0b01ee;
        public static final int update_server_version_name=0x7f0b01ef;
        public static final int update_should_update=0x7f0b01f2;
        public static final int update_should_update_inforce=0x7f0b01f3;
        public static final int update_software=0x7f0b01f4;
        public static final int update_wait=0x7f0b01f8;

        public static final int userinfo_tv_edit=0x7f0b01e3;
    }

    public static final class styleable {
        public static final int ASLockPatternView_aspect = 0;
        public static final int ASLockPatternView[] = { 0x7f01000f };

        public static final int[] AsyncImageView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
        public static final int AsyncImageView_RCMinShortSideSize=0;
        public static final int AsyncImageView_RCCornerRadius=1;
        public static final int AsyncImageView_RCShape=2;
        public static final int AsyncImageView_RCDefDrawable=3;


        public static final int[] CircleImageView = { 0x7f010023, 0x7f010024, 0x7f010025 };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;

        public static final int[] RoundImageView = { 0x7f010026, 0x7f010027 };
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_type = 1;

        public static final int[] com_facebook_like_view = { 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033 };
        public static final int[] com_facebook_login_view = { 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b };
        public static final int[] com_facebook_profile_picture_view = { 0x7f01002c, 0x7f01002d };
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;

        public static final int InputView[] = { 0x7f010004 };
        public static final int InputView_RCStyle = 0;



        public static final int RCViewFlow[] = { 0x7f010005 };
        public static final int RCViewFlow_RCSideBuffer = 0;
        public static final int RCCircleFlowIndicator[] = { 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };
        public static final int RCCircleFlowIndicator_RCActiveColor = 0;
        public static final int RCCircleFlowIndicator_RCActiveType = 7;
        public static final int RCCircleFlowIndicator_RCCentered = 4;
        public static final int RCCircleFlowIndicator_RCFadeOut = 5;
        public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
        public static final int RCCircleFlowIndicator_RCInactiveType = 6;
        public static final int RCCircleFlowIndicator_RCRadius = 2;
        public static final int RCCircleFlowIndicator_RCSnap = 8;
        public static final int RCCircleFlowIndicator_RCSpacing = 3;
        public static final int[] PullToRefresh = { 0x7f010010, 0x7f010011,
                0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021, 0x7f010022 };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }

}
