package jp.ixmevo.android.kodokunatatakai;

public final class R {

    public static final class anim {
        public static final int fade = 2130968576;
        public static final int fade_in = 2130968577;
        public static final int fade_out = 2130968578;
        public static final int fadehide = 2130968579;
        public static final int slide_in_left = 2130968580;
        public static final int slide_in_right = 2130968581;
        public static final int slide_out_left = 2130968582;
        public static final int slide_out_right = 2130968583;
    }

    public static final class attr {
        public static final int AAMSZ = 2130771971;
        public static final int ADDEDPARAMS = 2130771973;
        public static final int ADSERVER = 2130771968;
        public static final int AREA = 2130771970;
        public static final int CPC = 2130771972;
        public static final int ROTATION_INTERVAL = 2130771975;
        public static final int ROTATION_NUM = 2130771974;
        public static final int SITE = 2130771969;
        public static final int backgroundColor = 2130771976;
        public static final int refreshAnimation = 2130771978;
        public static final int requestInterval = 2130771977;
        public static final int testMode = 2130771980;
        public static final int visibility = 2130771979;
    }

    public static final class color {
        public static final int black = 2131165191;
        public static final int blue = 2131165194;
        public static final int com_lanvanex_konect_sdk_blue = 2131165211;
        public static final int com_lanvanex_konect_sdk_dark = 2131165209;
        public static final int com_lanvanex_konect_sdk_gray = 2131165206;
        public static final int com_lanvanex_konect_sdk_green = 2131165210;
        public static final int com_lanvanex_konect_sdk_light = 2131165207;
        public static final int com_lanvanex_konect_sdk_lightgray = 2131165208;
        public static final int com_lanvanex_konect_sdk_transparent = 2131165204;
        public static final int com_lanvanex_konect_sdk_white = 2131165205;
        public static final int dark_slate_gray = 2131165188;
        public static final int filter_active = 2131165198;
        public static final int gray_1 = 2131165190;
        public static final int gray_2 = 2131165189;
        public static final int purple = 2131165195;
        public static final int red = 2131165200;
        public static final int rm_black = 2131165186;
        public static final int rm_transparent = 2131165187;
        public static final int rm_white = 2131165185;
        public static final int select_view_bg = 2131165199;
        public static final int st_default = 2131165197;
        public static final int st_pressed = 2131165196;
        public static final int tomato = 2131165193;
        public static final int transparent_screen = 2131165184;
        public static final int white = 2131165192;
        public static final int white_transparent = 2131165201;
        public static final int yellow = 2131165202;
        public static final int yellow_2 = 2131165203;
    }

    public static final class dimen {
        public static final int footer_height = 2131230721;
        public static final int footer_line_width = 2131230722;
        public static final int header_height = 2131230720;
        public static final int info_margin_top = 2131230732;
        public static final int lose_margin_top = 2131230727;
        public static final int pause_margin_top = 2131230729;
        public static final int ranking_margin_top = 2131230725;
        public static final int ranking_testsize = 2131230726;
        public static final int result_button_margin_left = 2131230734;
        public static final int result_margin_top = 2131230733;
        public static final int top_adv_margin = 2131230723;
        public static final int top_button_margin = 2131230724;
        public static final int top_margin_left = 2131230730;
        public static final int top_margin_right = 2131230731;
        public static final int win_margin_top = 2131230728;
    }

    public static final class drawable {
        public static final int animate_feat_top = 2130837504;
        public static final int banner_close = 2130837505;
        public static final int bg_frame = 2130837506;
        public static final int bg_round = 2130837507;
        public static final int btn_line = 2130837508;
        public static final int btn_line_selected = 2130837509;
        public static final int btn_rankin_back = 2130837510;
        public static final int btn_rankin_score_center = 2130837511;
        public static final int btn_result_gamefeat = 2130837512;
        public static final int btn_result_go_top = 2130837513;
        public static final int btn_result_line = 2130837514;
        public static final int btn_result_replay = 2130837515;
        public static final int btn_result_vitalify = 2130837516;
        public static final int btn_top_gamefeat = 2130837517;
        public static final int btn_top_info = 2130837518;
        public static final int btn_top_manual = 2130837519;
        public static final int btn_top_play = 2130837520;
        public static final int btn_top_rankin = 2130837521;
        public static final int btn_top_review = 2130837522;
        public static final int btn_top_twitter = 2130837523;
        public static final int btn_top_vitalify = 2130837524;
        public static final int com_lanvanex_konect_sdk_selector_button_negative = 2130837525;
        public static final int com_lanvanex_konect_sdk_selector_button_positive = 2130837526;
        public static final int com_lanvanex_konect_sdk_shadow = 2130837527;
        public static final int com_lanvanex_konect_sdk_shape_button_negative_default = 2130837528;
        public static final int com_lanvanex_konect_sdk_shape_button_negative_pressed = 2130837529;
        public static final int com_lanvanex_konect_sdk_shape_button_positive_default = 2130837530;
        public static final int com_lanvanex_konect_sdk_shape_button_positive_pressed = 2130837531;
        public static final int com_lanvanex_konect_sdk_shape_header = 2130837532;
        public static final int full_line = 2130837533;
        public static final int ic_launcher = 2130837534;
        public static final int icon = 2130837535;
        public static final int info_bg = 2130837536;
        public static final int manual = 2130837537;
        public static final int mrd_asta_wall_bg = 2130837538;
        public static final int mrd_asta_wall_bgx = 2130837539;
        public static final int mrd_asta_wall_highlight = 2130837540;
        public static final int mrd_asta_wall_icon_attention = 2130837541;
        public static final int mrd_asta_wall_icon_back = 2130837542;
        public static final int mrd_asta_wall_icon_backx = 2130837543;
        public static final int mrd_asta_wall_icon_recommend = 2130837544;
        public static final int mrd_asta_wall_text_title = 2130837545;
        public static final int rankin = 2130837546;
        public static final int ranking_back = 2130837547;
        public static final int ranking_back_selected = 2130837548;
        public static final int ranking_background = 2130837549;
        public static final int ranking_score_center = 2130837550;
        public static final int ranking_score_center_selected = 2130837551;
        public static final int ranking_score_frame = 2130837552;
        public static final int result_background = 2130837553;
        public static final int result_bad = 2130837554;
        public static final int result_best = 2130837555;
        public static final int result_btn_restart = 2130837556;
        public static final int result_btn_restart_selected = 2130837557;
        public static final int result_btn_top = 2130837558;
        public static final int result_btn_top_selected = 2130837559;
        public static final int result_frame = 2130837560;
        public static final int result_gamefeat = 2130837561;
        public static final int result_gamefeat_selected = 2130837562;
        public static final int result_good = 2130837563;
        public static final int result_normal = 2130837564;
        public static final int result_vfa_game = 2130837565;
        public static final int result_vfa_game_selected = 2130837566;
        public static final int sound_off = 2130837567;
        public static final int sound_on = 2130837568;
        public static final int splash_bg = 2130837569;
        public static final int top_background = 2130837570;
        public static final int top_feat_animate1 = 2130837571;
        public static final int top_feat_animate2 = 2130837572;
        public static final int top_gamefeat = 2130837573;
        public static final int top_gamefeat_selected = 2130837574;
        public static final int top_info = 2130837575;
        public static final int top_info_selected = 2130837576;
        public static final int top_manual = 2130837577;
        public static final int top_manual_selected = 2130837578;
        public static final int top_rankin = 2130837579;
        public static final int top_rankin_selected = 2130837580;
        public static final int top_review = 2130837581;
        public static final int top_review_selected = 2130837582;
        public static final int top_start = 2130837583;
        public static final int top_start_selected = 2130837584;
        public static final int top_twitter = 2130837585;
        public static final int top_twitter_selected = 2130837586;
        public static final int top_vfa_game = 2130837587;
        public static final int top_vfa_game_selected = 2130837588;
    }

    public static final class id {
        public static final int ads = 2131427336;
        public static final int brightness_level = 2131427402;
        public static final int btnGameFeatSdk = 2131427395;
        public static final int btnGoTop = 2131427396;
        public static final int btnLine = 2131427399;
        public static final int btnRanking = 2131427406;
        public static final int btnRestart = 2131427394;
        public static final int btnStart = 2131427407;
        public static final int btnTwitter = 2131427398;
        public static final int btnVfaGame = 2131427397;
        public static final int btn_adv_1 = 2131427412;
        public static final int btn_adv_2 = 2131427410;
        public static final int btn_adv_3 = 2131427409;
        public static final int btn_adv_4 = 2131427411;
        public static final int btn_adv_5 = 2131427408;
        public static final int btn_back_rank = 2131427361;
        public static final int btn_dialog_seekbar_cancel = 2131427405;
        public static final int btn_dialog_seekbar_ok = 2131427404;
        public static final int btn_score_center_rank = 2131427360;
        public static final int cancel = 2131427374;
        public static final int com_lanvanex_konect_sdk_notification_popup = 2131427362;
        public static final int com_lanvanex_konect_sdk_notification_popup_button_negative = 2131427366;
        public static final int com_lanvanex_konect_sdk_notification_popup_button_positive = 2131427367;
        public static final int com_lanvanex_konect_sdk_notification_popup_icon = 2131427363;
        public static final int com_lanvanex_konect_sdk_notification_popup_name = 2131427364;
        public static final int com_lanvanex_konect_sdk_notification_popup_text = 2131427365;
        public static final int edtScore = 2131427330;
        public static final int endGame = 2131427329;
        public static final int imageView1 = 2131427393;
        public static final int img_animate_feat = 2131427400;
        public static final int info = 2131427372;
        public static final int infoContent_tv = 2131427332;
        public static final int layout_imageView1 = 2131427392;
        public static final int manual = 2131427369;
        public static final int mrd_asta_wall_icon1 = 2131427376;
        public static final int mrd_asta_wall_icon10 = 2131427385;
        public static final int mrd_asta_wall_icon11 = 2131427386;
        public static final int mrd_asta_wall_icon12 = 2131427387;
        public static final int mrd_asta_wall_icon2 = 2131427377;
        public static final int mrd_asta_wall_icon3 = 2131427378;
        public static final int mrd_asta_wall_icon4 = 2131427379;
        public static final int mrd_asta_wall_icon5 = 2131427380;
        public static final int mrd_asta_wall_icon6 = 2131427381;
        public static final int mrd_asta_wall_icon7 = 2131427382;
        public static final int mrd_asta_wall_icon8 = 2131427383;
        public static final int mrd_asta_wall_icon9 = 2131427384;
        public static final int mrd_asta_wall_loading = 2131427388;
        public static final int mrd_asta_wall_progressbar = 2131427389;
        public static final int mrd_asta_wall_title = 2131427375;
        public static final int ok = 2131427373;
        public static final int panel = 2131427401;
        public static final int parent = 2131427328;
        public static final int pauseGame = 2131427331;
        public static final int pointText1 = 2131427347;
        public static final int pointText2 = 2131427350;
        public static final int pointText3 = 2131427353;
        public static final int pointText4 = 2131427356;
        public static final int pointText5 = 2131427359;
        public static final int rank_img1 = 2131427345;
        public static final int rank_img2 = 2131427348;
        public static final int rank_img3 = 2131427351;
        public static final int rank_img4 = 2131427354;
        public static final int rank_img5 = 2131427357;
        public static final int relativeLayout1 = 2131427344;
        public static final int reset = 2131427370;
        public static final int result_frame = 2131427390;
        public static final int resume = 2131427368;
        public static final int score1 = 2131427346;
        public static final int score2 = 2131427349;
        public static final int score3 = 2131427352;
        public static final int score4 = 2131427355;
        public static final int score5 = 2131427358;
        public static final int seek = 2131427403;
        public static final int title = 2131427371;
        public static final int top_layout = 2131427335;
        public static final int tvScore = 2131427391;
        public static final int tv_manual_line1 = 2131427337;
        public static final int tv_manual_line2 = 2131427338;
        public static final int tv_manual_line3 = 2131427339;
        public static final int tv_manual_line4 = 2131427340;
        public static final int tv_manual_line5 = 2131427341;
        public static final int tv_manual_line6 = 2131427342;
        public static final int tv_manual_line7 = 2131427343;
        public static final int url1 = 2131427333;
        public static final int url2 = 2131427334;
    }

    public static final class layout {
        public static final int activity_game = 2130903040;
        public static final int activity_info = 2130903041;
        public static final int activity_manual = 2130903042;
        public static final int activity_manual_string_frame = 2130903043;
        public static final int activity_ranking_480 = 2130903044;
        public static final int activity_ranking_720 = 2130903045;
        public static final int activity_result_480 = 2130903046;
        public static final int activity_result_720 = 2130903047;
        public static final int activity_splash = 2130903048;
        public static final int activity_top = 2130903049;
        public static final int com_lanvanex_konect_sdk_notification_popup = 2130903050;
        public static final int dialog_pause = 2130903051;
        public static final int dialog_twitter = 2130903052;
        public static final int mrd_asta_wall = 2130903053;
        public static final int mrd_asta_wall_icon_large = 2130903054;
        public static final int mrd_asta_wall_icon_medium = 2130903055;
        public static final int mrd_asta_wall_icon_small = 2130903056;
        public static final int mrd_asta_wall_l = 2130903057;
        public static final int result_body_480 = 2130903058;
        public static final int result_body_720 = 2130903059;
        public static final int seekbar = 2130903060;
        public static final int top = 2130903061;
        public static final int top_body = 2130903062;
        public static final int top_frame = 2130903063;
    }

    public static final class raw {
        public static final int background_music = 2131099648;
        public static final int effect_demo = 2131099649;
    }

    public static final class string {
        public static final int app_name = 2131296259;
        public static final int back_to_menu = 2131296275;
        public static final int button_cancel = 2131296258;
        public static final int button_save = 2131296257;
        public static final int button_start_title = 2131296279;
        public static final int com_lanvanex_konect_sdk_notification_popup_button_negative = 2131296302;
        public static final int com_lanvanex_konect_sdk_notification_popup_button_positive = 2131296303;
        public static final int com_lanvanex_konect_sdk_place_holder = 2131296301;
        public static final int five = 2131296272;
        public static final int four = 2131296271;
        public static final int hello_world = 2131296260;
        public static final int info = 2131296265;
        public static final int loseThis = 2131296283;
        public static final int lose_string = 2131296290;
        public static final int manual = 2131296264;
        public static final int manual_string = 2131296293;
        public static final int manual_string_line1 = 2131296294;
        public static final int manual_string_line2 = 2131296295;
        public static final int manual_string_line3 = 2131296296;
        public static final int manual_string_line4 = 2131296297;
        public static final int manual_string_line5 = 2131296298;
        public static final int manual_string_line6 = 2131296299;
        public static final int manual_string_line7 = 2131296300;
        public static final int menu_settings = 2131296261;
        public static final int one = 2131296268;
        public static final int opponent = 2131296280;
        public static final int play_again = 2131296274;
        public static final int player = 2131296281;
        public static final int rankin = 2131296273;
        public static final int ranking = 2131296263;
        public static final int result_explain = 2131296285;
        public static final int result_input_name = 2131296286;
        public static final int result_input_name_explain = 2131296287;
        public static final int result_title = 2131296284;
        public static final int result_title_btn_restart = 2131296289;
        public static final int result_title_btn_shareurl = 2131296288;
        public static final int scene_string = 2131296292;
        public static final int score_center = 2131296266;
        public static final int score_define = 2131296267;
        public static final int start = 2131296262;
        public static final int string_volume_level = 2131296256;
        public static final int textview_countdown_msec = 2131296278;
        public static final int textview_countdown_title = 2131296277;
        public static final int textview_header_title = 2131296276;
        public static final int three = 2131296270;
        public static final int two = 2131296269;
        public static final int winThis = 2131296282;
        public static final int win_string = 2131296291;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int GameFeatDialog = 2131361794;
        public static final int image_button_style = 2131361795;
    }

    public static final class styleable {
        public static final int jp_co_dac_smarti_android_AAMSZ = 3;
        public static final int jp_co_dac_smarti_android_ADDEDPARAMS = 5;
        public static final int jp_co_dac_smarti_android_ADSERVER = 0;
        public static final int jp_co_dac_smarti_android_AREA = 2;
        public static final int jp_co_dac_smarti_android_CPC = 4;
        public static final int jp_co_dac_smarti_android_ROTATION_INTERVAL = 7;
        public static final int jp_co_dac_smarti_android_ROTATION_NUM = 6;
        public static final int jp_co_dac_smarti_android_SITE = 1;
        public static final int mediba_ad_sdk_android_MasAdView_backgroundColor = 0;
        public static final int mediba_ad_sdk_android_MasAdView_refreshAnimation = 2;
        public static final int mediba_ad_sdk_android_MasAdView_requestInterval = 1;
        public static final int mediba_ad_sdk_android_MasAdView_testMode = 4;
        public static final int mediba_ad_sdk_android_MasAdView_visibility = 3;
        public static final int[] jp_co_dac_smarti_android = {R.attr.ADSERVER, R.attr.SITE, R.attr.AREA, R.attr.AAMSZ, R.attr.CPC, R.attr.ADDEDPARAMS, R.attr.ROTATION_NUM, R.attr.ROTATION_INTERVAL};
        public static final int[] mediba_ad_sdk_android_MasAdView = {R.attr.backgroundColor, R.attr.requestInterval, R.attr.refreshAnimation, R.attr.visibility, R.attr.testMode};
    }

    public static final class xml {
        public static final int com_lanvanex_konect_sdk_config = 2131034112;
        public static final int fello_config = 2131034113;
    }
}
