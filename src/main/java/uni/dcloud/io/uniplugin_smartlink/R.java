package uni.dcloud.io.uniplugin_smartlink;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int alphaEnable = 2130903089;
        public static int background_alpha = 2130903106;
        public static int background_color = 2130903107;
        public static int bmHeight = 2130903109;
        public static int bmWidth = 2130903110;
        public static int circle_radius = 2130903133;
        public static int clickable = 2130903134;
        public static int cursorColor = 2130903159;
        public static int dotMarginEnd = 2130903171;
        public static int dotSize = 2130903172;
        public static int dotTextSize = 2130903173;
        public static int img = 2130903231;
        public static int inner_corner_color = 2130903234;
        public static int inner_corner_length = 2130903235;
        public static int inner_corner_width = 2130903236;
        public static int inner_height = 2130903237;
        public static int inner_marginTop = 2130903238;
        public static int inner_scan_bitmap = 2130903239;
        public static int inner_scan_isCircle = 2130903240;
        public static int inner_scan_speed = 2130903241;
        public static int inner_width = 2130903242;
        public static int isHorizonStroke = 2130903243;
        public static int leftDrawable = 2130903251;
        public static int leftDrawableHeight = 2130903252;
        public static int leftDrawableWidth = 2130903253;
        public static int lineColor = 2130903254;
        public static int lineMaxHeight = 2130903256;
        public static int lineMidHeight = 2130903257;
        public static int lineMinHeight = 2130903258;
        public static int lineSpaceWidth = 2130903259;
        public static int lineWidth = 2130903260;
        public static int max = 2130903279;
        public static int max_value = 2130903281;
        public static int mb_baseColor = 2130903282;
        public static int mb_percentTextSize = 2130903283;
        public static int mb_powerColor = 2130903284;
        public static int mb_showPercent = 2130903285;
        public static int min_value = 2130903288;
        public static int orientation = 2130903295;
        public static int perValue = 2130903312;
        public static int percent_color = 2130903313;
        public static int percent_text_color = 2130903314;
        public static int percent_text_size = 2130903315;
        public static int progressBarBgColor = 2130903325;
        public static int progressColor = 2130903330;
        public static int progress_default_color = 2130903331;
        public static int progress_default_height = 2130903332;
        public static int progress_reached_bar_height = 2130903333;
        public static int progress_reached_color = 2130903334;
        public static int progress_reached_color1 = 2130903335;
        public static int progress_reached_height = 2130903336;
        public static int progress_text_color = 2130903337;
        public static int progress_text_offset = 2130903338;
        public static int progress_text_size = 2130903339;
        public static int progress_text_visibility = 2130903340;
        public static int progress_unreached_bar_height = 2130903341;
        public static int progress_unreached_color = 2130903342;
        public static int ratio = 2130903350;
        public static int rect_round = 2130903351;
        public static int rightDrawable = 2130903356;
        public static int rightDrawableHeight = 2130903357;
        public static int rightDrawableWidth = 2130903358;
        public static int roundColor = 2130903364;
        public static int roundProgressColor = 2130903365;
        public static int roundWidth = 2130903370;
        public static int scaleColor = 2130903394;
        public static int scaleHeight = 2130903395;
        public static int scalePointerColor = 2130903396;
        public static int scaleWidth = 2130903397;
        public static int sectorColor = 2130903401;
        public static int selectorValue = 2130903405;
        public static int showPercentSign = 2130903409;
        public static int starCount = 2130903420;
        public static int starEmpty = 2130903421;
        public static int starFill = 2130903422;
        public static int starHalf = 2130903423;
        public static int starImageSize = 2130903424;
        public static int starPadding = 2130903425;
        public static int starStep = 2130903426;
        public static int stepSize = 2130903428;
        public static int stroke_width = 2130903429;
        public static int style = 2130903430;
        public static int textColor = 2130903451;
        public static int textIsDisplayable = 2130903454;
        public static int textMarginTop = 2130903456;
        public static int textSize = 2130903457;
        public static int text_color = 2130903458;
        public static int text_size = 2130903459;
        public static int textcolor = 2130903460;
        public static int textsize = 2130903461;
        public static int topDrawable = 2130903488;
        public static int topDrawableHeight = 2130903489;
        public static int topDrawableWidth = 2130903490;
        public static int unSweepColor = 2130903495;
        public static int viewLeft = 2130903498;
    }

    public static final class color {
        private color() {
        }

        public static int a5978e = 2131034112;
        public static int backgroundColor = 2131034142;
        public static int bg_main = 2131034147;
        public static int black = 2131034148;
        public static int black_333 = 2131034149;
        public static int black_dft = 2131034150;
        public static int blue = 2131034151;
        public static int blue500 = 2131034152;
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int colorSecondaryText = 2131034166;
        public static int d = 2131034167;
        public static int daifukuan = 2131034169;
        public static int device_blue = 2131034172;
        public static int device_param = 2131034173;
        public static int dividing_dark = 2131034178;
        public static int dividing_light = 2131034179;
        public static int e4 = 2131034180;
        public static int f2 = 2131034187;
        public static int goods_detail_title_color = 2131034191;
        public static int gray = 2131034192;
        public static int gray_6c7bb = 2131034193;
        public static int gray_7D = 2131034194;
        public static int gray_80 = 2131034195;
        public static int gray_999 = 2131034196;
        public static int gray_A1 = 2131034197;
        public static int gray_B8B8B8 = 2131034198;
        public static int gray_BBB = 2131034199;
        public static int gray_D4D3D3 = 2131034200;
        public static int gray_D8DAD9 = 2131034201;
        public static int gray_EEEE = 2131034202;
        public static int gray_FFC9CACA = 2131034203;
        public static int gray_c9 = 2131034204;
        public static int gray_color1 = 2131034205;
        public static int gray_dft = 2131034206;
        public static int gray_divider = 2131034207;
        public static int gray_eae9e8 = 2131034208;
        public static int gray_eee = 2131034209;
        public static int gray_efefef = 2131034210;
        public static int gray_f4 = 2131034211;
        public static int item_public_msg_content = 2131034229;
        public static int login_color = 2131034230;
        public static int main_green = 2131034231;
        public static int main_lingshou_orange = 2131034232;
        public static int main_yellow = 2131034233;
        public static int next = 2131034246;
        public static int orange = 2131034254;
        public static int orange500 = 2131034255;
        public static int page_backgroup = 2131034256;
        public static int percent_text_color_2 = 2131034257;
        public static int persontextcolor = 2131034258;
        public static int progress_color_1 = 2131034267;
        public static int progressbar_bg_color_1 = 2131034268;
        public static int red = 2131034269;
        public static int red500 = 2131034270;
        public static int shen_red = 2131034277;
        public static int toastbg = 2131034284;
        public static int translate = 2131034287;
        public static int transparent = 2131034288;
        public static int txt_color = 2131034289;
        public static int white = 2131034327;
        public static int yunkacolor = 2131034328;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int back2 = 2131165266;
        public static int bg_transparent_border_white = 2131165267;
        public static int border_tab_gray_bg_white = 2131165268;
        public static int camera_bg_white = 2131165277;
        public static int camera_flash_close = 2131165278;
        public static int camera_flash_on = 2131165279;
        public static int fenbianlv = 2131165397;
        public static int guan = 2131165398;
        public static int ic_arrow_down = 2131165399;
        public static int ic_arrow_up = 2131165400;
        public static int ic_back = 2131165401;
        public static int ic_playback = 2131165408;
        public static int ic_video_open_b = 2131165409;
        public static int ic_video_open_s = 2131165410;
        public static int ic_voice_open_s = 2131165411;
        public static int icon_right = 2131165413;
        public static int icon_video_share = 2131165414;
        public static int img_audio = 2131165422;
        public static int img_camera = 2131165423;
        public static int img_dingwei = 2131165424;
        public static int img_jingyin = 2131165425;
        public static int img_video = 2131165426;
        public static int liuliang = 2131165427;
        public static int no_camera = 2131165429;
        public static int params_or_video_style = 2131165445;
        public static int quanping = 2131165448;
        public static int shipin = 2131165449;
        public static int video_bg_white = 2131165506;
        public static int voice_bg_white = 2131165537;
        public static int voice_press_b = 2131165538;
        public static int voice_press_s = 2131165539;
        public static int xiangce = 2131165559;
        public static int xiaoping = 2131165560;
    }

    public static final class id {
        private id() {
        }

        public static int FILL = 2131230722;
        public static int Full = 2131230724;
        public static int Half = 2131230725;
        public static int STROKE = 2131230728;
        public static int add = 2131230793;
        public static int circle = 2131230835;
        public static int device_status = 2131230892;
        public static int horizontal = 2131230983;
        public static int icon_record_visit = 2131230989;
        public static int icon_video = 2131230990;
        public static int img_audio = 2131230998;
        public static int img_back = 2131230999;
        public static int img_camera = 2131231000;
        public static int img_quanping = 2131231001;
        public static int img_right = 2131231002;
        public static int img_shuicaogang = 2131231003;
        public static int img_video = 2131231004;
        public static int img_voice = 2131231005;
        public static int invisible = 2131231008;
        public static int iv_camera_white = 2131231014;
        public static int iv_video_white = 2131231023;
        public static int iv_voice_white = 2131231024;
        public static int li = 2131231028;
        public static int li_shipin = 2131231029;
        public static int li_title = 2131231030;
        public static int ll_bottom = 2131231039;
        public static int ll_ex_playback = 2131231044;
        public static int ll_right = 2131231045;
        public static int loading = 2131231047;
        public static int mVideoLayout = 2131231050;
        public static int progess = 2131231079;
        public static int re_hasSheXiangTou = 2131231101;
        public static int re_record_visit = 2131231102;
        public static int re_video = 2131231103;
        public static int rl_horizontal_title = 2131231112;
        public static int sector = 2131231132;
        public static int timer_ruler_view = 2131231198;
        public static int tv_fenbianlv = 2131231219;
        public static int tv_fenbianlv_bottom = 2131231220;
        public static int tv_horizontal_back = 2131231221;
        public static int tv_vertical_back = 2131231230;
        public static int txt_exist = 2131231232;
        public static int txt_record_visit = 2131231233;
        public static int txt_right = 2131231234;
        public static int txt_title = 2131231235;
        public static int txt_video = 2131231236;
        public static int txt_video_status = 2131231237;
        public static int txt_wangsu = 2131231238;
        public static int video_progress = 2131231246;
        public static int visible = 2131231255;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_vedio = 2131427356;
        public static int header_params_videos = 2131427398;
        public static int incude_titlebar = 2131427413;
        public static int view_video_new_version = 2131427443;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689500;
        public static int app_xiaoli_name = 2131689501;
        public static int camera = 2131689509;
        public static int camera_unsupport = 2131689510;
        public static int cancel = 2131689511;
        public static int cant_delete_first_3 = 2131689512;
        public static int caturesuccess = 2131689513;
        public static int choose_fenbianlv = 2131689514;
        public static int choose_playback_date = 2131689515;
        public static int connect_device_did_not_exsit = 2131689516;
        public static int connect_device_error = 2131689517;
        public static int connect_device_offline = 2131689518;
        public static int connect_password_error = 2131689519;
        public static int connect_password_unknown_error = 2131689520;
        public static int connect_timeout = 2131689521;
        public static int current_params = 2131689522;
        public static int current_status = 2131689523;
        public static int makesure_retry = 2131689858;
        public static int manually_other = 2131689859;
        public static int mode_change = 2131689860;
        public static int my_photo = 2131689861;
        public static int not_open_camera = 2131689862;
        public static int not_support = 2131689863;
        public static int ok = 2131689864;
        public static int petfeeder_history = 2131689865;
        public static int please_voice_again = 2131689866;
        public static int qingxi_biao = 2131689867;
        public static int qingxi_chao = 2131689868;
        public static int qingxi_gao = 2131689869;
        public static int qingxi_pu = 2131689870;
        public static int record_stop_visit = 2131689871;
        public static int record_visit = 2131689872;
        public static int retry = 2131689873;
        public static int scan_code = 2131689874;
        public static int sd_card_tips = 2131689875;
        public static int tipsofaddcamera = 2131689879;
        public static int total_flow = 2131689880;
        public static int vedio_liuliangcesuan = 2131689908;
        public static int vedio_video_share_2 = 2131689909;
        public static int video = 2131689910;
        public static int video_connect = 2131689911;
        public static int video_connecting = 2131689912;
        public static int video_disconnect = 2131689913;
        public static int video_no_camera = 2131689914;
        public static int video_save_to_local_success = 2131689915;
        public static int video_setting_advance = 2131689916;
        public static int video_settings = 2131689917;
        public static int video_share = 2131689918;
        public static int video_view = 2131689919;
        public static int video_visit = 2131689920;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int params_video_viewLeft;
        public static int[] params_video = {2130903498};
        public static int CircleRelativeLayoutLayout_background_alpha = 0;
        public static int CircleRelativeLayoutLayout_background_color = 1;
        public static int[] CircleRelativeLayoutLayout = {
                2130903106,
                2130903107
        };
        public static int CustomCircleProgress_circle_radius = 0;
        public static int CustomCircleProgress_percent_color = 1;
        public static int CustomCircleProgress_progress_default_color = 2;
        public static int CustomCircleProgress_progress_default_height = 3;
        public static int CustomCircleProgress_progress_reached_color = 4;
        public static int CustomCircleProgress_progress_reached_height = 5;
        public static int[] CustomCircleProgress = {
                2130903133,
                2130903313,
                2130903331,
                2130903332,
                2130903334,
                2130903336
        };
        public static int HorizontalProgressBarWithNumber_progress_reached_bar_height = 0;
        public static int HorizontalProgressBarWithNumber_progress_reached_color1 = 1;
        public static int HorizontalProgressBarWithNumber_progress_text_color = 2;
        public static int HorizontalProgressBarWithNumber_progress_text_offset = 3;
        public static int HorizontalProgressBarWithNumber_progress_text_size = 4;
        public static int HorizontalProgressBarWithNumber_progress_text_visibility = 5;
        public static int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 6;
        public static int HorizontalProgressBarWithNumber_progress_unreached_color = 7;
        public static int[] HorizontalProgressBarWithNumber = {
                2130903333,
                2130903335,
                2130903337,
                2130903338,
                2130903339,
                2130903340,
                2130903341,
                2130903342
        };
        public static int[] ListView = {
                16842930,
                16843049,
                16843050,
                16843310,
                16843311,
                16843458,
                16843459
        };
        public static int ListView_android_entries = 0;
        public static int ListView_android_divider = 1;
        public static int ListView_android_dividerHeight = 2;
        public static int ListView_android_headerDividersEnabled = 3;
        public static int ListView_android_footerDividersEnabled = 4;
        public static int ListView_android_overScrollHeader = 5;
        public static int ListView_android_overScrollFooter = 6;
        public static int LoweImageView_ratio = 0;
        public static int[] LoweImageView = {2130903350};
        public static int MyBattery_mb_baseColor = 0;
        public static int MyBattery_mb_percentTextSize = 1;
        public static int MyBattery_mb_powerColor = 2;
        public static int MyBattery_mb_showPercent = 3;
        public static int[] MyBattery = {
                2130903282,
                2130903283,
                2130903284,
                2130903285
        };
        public static int MySeekBar_img = 0;
        public static int MySeekBar_textcolor = 1;
        public static int MySeekBar_textsize = 2;
        public static int[] MySeekBar = {
                2130903231,
                2130903460,
                2130903461
        };
        public static int NumberRedDot_dotMarginEnd = 0;
        public static int NumberRedDot_dotSize = 1;
        public static int NumberRedDot_dotTextSize = 2;
        public static int[] NumberRedDot = {
                2130903171,
                2130903172,
                2130903173
        };
        public static int RatingBar_clickable = 0;
        public static int RatingBar_starCount = 1;
        public static int RatingBar_starEmpty = 2;
        public static int RatingBar_starFill = 3;
        public static int RatingBar_starHalf = 4;
        public static int RatingBar_starImageSize = 5;
        public static int RatingBar_starPadding = 6;
        public static int RatingBar_starStep = 7;
        public static int RatingBar_stepSize = 8;
        public static int[] RatingBar = {
                2130903134,
                2130903420,
                2130903421,
                2130903422,
                2130903423,
                2130903424,
                2130903425,
                2130903426,
                2130903428
        };
        public static int RoundProgressBar_max = 0;
        public static int RoundProgressBar_roundColor = 1;
        public static int RoundProgressBar_roundProgressColor = 2;
        public static int RoundProgressBar_roundWidth = 3;
        public static int RoundProgressBar_style = 4;
        public static int RoundProgressBar_textColor = 5;
        public static int RoundProgressBar_textIsDisplayable = 6;
        public static int RoundProgressBar_textSize = 7;
        public static int[] RoundProgressBar = {
                2130903279,
                2130903364,
                2130903365,
                2130903370,
                2130903430,
                2130903451,
                2130903454,
                2130903457
        };
        public static int RulerView_alphaEnable = 0;
        public static int RulerView_lineColor = 1;
        public static int RulerView_lineMaxHeight = 2;
        public static int RulerView_lineMidHeight = 3;
        public static int RulerView_lineMinHeight = 4;
        public static int RulerView_lineSpaceWidth = 5;
        public static int RulerView_lineWidth = 6;
        public static int RulerView_max_value = 7;
        public static int RulerView_min_value = 8;
        public static int RulerView_perValue = 9;
        public static int RulerView_selectorValue = 10;
        public static int RulerView_textMarginTop = 11;
        public static int RulerView_text_color = 12;
        public static int RulerView_text_size = 13;
        public static int[] RulerView = {
                2130903089,
                2130903254,
                2130903256,
                2130903257,
                2130903258,
                2130903259,
                2130903260,
                2130903281,
                2130903288,
                2130903312,
                2130903405,
                2130903456,
                2130903458,
                2130903459
        };
        public static int SwitchButton_bmHeight = 0;
        public static int SwitchButton_bmWidth = 1;
        public static int SwitchButton_sb_background = 2;
        public static int SwitchButton_sb_border_width = 3;
        public static int SwitchButton_sb_button_color = 4;
        public static int SwitchButton_sb_checked = 5;
        public static int SwitchButton_sb_checked_color = 6;
        public static int SwitchButton_sb_checkline_color = 7;
        public static int SwitchButton_sb_checkline_width = 8;
        public static int SwitchButton_sb_effect_duration = 9;
        public static int SwitchButton_sb_enable_effect = 10;
        public static int SwitchButton_sb_shadow_color = 11;
        public static int SwitchButton_sb_shadow_effect = 12;
        public static int SwitchButton_sb_shadow_offset = 13;
        public static int SwitchButton_sb_shadow_radius = 14;
        public static int SwitchButton_sb_show_indicator = 15;
        public static int SwitchButton_sb_uncheck_color = 16;
        public static int SwitchButton_sb_uncheckcircle_color = 17;
        public static int SwitchButton_sb_uncheckcircle_radius = 18;
        public static int SwitchButton_sb_uncheckcircle_width = 19;
        public static int[] SwitchButton = {
                2130903109,
                2130903110,
                2130903376,
                2130903377,
                2130903378,
                2130903379,
                2130903380,
                2130903381,
                2130903382,
                2130903383,
                2130903384,
                2130903385,
                2130903386,
                2130903387,
                2130903388,
                2130903389,
                2130903390,
                2130903391,
                2130903392,
                2130903393
        };
        public static int TextDrawable_leftDrawable = 0;
        public static int TextDrawable_leftDrawableHeight = 1;
        public static int TextDrawable_leftDrawableWidth = 2;
        public static int TextDrawable_rightDrawable = 3;
        public static int TextDrawable_rightDrawableHeight = 4;
        public static int TextDrawable_rightDrawableWidth = 5;
        public static int TextDrawable_topDrawable = 6;
        public static int TextDrawable_topDrawableHeight = 7;
        public static int TextDrawable_topDrawableWidth = 8;
        public static int[] TextDrawable = {
                2130903251,
                2130903252,
                2130903253,
                2130903356,
                2130903357,
                2130903358,
                2130903488,
                2130903489,
                2130903490
        };
        public static int ViewfinderView_inner_corner_color = 0;
        public static int ViewfinderView_inner_corner_length = 1;
        public static int ViewfinderView_inner_corner_width = 2;
        public static int ViewfinderView_inner_height = 3;
        public static int ViewfinderView_inner_marginTop = 4;
        public static int ViewfinderView_inner_scan_bitmap = 5;
        public static int ViewfinderView_inner_scan_isCircle = 6;
        public static int ViewfinderView_inner_scan_speed = 7;
        public static int ViewfinderView_inner_width = 8;
        public static int[] ViewfinderView = {
                2130903234,
                2130903235,
                2130903236,
                2130903237,
                2130903238,
                2130903239,
                2130903240,
                2130903241,
                2130903242
        };
        public static int ZrcAbsListView_android_listSelector = 0;
        public static int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static int ZrcAbsListView_android_stackFromBottom = 2;
        public static int ZrcAbsListView_android_scrollingCache = 3;
        public static int ZrcAbsListView_android_transcriptMode = 4;
        public static int ZrcAbsListView_android_cacheColorHint = 5;
        public static int ZrcAbsListView_android_choiceMode = 6;
        public static int ZrcAbsListView_android_smoothScrollbar = 7;
        public static int[] ZrcAbsListView = {
                16843003,
                16843004,
                16843005,
                16843006,
                16843008,
                16843009,
                16843051,
                16843313
        };
        public static int app_cursorColor = 0;
        public static int app_scaleColor = 1;
        public static int app_scaleHeight = 2;
        public static int app_scalePointerColor = 3;
        public static int app_scaleWidth = 4;
        public static int[] app = {
                2130903159,
                2130903394,
                2130903395,
                2130903396,
                2130903397
        };
        public static int cbprogressbar_isHorizonStroke = 0;
        public static int cbprogressbar_orientation = 1;
        public static int cbprogressbar_percent_text_color = 2;
        public static int cbprogressbar_percent_text_size = 3;
        public static int cbprogressbar_progressBarBgColor = 4;
        public static int cbprogressbar_progressColor = 5;
        public static int cbprogressbar_rect_round = 6;
        public static int cbprogressbar_sectorColor = 7;
        public static int cbprogressbar_showPercentSign = 8;
        public static int cbprogressbar_stroke_width = 9;
        public static int cbprogressbar_unSweepColor = 10;
        public static int[] cbprogressbar = {
                2130903243,
                2130903295,
                2130903314,
                2130903315,
                2130903325,
                2130903330,
                2130903351,
                2130903401,
                2130903409,
                2130903429,
                2130903495
        };
    }
}
