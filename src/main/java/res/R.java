package res;

public final class R {
    private R() {
    }
    public static final class Attr {
        public static int end4 = 2130968893;
        public static int extends2 = 2130968895;
        public static int for1 = 2130969316;
        public static int for3 = 2130968898;
        public static int foreach = 2130968900;
        public static int goto1 = 2130968969;
        public static int gun = 2130969148;
        public static int if1 = 2130969200;
        public static int if2 = 2130968891;
        public static int implement = 2130968894;
        public static int it1 = 2130968897;
        public static int loop3 = 2130968901;
        public static int mlgb = 2130968885;
        public static int mmp = 2130969147;
        public static int or1 = 2130968886;
        public static int overides1 = 2130968896;
        public static int sub30 = 2130968883;
        public static int this3 = 2130968884;
        public static int unname = 2130968625;
        public static int var1 = 2130968882;
        public static int while4 = 2130968902;
        public static int wocao = 2130969193;
        private Attr() {
        }
    }

    public static final class StringIds {
        public static int sub30 = 2131099878;
        public static int this3 = 2131099880;
        public static int unname = 2131099863;
        public static int var1 = 2131099864;
        private StringIds() {
        }
    }

    public static final class Dimen {
        public static int else4 = 2131165518;
        public static int end4 = 2131165337;
        public static int extends2 = 2131165339;
        public static int for1 = 2131165514;
        public static int for3 = 2131165353;
        public static int foreach = 2131165506;
        public static int goto1 = 2131165509;
        public static int goto30 = 2131165519;
        public static int gun = 2131165511;
        public static int if1 = 2131165513;
        public static int if2 = 2131165284;
        public static int implement = 2131165338;
        public static int int1 = 2131165515;
        public static int it1 = 2131165352;
        public static int long1 = 2131165520;
        public static int loop3 = 2131165507;
        public static int mlgb = 2131165282;
        public static int mmp = 2131165510;
        public static int new2 = 2131165516;
        public static int or1 = 2131165283;
        public static int overides1 = 2131165351;
        public static int sub30 = 2131165280;
        public static int this3 = 2131165281;
        public static int try3 = 2131165517;
        public static int unname = 2131165278;
        public static int var1 = 2131165279;
        public static int while4 = 2131165508;
        public static int wocao = 2131165512;
        private Dimen() {
        }
    }

    public static final class Widget {
        public static int end4 = 2131231087;
        public static int extends2 = 2131231089;
        public static int if2 = 2131231086;
        public static int implement = 2131231088;
        public static int it1 = 2131231091;
        public static int mlgb = 2131231084;
        public static int or1 = 2131231085;
        public static int overides1 = 2131231090;
        public static int sub30 = 2131231082;
        public static int this3 = 2131231083;
        public static int unname = 2131231080;
        public static int var1 = 2131231081;
        private Widget() {
        }
    }

    public static final class ViewIds {
        public static int a = 2131298183;
        public static int abstract4 = 2131297889;
        public static int b = 2131298184;
        public static int best = 2131298177;
        public static int boolean2 = 2131297811;
        public static int break1 = 2131296299;
        public static int c = 2131298185;
        public static int class1 = 2131296300;
        public static int continue5 = 2131298076;
        public static int d = 2131298189;
        public static int default2 = 2131297812;
        public static int e = 2131298190;
        public static int else4 = 2131296294;
        public static int end4 = 2131296276;
        public static int extend1 = 2131297824;
        public static int extends2 = 2131296278;
        public static int f = 2131298201;
        public static int final2 = 2131296301;
        public static int finally1 = 2131297828;
        public static int for1 = 2131296290;
        public static int for3 = 2131296281;
        public static int foreach = 2131296282;
        public static int g = 2131298202;
        public static int goto1 = 2131296285;
        public static int goto30 = 2131296295;
        public static int gun = 2131296287;
        public static int if1 = 2131296289;
        public static int if2 = 2131296275;
        public static int implement = 2131296277;
        public static int implements1 = 2131298174;
        public static int import2 = 2131296319;
        public static int instanceof1 = 2131298175;
        public static int int1 = 2131296291;
        public static int interface8 = 2131298079;
        public static int it1 = 2131296280;
        public static int logictis = 2131298181;
        public static int long1 = 2131296296;
        public static int loop3 = 2131296283;
        public static int mlgb = 2131296273;
        public static int mmp = 2131296286;
        public static int native1 = 2131296320;
        public static int new2 = 2131296292;
        public static int or1 = 2131296274;
        public static int overides1 = 2131296279;
        public static int package2 = 2131297879;
        public static int private3 = 2131297888;
        public static int protected9 = 2131298111;
        public static int public1 = 2131297470;
        public static int return2 = 2131297480;
        public static int short2 = 2131296310;
        public static int static3 = 2131297517;
        public static int strictfp6 = 2131298077;
        public static int sub30 = 2131296271;
        public static int super3 = 2131296312;
        public static int switch1 = 2131297554;
        public static int synchronized2 = 2131298176;
        public static int this3 = 2131296272;
        public static int this9 = 2131296297;
        public static int throw3 = 2131296313;
        public static int throws3 = 2131297658;
        public static int transient0 = 2131298112;
        public static int try3 = 2131296293;
        public static int unname = 2131296269;
        public static int var1 = 2131296270;
        public static int void1 = 2131296298;
        public static int volatile7 = 2131298078;
        public static int while4 = 2131296284;
        public static int wocao = 2131296288;
        private ViewIds() {
        }
    }

    public static final class LayoutIds {
        public static int unname = 2131361813;
        private LayoutIds() {
        }
    }

    public static final class MenuIds {
        public static int if2 = 2131493201;
        public static int mlgb = 2131493196;
        public static int or1 = 2131493200;
        public static int sub30 = 2131493188;
        public static int this3 = 2131493195;
        public static int unname = 2131493024;
        public static int var1 = 2131493187;
        private MenuIds() {
        }
    }

    public static final class Animator {
        public static int unname = 2131820689;
        private Animator() {
        }
    }

    public static final class DrawableIds {
        public static int if2 = 2131886663;
        public static int mlgb = 2131886439;
        public static int or1 = 2131886662;
        public static int sub30 = 2131886434;
        public static int this3 = 2131886437;
        public static int unname = 2131886431;
        public static int var1 = 2131886432;
        private DrawableIds() {
        }
    }

    public static final class Styleable {
        public static int abstract4 = 9;
        public static int boolean2 = 3;
        public static int break1 = 6;
        public static int class1 = 7;
        public static int continue5 = 10;
        public static int default2 = 4;
        public static int else4 = 1;
        public static int end4 = 2;
        public static int extend1 = 5;
        public static int extends2 = 4;
        public static int final2 = 8;
        public static int finally1 = 6;
        public static int for1 = 8;
        public static int foreach;
        public static int goto1 = 3;
        public static int goto30 = 2;
        public static int gun = 5;
        public static int if1 = 7;
        public static int if2 = 1;
        public static int implement = 3;
        public static int int1 = 9;
        public static int interface8;
        public static int it1 = 6;
        public static int long1 = 3;
        public static int loop3 = 1;
        public static int mmp = 4;
        public static int native1;
        public static int or1;
        public static int overides1 = 5;
        public static int package2 = 7;
        public static int private3 = 8;
        public static int public1 = 1;
        public static int short2 = 9;
        public static int static3;
        public static int strictfp6 = 11;
        public static int sub30 = 1;
        public static int super3 = 10;
        public static int switch1 = 1;
        public static int this3 = 2;
        public static int this9 = 4;
        public static int throw3 = 11;
        public static int throws3 = 2;
        public static int try3;
        public static int var1;
        public static int void1 = 5;
        public static int while4 = 2;
        public static int wocao = 6;
        public static int[] unname = {16843173, 16843551, 2130968625};
        public static int[] mlgb = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
        public static int[] for3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
                2130968901, 2130968902, 2130969316};
        public static int[] new2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static int[] import2 = {16843173, 16844052};
        public static int[] return2 = {16842948, 16842987, 16842993, 2130968882, 2130968883, 2130968884, 2130968885,
                2130968886, 2130968969, 2130969148, 2130969193, 2130969200};
        public static int[] volatile7 = {16842948};
        private Styleable() {
        }
    }


    public static final class attr {
        public static int attr_7f04013d = 2130968893;
        public static int attr_7f04013f = 2130968895;
        public static int attr_7f0402e4 = 2130969316;
        public static int attr_7f040142 = 2130968898;
        public static int attr_7f040144 = 2130968900;
        public static int attr_7f040189 = 2130968969;
        public static int attr_7f04023c = 2130969148;
        public static int attr_7f040270 = 2130969200;
        public static int attr_7f04013b = 2130968891;
        public static int attr_7f04013e = 2130968894;
        public static int attr_7f040141 = 2130968897;
        public static int attr_7f040145 = 2130968901;
        public static int attr_7f040135 = 2130968885;
        public static int attr_7f04023b = 2130969147;
        public static int attr_7f040136 = 2130968886;
        public static int attr_7f040140 = 2130968896;
        public static int attr_7f040133 = 2130968883;
        public static int attr_7f040134 = 2130968884;
        public static int attr_7f040031 = 2130968625;
        public static int attr_7f040132 = 2130968882;
        public static int attr_7f040146 = 2130968902;
        public static int attr_7f040269 = 2130969193;

        private attr() {
        }
    }

    public static final class color {
        public static int color_7f0600e6 = 2131099878;
        public static int color_7f0600e8 = 2131099880;
        public static int color_7f0600d7 = 2131099863;
        public static int color_7f0600d8 = 2131099864;

        private color() {
        }
    }

    public static final class dimen {
        public static int dimen_7f07014e = 2131165518;
        public static int dimen_7f070099 = 2131165337;
        public static int dimen_7f07009b = 2131165339;
        public static int dimen_7f07014a = 2131165514;
        public static int dimen_7f0700a9 = 2131165353;
        public static int dimen_7f070142 = 2131165506;
        public static int dimen_7f070145 = 2131165509;
        public static int dimen_7f07014f = 2131165519;
        public static int dimen_7f070147 = 2131165511;
        public static int dimen_7f070149 = 2131165513;
        public static int dimen_7f070064 = 2131165284;
        public static int dimen_7f07009a = 2131165338;
        public static int dimen_7f07014b = 2131165515;
        public static int dimen_7f0700a8 = 2131165352;
        public static int dimen_7f070150 = 2131165520;
        public static int dimen_7f070143 = 2131165507;
        public static int dimen_7f070062 = 2131165282;
        public static int dimen_7f070146 = 2131165510;
        public static int dimen_7f07014c = 2131165516;
        public static int dimen_7f070063 = 2131165283;
        public static int dimen_7f0700a7 = 2131165351;
        public static int dimen_7f070060 = 2131165280;
        public static int dimen_7f070061 = 2131165281;
        public static int dimen_7f07014d = 2131165517;
        public static int dimen_7f07005e = 2131165278;
        public static int dimen_7f07005f = 2131165279;
        public static int dimen_7f070144 = 2131165508;
        public static int dimen_7f070148 = 2131165512;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int drawable_7f08016f = 2131231087;
        public static int drawable_7f080171 = 2131231089;
        public static int drawable_7f08016e = 2131231086;
        public static int drawable_7f080170 = 2131231088;
        public static int drawable_7f080173 = 2131231091;
        public static int drawable_7f08016c = 2131231084;
        public static int drawable_7f08016d = 2131231085;
        public static int drawable_7f080172 = 2131231090;
        public static int drawable_7f08016a = 2131231082;
        public static int drawable_7f08016b = 2131231083;
        public static int drawable_7f080168 = 2131231080;
        public static int drawable_7f080169 = 2131231081;

        private drawable() {
        }
    }

    public static final class id {
        public static int id_7f090787 = 2131298183;
        public static int id_7f090661 = 2131297889;
        public static int id_7f090788 = 2131298184;
        public static int id_7f090781 = 2131298177;
        public static int id_7f090613 = 2131297811;
        public static int id_7f09002b = 2131296299;
        public static int id_7f090789 = 2131298185;
        public static int id_7f09002c = 2131296300;
        public static int id_7f09071c = 2131298076;
        public static int id_7f09078d = 2131298189;
        public static int id_7f090614 = 2131297812;
        public static int id_7f09078e = 2131298190;
        public static int id_7f090026 = 2131296294;
        public static int id_7f090014 = 2131296276;
        public static int id_7f090620 = 2131297824;
        public static int id_7f090016 = 2131296278;
        public static int id_7f090799 = 2131298201;
        public static int id_7f09002d = 2131296301;
        public static int id_7f090624 = 2131297828;
        public static int id_7f090022 = 2131296290;
        public static int id_7f090019 = 2131296281;
        public static int id_7f09001a = 2131296282;
        public static int id_7f09079a = 2131298202;
        public static int id_7f09001d = 2131296285;
        public static int id_7f090027 = 2131296295;
        public static int id_7f09001f = 2131296287;
        public static int id_7f090021 = 2131296289;
        public static int id_7f090013 = 2131296275;
        public static int id_7f090015 = 2131296277;
        public static int id_7f09077e = 2131298174;
        public static int id_7f09003f = 2131296319;
        public static int id_7f09077f = 2131298175;
        public static int id_7f090023 = 2131296291;
        public static int id_7f09071f = 2131298079;
        public static int id_7f090018 = 2131296280;
        public static int id_7f090785 = 2131298181;
        public static int id_7f090028 = 2131296296;
        public static int id_7f09001b = 2131296283;
        public static int id_7f090011 = 2131296273;
        public static int id_7f09001e = 2131296286;
        public static int id_7f090040 = 2131296320;
        public static int id_7f090024 = 2131296292;
        public static int id_7f090012 = 2131296274;
        public static int id_7f090017 = 2131296279;
        public static int id_7f090657 = 2131297879;
        public static int id_7f090660 = 2131297888;
        public static int id_7f09073f = 2131298111;
        public static int id_7f0904be = 2131297470;
        public static int id_7f0904c8 = 2131297480;
        public static int id_7f090036 = 2131296310;
        public static int id_7f0904ed = 2131297517;
        public static int id_7f09071d = 2131298077;
        public static int id_7f09000f = 2131296271;
        public static int id_7f090038 = 2131296312;
        public static int id_7f090512 = 2131297554;
        public static int id_7f090780 = 2131298176;
        public static int id_7f090010 = 2131296272;
        public static int id_7f090029 = 2131296297;
        public static int id_7f090039 = 2131296313;
        public static int id_7f09057a = 2131297658;
        public static int id_7f090740 = 2131298112;
        public static int id_7f090025 = 2131296293;
        public static int id_7f09000d = 2131296269;
        public static int id_7f09000e = 2131296270;
        public static int id_7f09002a = 2131296298;
        public static int id_7f09071e = 2131298078;
        public static int id_7f09001c = 2131296284;
        public static int id_7f090020 = 2131296288;

        private id() {
        }
    }

    public static final class integer {
        public static int integer_7f0a0015 = 2131361813;

        private integer() {
        }
    }

    public static final class layout {
        public static int layout_7f0c0151 = 2131493201;
        public static int layout_7f0c014c = 2131493196;
        public static int layout_7f0c0150 = 2131493200;
        public static int layout_7f0c0144 = 2131493188;
        public static int layout_7f0c014b = 2131493195;
        public static int layout_7f0c00a0 = 2131493024;
        public static int layout_7f0c0143 = 2131493187;

        private layout() {
        }
    }

    public static final class string {
        public static int string_7f110091 = 2131820689;

        private string() {
        }
    }

    public static final class style {
        public static int style_7f120247 = 2131886663;
        public static int style_7f120167 = 2131886439;
        public static int style_7f120246 = 2131886662;
        public static int style_7f120162 = 2131886434;
        public static int style_7f120165 = 2131886437;
        public static int style_7f12015f = 2131886431;
        public static int style_7f120160 = 2131886432;

        private style() {
        }
    }

    /**
     * 属性组以其最后一个属性ID命名，下标字段为 <属性组>_<属性ID>
     */
    public static final class styleable {
        public static int attrs_7f040270_7f04023c = 9;
        public static int attrs_7f040270_7f040132 = 3;
        public static int attrs_01010513_01010201 = 6;
        public static int attrs_01010513_0101020b = 7;
        public static int attrs_7f040270_7f040269 = 10;
        public static int attrs_7f040270_7f040133 = 4;
        public static int attrs_01010513_0101019e = 1;
        public static int attrs_7f040143_7f04013f = 2;
        public static int attrs_7f040270_7f040134 = 5;
        public static int attrs_7f040143_7f040141 = 4;
        public static int attrs_01010513_01010510 = 8;
        public static int attrs_7f040270_7f040135 = 6;
        public static int attrs_7f0402e4_7f040146 = 8;
        public static int attrs_7f0402e4_0101056f = 3;
        public static int attrs_01010513_010101a1 = 2;
        public static int attrs_7f0402e4_7f04013b = 5;
        public static int attrs_7f0402e4_7f040145 = 7;
        public static int attrs_7f040143_7f04013e = 1;
        public static int attrs_7f040143_7f040140 = 3;
        public static int attrs_7f0402e4_7f0402e4 = 9;
        public static int attrs_7f040143_7f040143 = 6;
        public static int attrs_01010513_010101a2 = 3;
        public static int attrs_7f0402e4_01010533 = 1;
        public static int attrs_7f0402e4_01010570 = 4;
        public static int attrs_7f040143_7f040142 = 5;
        public static int attrs_7f040270_7f040136 = 7;
        public static int attrs_7f040270_7f040189 = 8;
        public static int attrs_01010514_01010514 = 1;
        public static int attrs_01010513_01010511 = 9;
        public static int attrs_7f040270_7f040270 = 11;
        public static int attrs_7f040031_0101031f = 1;
        public static int attrs_01010513_01010512 = 10;
        public static int attrs_7f040270_010100eb = 1;
        public static int attrs_7f040031_7f040031 = 2;
        public static int attrs_01010513_010101a3 = 4;
        public static int attrs_01010513_01010513 = 11;
        public static int attrs_7f040270_010100f1 = 2;
        public static int attrs_01010513_010101a4 = 5;
        public static int attrs_7f0402e4_0101053f = 2;
        public static int attrs_7f0402e4_7f040144 = 6;
        public static int[] attrs_7f040031 = {16843173, 16843551, 2130968625};
        public static int[] attrs_7f040143 = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
        public static int[] attrs_7f0402e4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
            2130968901, 2130968902, 2130969316};
        public static int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
        public static int[] attrs_01010514 = {16843173, 16844052};
        public static int[] attrs_7f040270 = {16842948, 16842987, 16842993, 2130968882, 2130968883, 2130968884, 2130968885,
            2130968886, 2130968969, 2130969148, 2130969193, 2130969200};

        private styleable() {
        }
    }
}
