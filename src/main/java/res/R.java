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

}
