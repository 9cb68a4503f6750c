package app;

public final class R {
    private R() {
    }

    public static final class Layout {
        public static int call_progress_bar = 2131493187;
        public static int call_progress_who = 2131493188;
        public static int customdialog = 2131493189;
        public static int customdialog_confirm = 2131493190;
        public static int customdialog_confirm_b = 2131493191;
        public static int customdialog_confirm_v = 2131493192;
        public static int main_form = 2131493193;
        public static int main_row = 2131493194;
        public static int portrait_right_text_view = 2131493195;
        public static int register_form = 2131493196;
        public static int stage_drawer = 2131493197;
        public static int stage_drawer_footer = 2131493198;
        public static int stage_drawer_row = 2131493199;
        public static int stage_drawer_section = 2131493200;
        public static int startdisplay_vip_confirm_aliasign = 2131493201;

        private Layout() {
        }
    }

    public static final class attr {
        public static int fetch_timeout = 2130968625;
        public static int login_urlpath = 2130968789;
        public static int pin_background = 2130968891;
        public static int pin_borderColor = 2130968893;
        public static int pin_borderRadius = 2130968894;
        public static int pin_borderWidth = 2130968895;
        public static int pin_numberSize = 2130968896;
        public static int pin_numberTextColor = 2130968897;
        public static int pin_pinCount = 2130968898;
        public static int pin_radius = 2130968900;
        public static int pin_shape = 2130968901;
        public static int pin_spacing = 2130968902;
        public static int pref_stage_menu = 2130968965;
        public static int register_urlpath = 2130968971;
        public static int size = 2130968972;
        public static int style = 2130968974;
        public static int textSize = 2130969018;
        public static int text_size = 2130969033;
        public static int text_style = 2130969034;
        public static int your_custom_attr = 2130969213;
        public static int your_three_custom_attr = 2130969316;

        private attr() {
        }
    }

    public static final class Color2 {
        public static int border = 2131099863;
        public static int fill = 2131099864;
        public static int head1 = 2131099865;
        public static int normalColor = 2131099872;
        public static int rowA = 2131099878;
        public static int rowB = 2131099879;
        public static int sectionA = 2131099880;

        private Color2() {
        }
    }

    public static final class Id {
        public static int Back = 2131296302;
        public static int Reset = 2131296310;
        public static int ScrollView = 2131296312;
        public static int T1 = 2131296313;
        public static int btn_cancel = 2131296319;
        public static int btn_ok = 2131296320;
        public static int call_button_close = 2131297470;
        public static int call_button_list = 2131297480;
        public static int call_chronometer = 2131297481;
        public static int call_other = 2131297501;
        public static int call_progress_bar = 2131297517;
        public static int cancel_button = 2131297628;
        public static int content = 2131297629;
        public static int custom = 2131297658;
        public static int edit_query = 2131297811;
        public static int edit_userFrom = 2131297812;
        public static int edit_userTo = 2131297824;
        public static int imageView = 2131297828;
        public static int indicator_container = 2131297887;
        public static int item_title = 2131297888;
        public static int layout_root = 2131297889;
        public static int layout_userFrom = 2131298036;
        public static int fab = 2131298075;
        public static int layout_userTo = 2131298076;
        public static int id_view_group1 = 2131298077;
        public static int line_bottom = 2131298078;
        public static int line_bottom_small = 2131298079;
        public static int loginButton = 2131298110;
        public static int loginPwd = 2131298111;
        public static int loginUserName = 2131298112;
        public static int login_remember_CheckBox = 2131298165;
        public static int next_button = 2131298166;
        public static int nightmode = 2131298183;
        public static int nightmode_next = 2131298184;
        public static int nightmode_prev = 2131298185;
        public static int other_views = 2131298189;
        public static int pin_view1_1 = 2131298190;
        public static int pin_view1_2 = 2131298201;
        public static int pin_view1_3 = 2131298202;
        public static int pin_view1_4 = 2131298206;

        private Id() {
        }
    }

    public static final class Integer {
        public static int nd_stage_loop = 2131361796;
        public static int returns = 2131361813;

        private Integer() {
        }
    }

    public static final class anim {
        public static int stage_call = 2131820689;

        private anim() {
        }
    }

    public static final class dimen {
        public static int action_bar_height = 2131165278;
        public static int action_bar_size = 2131165279;
        public static int action_button_size = 2131165280;
        public static int action_button_size_mini = 2131165281;
        public static int fab_margin = 2131165282;
        public static int medium_gap = 2131165283;
        public static int small_gap = 2131165284;
        public static int KPPTextSize = 2131165506;
        public static int activity_horizontal_margin = 2131165507;
        public static int activity_vertical_margin = 2131165508;
        public static int button02_condensed = 2131165509;
        public static int button02_margin = 2131165510;
        public static int button02_spacing = 2131165511;
        public static int circles_margin = 2131165512;
        public static int circles_radius = 2131165513;
        public static int circles_radius_nodraw = 2131165514;
        public static int circles_radiusen_ked = 2131165515;
        public static int circles_width = 2131165516;
        public static int circles_width_nodraw = 2131165517;
        public static int first_line_margin = 2131165518;
        public static int first_line_margin_half = 2131165519;
        public static int first_line_margin_quarter = 2131165520;
        public static int main_margin_b = 2131165521;
        public static int middle_line_margin = 2131165522;
        public static int second_line_margin = 2131165523;
        public static int third_line_margin = 2131165524;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int all_down = 2131231080;
        public static int all_up = 2131231081;
        public static int dfc5 = 2131231082;
        public static int dfc6 = 2131231083;
        public static int dfc7 = 2131231084;
        public static int dfc8 = 2131231085;
        public static int dfc9 = 2131231086;
        public static int hanks = 2131231087;
        public static int hanks2 = 2131231088;
        public static int ic_launcher1 = 2131231089;
        public static int ic_launcher2 = 2131231090;
        public static int ic_launcher3 = 2131231091;

        private drawable() {
        }
    }

    public static final class style {
        public static int Body3 = 2131886431;
        public static int Body5 = 2131886432;
        public static int Head = 2131886433;
        public static int HorizontalView1 = 2131886434;
        public static int logohtml = 2131886435;
        public static int logohtml_white = 2131886436;
        public static int nd_activity_login = 2131886437;
        public static int nd_progress_up1 = 2131886438;
        public static int nd_textview_login = 2131886439;
        public static int pin_edittext = 2131886662;
        public static int pin_edittext1 = 2131886663;
        public static int progresscall = 2131886766;
        public static int signup_next = 2131886440;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] stage_ActionBarLayout = {16843173, 16843551, R.attr.fetch_timeout};
        public static int[] stage_Halloween = {R.attr.pref_stage_menu, R.attr.your_custom_attr};
        public static int[] stage_KPV3 = {16842931, R.attr.register_urlpath, R.attr.size, R.attr.style, R.attr.textSize, R.attr.text_size, R.attr.text_style};
        public static int[] stage_LoginImageView = {R.attr.pin_borderColor, R.attr.pin_borderRadius, R.attr.pin_borderWidth, R.attr.pin_numberSize, R.attr.pin_numberTextColor, R.attr.pin_pinCount, 2130968899};
        public static int[] stage_LoginPINView = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] stage_LoginVIew = {16843173, 16844052};
        public static int[] stage_StageView = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.pin_background, R.attr.pin_radius, R.attr.pin_shape, R.attr.pin_spacing, R.attr.your_three_custom_attr};
        public static int stage_ActionBarLayout_fetch_timeout = 2;
        public static int stage_ActionBarLayout_nd = 0;
        public static int stage_ActionBarLayout_nd1 = 1;
        public static int stage_Halloween_pref_stage_menu = 0;
        public static int stage_Halloween_your_custom_attr = 1;
        public static int stage_KPV3_nd = 0;
        public static int stage_KPV3_register_urlpath = 1;
        public static int stage_KPV3_size = 2;
        public static int stage_KPV3_style = 3;
        public static int stage_KPV3_text_size = 5;
        public static int stage_KPV3_textSize = 4;
        public static int stage_KPV3_text_style = 6;
        public static int stage_LoginImageView_nd = 2;
        public static int stage_LoginImageView_nd1 = 1;
        public static int stage_LoginImageView_nd2 = 0;
        public static int stage_LoginImageView_nd3 = 4;
        public static int stage_LoginImageView_nd4 = 5;
        public static int stage_LoginImageView_nd5 = 6;
        public static int stage_LoginImageView_nd6 = 3;
        public static int stage_LoginPINView_nd = 11;
        public static int stage_LoginPINView_nd1 = 9;
        public static int stage_LoginPINView_nd2 = 6;
        public static int stage_LoginPINView_nd3 = 0;
        public static int stage_LoginPINView_nd4 = 7;
        public static int stage_LoginPINView_nd5 = 4;
        public static int stage_LoginPINView_nd6 = 5;
        public static int stage_LoginPINView_nd7 = 10;
        public static int stage_LoginPINView_nd8 = 1;
        public static int stage_LoginPINView_nd9 = 2;
        public static int stage_LoginPINView_nd10 = 3;
        public static int stage_LoginPINView_nd11 = 8;
        public static int stage_LoginVIew_nd = 0;
        public static int stage_LoginVIew_nd1 = 1;
        public static int stage_StageView_nd = 0;
        public static int stage_StageView_nd1 = 1;
        public static int stage_StageView_nd2 = 2;
        public static int stage_StageView_nd3 = 3;
        public static int stage_StageView_nd4 = 4;
        public static int stage_StageView_pin_background = 5;
        public static int stage_StageView_pin_radius = 6;
        public static int stage_StageView_pin_shape = 7;
        public static int stage_StageView_pin_spacing = 8;
        public static int stage_StageView_your_three_custom_attr = 9;

        private styleable() {
        }
    }
}
