package com.cyvadex.jihewanguo.xingxuan;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bg_login = 2130968609;

    public static int bg_permission = 2130968610;

    public static int bg_white = 2130968611;

    public static int dialog_title = 2130968620;

    public static int login_account_input = 2130968632;

    public static int lwsdk_loading_solid_color = 2130968633;

    public static int sdk_color = 2130968658;

    public static int text_main = 2130968669;

    public static int view_grey = 2130968746;
  }

  public static final class dimen {
    private dimen() {}

    public static int account_more_height = 2131034190;

    public static int button_margin = 2131034191;

    public static int button_radius = 2131034192;

    public static int change_account_height = 2131034193;

    public static int change_account_pb = 2131034194;

    public static int change_account_radius = 2131034195;

    public static int change_login_layout_height = 2131034196;

    public static int dialog_login_padding_side = 2131034204;

    public static int dialog_login_title_size = 2131034205;

    public static int edit_size = 2131034208;

    public static int edit_top_margin = 2131034209;

    public static int et_height = 2131034210;

    public static int et_height_p10 = 2131034211;

    public static int et_width = 2131034212;

    public static int icon_padding = 2131034223;

    public static int layout_height = 2131034227;

    public static int layout_margin = 2131034228;

    public static int layout_margin_bottom = 2131034229;

    public static int layout_margin_top = 2131034230;

    public static int layout_width = 2131034231;

    public static int loading_size = 2131034232;

    public static int login_bottom_margin = 2131034233;

    public static int login_button_height = 2131034234;

    public static int login_button_text_size = 2131034235;

    public static int login_protocol_height = 2131034236;

    public static int login_red_line_margin = 2131034237;

    public static int login_title_top_margin = 2131034238;

    public static int login_type_size = 2131034239;

    public static int lwsdk_float_item_margin_left = 2131034240;

    public static int lwsdk_float_move_small_size = 2131034241;

    public static int lwsdk_float_remove_h = 2131034242;

    public static int lwsdk_float_view_size = 2131034243;

    public static int lwsdk_size_110 = 2131034244;

    public static int lwsdk_size_12 = 2131034245;

    public static int lwsdk_size_4 = 2131034246;

    public static int lwsdk_size_46 = 2131034247;

    public static int lwsdk_size_8 = 2131034248;

    public static int lwsdk_size_logo = 2131034249;

    public static int permission_height = 2131034265;

    public static int pop_account_more_height = 2131034266;

    public static int protocol_size = 2131034267;

    public static int rectangle_layout_height = 2131034268;

    public static int register_account_pwd_height = 2131034269;

    public static int register_tip = 2131034270;

    public static int text_size_main = 2131034271;

    public static int text_size_title = 2131034272;

    public static int web_view_round = 2131034286;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_base = 2131099734;

    public static int bg_bitmap = 2131099735;

    public static int bg_bt_change_account = 2131099736;

    public static int bg_bt_no = 2131099737;

    public static int bg_bt_sms_code = 2131099738;

    public static int bg_bt_yes = 2131099739;

    public static int bg_change_account = 2131099740;

    public static int bg_edit = 2131099741;

    public static int bg_permission = 2131099742;

    public static int cb_protocol = 2131099751;

    public static int ic_back = 2131099753;

    public static int ic_dismiss_pwd = 2131099754;

    public static int ic_view_pwd = 2131099755;

    public static int login_background = 2131099758;

    public static int lwsdk_load = 2131099759;

    public static int lwsdk_loading_anim = 2131099760;

    public static int lwsdk_loading_bg = 2131099761;

    public static int lwsdk_logo = 2131099762;

    public static int lwsdk_my_icon_back = 2131099763;

    public static int lwsdk_my_icon_close = 2131099764;

    public static int lwsdk_rounded_corner_background = 2131099765;

    public static int lwsdk_sdk_float_icon = 2131099766;

    public static int lwsdk_shape = 2131099767;

    public static int wx_icon = 2131099938;
  }

  public static final class id {
    private id() {}

    public static int bt_bind_close = 2131165257;

    public static int bt_bind_go = 2131165258;

    public static int bt_exit_no = 2131165259;

    public static int bt_exit_yes = 2131165260;

    public static int bt_fp_next = 2131165261;

    public static int bt_login_getsmscode = 2131165262;

    public static int bt_login_has_account = 2131165263;

    public static int bt_login_register = 2131165264;

    public static int bt_lp_t_login = 2131165265;

    public static int bt_lr_t_login = 2131165266;

    public static int bt_ls_getsmscode = 2131165267;

    public static int bt_ls_go_password_login = 2131165268;

    public static int bt_ls_goregister = 2131165269;

    public static int bt_ls_login = 2131165270;

    public static int bt_ls_t_login = 2131165271;

    public static int bt_na_change_account = 2131165272;

    public static int bt_na_exit = 2131165273;

    public static int bt_pp_agree = 2131165274;

    public static int bt_pp_disagree = 2131165275;

    public static int bt_rp_confirm = 2131165276;

    public static int bt_tourist_close = 2131165277;

    public static int bt_tourist_save = 2131165278;

    public static int bt_vn_submit = 2131165279;

    public static int bt_wx_login = 2131165280;

    public static int bt_wx_other_login = 2131165281;

    public static int cb_privacy = 2131165284;

    public static int et_fp_account = 2131165307;

    public static int et_login_password = 2131165308;

    public static int et_login_phone = 2131165309;

    public static int et_login_smscode = 2131165310;

    public static int et_lp_account = 2131165311;

    public static int et_lp_forget = 2131165312;

    public static int et_lp_go_smslogin = 2131165313;

    public static int et_lp_goregister = 2131165314;

    public static int et_lp_login = 2131165315;

    public static int et_lp_password = 2131165316;

    public static int et_ls_phone = 2131165317;

    public static int et_ls_smscode = 2131165318;

    public static int et_rp_password = 2131165319;

    public static int et_rp_password_confirm = 2131165320;

    public static int et_rp_smscode = 2131165321;

    public static int et_vn_code = 2131165322;

    public static int et_vn_name = 2131165323;

    public static int float_imageView = 2131165327;

    public static int iv_fp_back = 2131165342;

    public static int iv_pd_back = 2131165343;

    public static int iv_rp_back = 2131165345;

    public static int iv_rp_vb1 = 2131165346;

    public static int iv_rp_vb2 = 2131165347;

    public static int lay_login_wx = 2131165348;

    public static int lay_lp_wx = 2131165349;

    public static int lay_lp_wx_view = 2131165350;

    public static int lay_lr_wx_view = 2131165351;

    public static int lay_ls_wx = 2131165352;

    public static int lay_ls_wx_view = 2131165353;

    public static int loading_progressBar = 2131165362;

    public static int pb_pd = 2131165381;

    public static int progressBar = 2131165385;

    public static int tv_agree_p = 2131165463;

    public static int tv_ca_change_account = 2131165469;

    public static int tv_ca_tips = 2131165470;

    public static int tv_drag_tip = 2131165471;

    public static int tv_pd_title = 2131165474;

    public static int tv_permission = 2131165475;

    public static int tv_pp_tips = 2131165478;

    public static int tv_rp_getsmscode = 2131165479;

    public static int tv_rp_tips = 2131165480;

    public static int tv_toast_tips = 2131165481;

    public static int tv_tourist_account = 2131165482;

    public static int webView = 2131165487;

    public static int wv_pd_wv = 2131165490;
  }

  public static final class layout {
    private layout() {}

    public static int dialog_bind_account_tips = 2131361823;

    public static int dialog_change_account = 2131361824;

    public static int dialog_exit = 2131361825;

    public static int dialog_find_password = 2131361826;

    public static int dialog_login_password = 2131361827;

    public static int dialog_login_register = 2131361828;

    public static int dialog_login_smscode = 2131361829;

    public static int dialog_login_weixin = 2131361830;

    public static int dialog_nonage = 2131361831;

    public static int dialog_privacy = 2131361832;

    public static int dialog_privacy_detail = 2131361833;

    public static int dialog_request_permission = 2131361834;

    public static int dialog_reset_password = 2131361835;

    public static int dialog_toast = 2131361836;

    public static int dialog_tourist_account_tips = 2131361837;

    public static int dialog_v_name = 2131361838;

    public static int layout_agree_privacy = 2131361839;

    public static int lwsdk_float_remove_view = 2131361841;

    public static int lwsdk_float_view = 2131361842;

    public static int lwsdk_loading_layout = 2131361843;

    public static int lwsdk_login = 2131361844;

    public static int lwsdk_wview = 2131361845;
  }

  public static final class string {
    private string() {}

    public static int bt_agree = 2131558428;

    public static int bt_bind_account = 2131558429;

    public static int bt_bind_close = 2131558430;

    public static int bt_confirm_pw = 2131558431;

    public static int bt_disagree = 2131558432;

    public static int bt_next = 2131558433;

    public static int bt_saving_close = 2131558434;

    public static int bt_saving_go = 2131558435;

    public static int bt_submit = 2131558436;

    public static int bt_tourist_login = 2131558437;

    public static int bt_wx_one_login = 2131558438;

    public static int bt_wx_other_login = 2131558439;

    public static int change_account = 2131558440;

    public static int change_account_loading = 2131558441;

    public static int child_protect_protocol = 2131558442;

    public static int dialog_change_account = 2131558443;

    public static int exit_game_tips = 2131558444;

    public static int find_p_title = 2131558445;

    public static int login_account = 2131558450;

    public static int login_forget = 2131558451;

    public static int login_get_sms_code = 2131558452;

    public static int login_go_code_login = 2131558453;

    public static int login_go_password_login = 2131558454;

    public static int login_go_register = 2131558455;

    public static int login_password = 2131558456;

    public static int login_phone = 2131558457;

    public static int login_sms_code = 2131558458;

    public static int login_submit = 2131558459;

    public static int login_txt = 2131558460;

    public static int lwsdk_drag_tip = 2131558461;

    public static int lwsdk_loading = 2131558462;

    public static int nonage_exit = 2131558463;

    public static int nonage_main = 2131558464;

    public static int nonage_title = 2131558465;

    public static int policy_text = 2131558466;

    public static int policy_title = 2131558467;

    public static int privacy_title = 2131558468;

    public static int reading_tips = 2131558469;

    public static int register_go_login = 2131558470;

    public static int register_login_submit = 2131558471;

    public static int reset_code_password = 2131558472;

    public static int reset_code_password_confirm = 2131558473;

    public static int reset_code_tips = 2131558474;

    public static int reset_code_title = 2131558475;

    public static int text_privacy_cb = 2131558478;

    public static int third_sdk_info = 2131558479;

    public static int tips_bind_account = 2131558480;

    public static int tips_bind_account2 = 2131558481;

    public static int tips_exit_cancel = 2131558482;

    public static int tips_exit_main = 2131558483;

    public static int tips_exit_yes = 2131558484;

    public static int tips_has_empty = 2131558485;

    public static int tips_no_agree = 2131558486;

    public static int tips_no_phone = 2131558487;

    public static int tips_password_different = 2131558488;

    public static int tips_password_error = 2131558489;

    public static int tips_permission1 = 2131558490;

    public static int tips_permission2 = 2131558491;

    public static int tips_permission3 = 2131558492;

    public static int tips_permission4 = 2131558493;

    public static int tips_reset_suc = 2131558494;

    public static int tips_saving_account = 2131558495;

    public static int tips_saving_title = 2131558496;

    public static int tips_saving_title2 = 2131558497;

    public static int tips_sms_code_already = 2131558498;

    public static int tips_sms_code_invalid = 2131558499;

    public static int tips_title = 2131558500;

    public static int tips_v_name_suc = 2131558501;

    public static int user_agreement_link = 2131558661;

    public static int user_privacy_link = 2131558662;

    public static int v_name_code = 2131558663;

    public static int v_name_code_tips = 2131558664;

    public static int v_name_name = 2131558665;

    public static int v_name_name_tips = 2131558666;

    public static int v_name_tips = 2131558667;

    public static int v_name_title = 2131558668;

    public static int wx_login = 2131558669;

    public static int wx_login_register = 2131558670;

    public static int wx_one_login = 2131558671;
  }

  public static final class style {
    private style() {}

    public static int Button_no = 2131624100;

    public static int Button_yes = 2131624101;

    public static int Dialog_Base = 2131624103;

    public static int Dialog_EditText = 2131624104;

    public static int Dialog_EditText_Tip = 2131624105;

    public static int Dialog_Text_Main = 2131624106;

    public static int Dialog_Text_Title = 2131624107;

    public static int EditText_layout = 2131624116;

    public static int EditText_style = 2131624117;

    public static int Theme_Login = 2131624240;

    public static int View_Dividing_Line = 2131624242;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2131755010;

    public static int pangle_file_paths = 2131755011;
  }
}
