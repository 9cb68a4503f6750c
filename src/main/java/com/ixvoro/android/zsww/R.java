package com.ixvoro.android.zsww;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int bottom_enter = 0x7f01000c;

    public static int bottom_exit = 0x7f01000d;

    public static int fade_enter = 0x7f01001e;

    public static int fade_exit = 0x7f01001f;
  }

  public static final class attr {
    private attr() {}

    public static int bottomCircleColor = 0x7f04005c;

    public static int bottomTextSize = 0x7f040060;

    public static int drawBottomCircle = 0x7f0400fa;

    public static int drawBottomText = 0x7f0400fb;

    public static int footerRefresh = 0x7f040147;

    public static int headerRefresh = 0x7f04014c;

    public static int maxDegree = 0x7f040209;

    public static int percentTextSize = 0x7f040224;

    public static int roundProgressColorFrom = 0x7f04023e;

    public static int roundProgressColorTo = 0x7f04023f;

    public static int searchEditHint = 0x7f040246;

    public static int searchEditHintTextColor = 0x7f040247;

    public static int searchEditImeOptions = 0x7f040248;

    public static int searchEditInputType = 0x7f040249;

    public static int searchEditText = 0x7f04024a;

    public static int searchEditTextColor = 0x7f04024b;

    public static int searchEditTextSize = 0x7f04024c;

    public static int startAngle = 0x7f040271;

    public static int textColor = 0x7f0402be;
  }

  public static final class drawable {
    private drawable() {}

    public static int activity_main_first_img_tab_selector = 0x7f08005e;

    public static int activity_main_my_img_tab_selector = 0x7f08005f;

    public static int activity_main_tab_text_selector = 0x7f080060;

    public static int app_bg_menu_common = 0x7f080062;

    public static int app_bg_menu_common_pressed = 0x7f080063;

    public static int app_ic_tools_default = 0x7f08008b;

    public static int app_ic_tools_selected = 0x7f08008c;

    public static int app_ic_user_default = 0x7f08008d;

    public static int app_ic_user_selected = 0x7f08008e;

    public static int app_selector_bg_menu_common = 0x7f080096;

    public static int app_uploading_data = 0x7f080097;

    public static int recycler_view_divider = 0x7f080182;

    public static int splash_img = 0x7f080190;
  }

  public static final class id {
    private id() {}

    public static int activity_big_pic_delete = 0x7f0900af;

    public static int activity_big_pic_number = 0x7f0900b0;

    public static int activity_location_report_detail_alert = 0x7f090166;

    public static int activity_location_report_detail_cbx = 0x7f090167;

    public static int activity_location_report_detail_toolbar = 0x7f090168;

    public static int activity_main_firstImg = 0x7f090176;

    public static int activity_main_firstTv = 0x7f090177;

    public static int activity_main_first_fragment_tab = 0x7f090178;

    public static int activity_main_first_todoCnt = 0x7f090179;

    public static int activity_main_myImg = 0x7f09017a;

    public static int activity_main_myTv = 0x7f09017b;

    public static int activity_main_my_fragment_tab = 0x7f09017c;

    public static int activity_re_upload_reUploadBtn = 0x7f09032c;

    public static int activity_re_upload_recyclerView = 0x7f09032d;

    public static int activity_re_upload_toolbar = 0x7f09032e;

    public static int auto_focus = 0x7f0904c0;

    public static int decode = 0x7f090501;

    public static int decode_failed = 0x7f090502;

    public static int decode_succeeded = 0x7f090503;

    public static int fragment_menu_accept = 0x7f0905a7;

    public static int fragment_menu_banner = 0x7f0905a8;

    public static int fragment_menu_banner_container = 0x7f0905a9;

    public static int fragment_menu_btn_expect_accept_set_has_read = 0x7f0905aa;

    public static int fragment_menu_expect_accept_count_container = 0x7f0905ab;

    public static int fragment_menu_grid_layout = 0x7f0905ac;

    public static int fragment_menu_login_info = 0x7f0905ad;

    public static int fragment_menu_problem = 0x7f0905ae;

    public static int fragment_menu_reupload_badage = 0x7f0905af;

    public static int fragment_menu_service_code = 0x7f0905b0;

    public static int fragment_menu_smart_consultant = 0x7f0905b1;

    public static int fragment_menu_trace = 0x7f0905b2;

    public static int fragment_menu_tv_expect_accept_count = 0x7f0905b3;

    public static int fragment_menu_uploading_item = 0x7f0905b4;

    public static int main_activity_fragment_container = 0x7f0906f1;

    public static int menu_wallet_refresh = 0x7f0906f8;

    public static int quit = 0x7f090737;

    public static int restart_preview = 0x7f09073c;

    public static int return_scan_result = 0x7f09073d;

    public static int textView2 = 0x7f090793;

    public static int view_menu_item_badage = 0x7f09080a;

    public static int view_menu_item_icon = 0x7f09080b;

    public static int view_menu_item_text = 0x7f09080c;

    public static int view_pager = 0x7f09080e;

    public static int view_re_upload_item_numTV = 0x7f090812;

    public static int view_re_upload_item_stateTV = 0x7f090813;

    public static int view_re_upload_item_typeTV = 0x7f090814;

    public static int view_screenshot_background = 0x7f090815;

    public static int view_screenshot_content = 0x7f090816;

    public static int view_screenshot_flash = 0x7f090817;
  }

  public static final class layout {
    private layout() {}

    public static int activity_big_pic = 0x7f0c0028;

    public static int activity_location_report_detail = 0x7f0c0042;

    public static int activity_main = 0x7f0c0044;

    public static int activity_re_upload = 0x7f0c0073;

    public static int fragment_menu = 0x7f0c00d0;

    public static int view_menu_item = 0x7f0c016e;

    public static int view_re_upload_item = 0x7f0c0172;

    public static int view_screenshot = 0x7f0c0173;
  }

  public static final class menu {
    private menu() {}

    public static int menu_refresh = 0x7f0d0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f110023;

    public static int com_crashlytics_android_build_id = 0x7f11002e;

    public static int default_web_client_id = 0x7f110035;

    public static int firebase_database_url = 0x7f110041;

    public static int gcm_defaultSenderId = 0x7f110042;

    public static int google_api_key = 0x7f110043;

    public static int google_app_id = 0x7f110044;

    public static int google_crash_reporting_api_key = 0x7f110045;

    public static int google_storage_bucket = 0x7f110046;

    public static int hello_blank_fragment = 0x7f110047;

    public static int main_tab1_text = 0x7f110058;

    public static int main_tab4_text = 0x7f110059;

    public static int project_id = 0x7f11008f;
  }

  public static final class style {
    private style() {}

    public static int AppTheme_AppBarOverlay = 0x7f12000b;

    public static int AppTheme_PopupOverlay = 0x7f12000d;

    public static int BaseAppTheme = 0x7f1200df;

    public static int CurAppTheme = 0x7f1200e3;

    public static int LauncherAppTheme = 0x7f1200e5;

    public static int MyTabLayoutThree = 0x7f1200f0;

    public static int reUploadThemeOverlay = 0x7f1202bc;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] CircleProgressView = {
      0x7f04005c, 0x7f040060, 0x7f0400fa, 0x7f0400fb, 0x7f040209, 0x7f040224, 0x7f04023e, 0x7f04023f, 0x7f040271, 0x7f0402be
    };

    public static int CircleProgressView_bottomCircleColor = 0;

    public static int CircleProgressView_bottomTextSize = 1;

    public static int CircleProgressView_drawBottomCircle = 2;

    public static int CircleProgressView_drawBottomText = 3;

    public static int CircleProgressView_maxDegree = 4;

    public static int CircleProgressView_percentTextSize = 5;

    public static int CircleProgressView_roundProgressColorFrom = 6;

    public static int CircleProgressView_roundProgressColorTo = 7;

    public static int CircleProgressView_startAngle = 8;

    public static int CircleProgressView_textColor = 9;

    public static int[] PullToRefreshLayout = {
      0x7f040147, 0x7f04014c
    };

    public static int PullToRefreshLayout_footerRefresh = 0;

    public static int PullToRefreshLayout_headerRefresh = 1;

    public static int[] ZCJBSearchView = {
      0x7f040246, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04024c
    };

    public static int ZCJBSearchView_searchEditHint = 0;

    public static int ZCJBSearchView_searchEditHintTextColor = 1;

    public static int ZCJBSearchView_searchEditImeOptions = 2;

    public static int ZCJBSearchView_searchEditInputType = 3;

    public static int ZCJBSearchView_searchEditText = 4;

    public static int ZCJBSearchView_searchEditTextColor = 5;

    public static int ZCJBSearchView_searchEditTextSize = 6;
  }
}
