package resources;

public final class R {
  private R() {}

  public static final class Attr {
    public static int end4 = 2130968898;
    public static int extends2 = 2130968901;
    public static int if2 = 2130968897;
    public static int implement = 2130968900;
    public static int it1 = 2130969316;
    public static int mlgb = 2130968895;
    public static int or1 = 2130968896;
    public static int overides1 = 2130968902;
    public static int sub30 = 2130968893;
    public static int this3 = 2130968894;
    public static int unname = 2130968625;
    public static int var1 = 2130968891;

    public static int for3 = 2130968965;
    public static int foreach = 2130968971;
    public static int goto1 = 2130969018;
    public static int gun = 2130969034;
    public static int if1 = 2130969316;
    public static int loop3 = 2130968972;
    public static int mmp = 2130969033;
    public static int while4 = 2130968974;
    public static int wocao = 2130969213;
    private Attr() {}
  }

  public static final class Bool {
    public static int sub30 = 2131099878;
    public static int this3 = 2131099880;
    public static int unname = 2131099863;
    public static int var1 = 2131099864;

    private Bool() {}
  }

  public static final class Drawable {
    public static int end4 = 2131165506;
    public static int extends2 = 2131165508;
    public static int for1 = 2131165520;
    public static int for3 = 2131165511;
    public static int foreach = 2131165512;
    public static int goto1 = 2131165515;
    public static int gun = 2131165517;
    public static int if1 = 2131165519;
    public static int if2 = 2131165284;
    public static int implement = 2131165507;
    public static int it1 = 2131165510;
    public static int loop3 = 2131165513;
    public static int mlgb = 2131165282;
    public static int mmp = 2131165516;
    public static int or1 = 2131165283;
    public static int overides1 = 2131165509;
    public static int sub30 = 2131165280;
    public static int this3 = 2131165281;
    public static int unname = 2131165278;
    public static int var1 = 2131165279;
    public static int while4 = 2131165514;
    public static int wocao = 2131165518;

    private Drawable() {}
  }

  public static final class Id {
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

    private Id() {}
  }

  public static final class String {
    public static int a = 2131298184;
    public static int abstract4 = 2131298076;
    public static int b = 2131298185;
    public static int best = 2131298181;
    public static int boolean2 = 2131297811;
    public static int break1 = 2131296299;
    public static int c = 2131298189;
    public static int class1 = 2131296300;
    public static int continue5 = 2131298077;
    public static int d = 2131298190;
    public static int default2 = 2131297812;
    public static int e = 2131298201;
    public static int else4 = 2131296294;
    public static int end4 = 2131296276;
    public static int extend1 = 2131297824;
    public static int extends2 = 2131296278;
    public static int f = 2131298202;
    public static int final2 = 2131296301;
    public static int finally1 = 2131297828;
    public static int for1 = 2131296290;
    public static int for3 = 2131296281;
    public static int foreach = 2131296282;
    public static int goto1 = 2131296285;
    public static int goto30 = 2131296295;
    public static int gun = 2131296287;
    public static int if1 = 2131296289;
    public static int if2 = 2131296275;
    public static int implement = 2131296277;
    public static int implements1 = 2131298175;
    public static int import2 = 2131296319;
    public static int instanceof1 = 2131298176;
    public static int int1 = 2131296291;
    public static int interface8 = 2131298111;
    public static int it1 = 2131296280;
    public static int logictis = 2131298183;
    public static int long1 = 2131296296;
    public static int loop3 = 2131296283;
    public static int mlgb = 2131296273;
    public static int mmp = 2131296286;
    public static int native1 = 2131296320;
    public static int new2 = 2131296292;
    public static int or1 = 2131296274;
    public static int overides1 = 2131296279;
    public static int package2 = 2131297888;
    public static int private3 = 2131297889;
    public static int protected9 = 2131298112;
    public static int public1 = 2131297470;
    public static int return2 = 2131297480;
    public static int short2 = 2131296310;
    public static int static3 = 2131297517;
    public static int strictfp6 = 2131298078;
    public static int sub30 = 2131296271;
    public static int super3 = 2131296312;
    public static int switch1 = 2131297554;
    public static int synchronized2 = 2131298177;
    public static int this3 = 2131296272;
    public static int this9 = 2131296297;
    public static int throw3 = 2131296313;
    public static int throws3 = 2131297658;
    public static int transient0 = 2131298174;
    public static int try3 = 2131296293;
    public static int unname = 2131296269;
    public static int var1 = 2131296270;
    public static int void1 = 2131296298;
    public static int volatile7 = 2131298079;
    public static int while4 = 2131296284;
    public static int wocao = 2131296288;

    private String() {}
  }

  public static final class Plurals {
    public static int unname = 2131361813;

    private Plurals() {}
  }

  public static final class Layout {
    public static int if2 = 2131493201;
    public static int mlgb = 2131493196;
    public static int or1 = 2131493200;
    public static int sub30 = 2131493188;
    public static int this3 = 2131493195;
    public static int unname = 2131493024;
    public static int var1 = 2131493187;

    private Layout() {}
  }

  public static final class Style {
    public static int unname = 2131820689;

    public static int end4 = 2131886766;
    public static int if2 = 2131886663;
    public static int mlgb = 2131886439;
    public static int or1 = 2131886662;
    public static int sub30 = 2131886434;
    public static int this3 = 2131886437;
    public static int var1 = 2131886432;
    private Style() {}
  }

  public static final class Dimen {
    public static int if2 = 2131886663;
    public static int mlgb = 2131886439;
    public static int or1 = 2131886662;
    public static int sub30 = 2131886434;
    public static int this3 = 2131886437;
    public static int unname = 2131886431;
    public static int var1 = 2131886432;

    public static int end4 = 2131165506;
    public static int extends2 = 2131165508;
    public static int for1 = 2131165520;
    public static int for3 = 2131165511;
    public static int foreach = 2131165512;
    public static int goto1 = 2131165515;
    public static int gun = 2131165517;
    public static int if1 = 2131165519;
    public static int implement = 2131165507;
    public static int it1 = 2131165510;
    public static int loop3 = 2131165513;
    public static int mmp = 2131165516;
    public static int overides1 = 2131165509;
    public static int while4 = 2131165514;
    public static int wocao = 2131165518;
    private Dimen() {}
  }

  public static final class Styleable {
    public static int break1 = 6;
    public static int class1 = 7;
    public static int else4 = 1;
    public static int end4 = 2;
    public static int extends2 = 4;
    public static int final2 = 8;
    public static int for1 = 8;
    public static int foreach = 0;
    public static int goto1 = 3;
    public static int goto30 = 2;
    public static int gun = 5;
    public static int if1 = 7;
    public static int if2 = 1;
    public static int implement = 3;
    public static int int1 = 9;
    public static int it1 = 6;
    public static int long1 = 3;
    public static int loop3 = 1;
    public static int mmp = 4;
    public static int native1 = 0;
    public static int or1 = 0;
    public static int overides1 = 5;
    public static int public1 = 1;
    public static int short2 = 9;
    public static int sub30 = 1;
    public static int super3 = 10;
    public static int this3 = 2;
    public static int this9 = 4;
    public static int throw3 = 11;
    public static int try3 = 0;
    public static int var1 = 0;
    public static int void1 = 5;
    public static int while4 = 2;
    public static int wocao = 6;
    public static int[] unname = {
      16843173, 16843551, 2130968625
    };
    public static int[] mlgb = {
      2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899
    };
    public static int[] for3 = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
      2130968901, 2130968902, 2130969316
    };
    public static int[] new2 = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
      16844048, 16844049, 16844050, 16844051
    };
    public static int[] import2 = {
      16843173, 16844052
    };

    public static int abstract4 = 1;
    public static int boolean2 = 8;
    public static int default2 = 9;
    public static int extend1 = 10;
    public static int finally1 = 11;
    public static int return2 = 4;
    public static int static3 = 5;
    public static int switch1 = 6;
    public static int throws3 = 7;
    public static int[] package2 = {16843173, 16844052};
    private Styleable() {}
  }

  public static final class StringRes {
    public static int a = 2131298174;
    public static int abstract4 = 2131297887;
    public static int b = 2131298175;
    public static int best = 2131298112;
    public static int boolean2 = 2131297628;
    public static int break1 = 2131296299;
    public static int c = 2131298176;
    public static int class1 = 2131296300;
    public static int continue5 = 2131297888;
    public static int d = 2131298177;
    public static int default2 = 2131297658;
    public static int e = 2131298181;
    public static int else4 = 2131296294;
    public static int end4 = 2131296276;
    public static int extend1 = 2131297811;
    public static int extends2 = 2131296278;
    public static int f = 2131298183;
    public static int final2 = 2131296301;
    public static int finally1 = 2131297812;
    public static int for1 = 2131296290;
    public static int for3 = 2131296281;
    public static int foreach = 2131296282;
    public static int g = 2131298184;
    public static int goto1 = 2131296285;
    public static int goto30 = 2131296295;
    public static int gun = 2131296287;
    public static int h = 2131298185;
    public static int i = 2131298189;
    public static int if1 = 2131296289;
    public static int if2 = 2131296275;
    public static int implement = 2131296277;
    public static int implements1 = 2131298079;
    public static int import2 = 2131296319;
    public static int instanceof1 = 2131298110;
    public static int int1 = 2131296291;
    public static int interface8 = 2131298076;
    public static int it1 = 2131296280;
    public static int j = 2131298190;
    public static int k = 2131298201;
    public static int l = 2131298202;
    public static int logictis = 2131298165;
    public static int long1 = 2131296296;
    public static int loop3 = 2131296283;
    public static int m = 2131298206;
    public static int mlgb = 2131296273;
    public static int mmp = 2131296286;
    public static int native1 = 2131296320;
    public static int new2 = 2131296292;
    public static int or1 = 2131296274;
    public static int overides1 = 2131296279;
    public static int package2 = 2131297824;
    public static int private3 = 2131297828;
    public static int protected9 = 2131298077;
    public static int public1 = 2131297470;
    public static int return2 = 2131297480;
    public static int short2 = 2131296310;
    public static int static3 = 2131297481;
    public static int strictfp6 = 2131297889;
    public static int sub30 = 2131296271;
    public static int super3 = 2131296312;
    public static int switch1 = 2131297517;
    public static int synchronized2 = 2131298111;
    public static int this3 = 2131296272;
    public static int this9 = 2131296297;
    public static int throw3 = 2131296313;
    public static int throws3 = 2131297554;
    public static int transient0 = 2131298078;
    public static int try3 = 2131296293;
    public static int unname = 2131296269;
    public static int var1 = 2131296270;
    public static int void1 = 2131296298;
    public static int volatile7 = 2131298075;
    public static int while4 = 2131296284;
    public static int wocao = 2131296288;

    private StringRes() {
    }
  }

  public static final class Integer {
    public static int unname = 2131361813;

    private Integer() {
    }
  }

  public static final class Color2 {
    public static int if2 = 2131493201;
    public static int mlgb = 2131493196;
    public static int or1 = 2131493200;
    public static int sub30 = 2131493188;
    public static int this3 = 2131493195;
    public static int unname = 2131493024;
    public static int var1 = 2131493187;
    public static int res_7f0600d7 = 2131099863;
    public static int res_7f0600d8 = 2131099864;
    public static int res_7f0600e6 = 2131099878;
    public static int res_7f0600e8 = 2131099880;

    private Color2() {
    }
  }

  public static final class attr {
    public static int res_7f04013f = 2130968895;
    public static int res_7f04013d = 2130968893;
    public static int res_7f04013e = 2130968894;
    public static int res_7f040031 = 2130968625;
    public static int res_7f04013b = 2130968891;
    public static int res_7f040142 = 2130968898;
    public static int res_7f040145 = 2130968901;
    public static int res_7f040141 = 2130968897;
    public static int res_7f040144 = 2130968900;
    public static int res_7f0402e4 = 2130969316;
    public static int res_7f040140 = 2130968896;
    public static int res_7f040146 = 2130968902;
    public static int attr_7f040142 = 2130968898;
    public static int attr_7f040145 = 2130968901;
    public static int attr_7f040141 = 2130968897;
    public static int attr_7f040144 = 2130968900;
    public static int attr_7f0402e4 = 2130969316;
    public static int attr_7f04013f = 2130968895;
    public static int attr_7f040140 = 2130968896;
    public static int attr_7f040146 = 2130968902;
    public static int attr_7f04013d = 2130968893;
    public static int attr_7f04013e = 2130968894;
    public static int attr_7f040031 = 2130968625;
    public static int attr_7f04013b = 2130968891;

    private attr() {
    }
  }

  public static final class drawable {
    public static int res_7f08016b = 2131231083;
    public static int res_7f080168 = 2131231080;
    public static int res_7f080169 = 2131231081;
    public static int res_7f08016f = 2131231087;
    public static int res_7f080171 = 2131231089;
    public static int res_7f08016e = 2131231086;
    public static int res_7f080170 = 2131231088;
    public static int res_7f080173 = 2131231091;
    public static int res_7f08016c = 2131231084;
    public static int res_7f08016d = 2131231085;
    public static int res_7f080172 = 2131231090;
    public static int res_7f08016a = 2131231082;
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

  public static final class style {
    public static int res_7f120167 = 2131886439;
    public static int res_7f120162 = 2131886434;
    public static int res_7f120165 = 2131886437;
    public static int res_7f12015f = 2131886431;
    public static int res_7f120160 = 2131886432;
    public static int res_7f120247 = 2131886663;
    public static int res_7f120246 = 2131886662;

    private style() {
    }
  }

  public static final class dimen {
    public static int res_7f070061 = 2131165281;
    public static int res_7f07005e = 2131165278;
    public static int res_7f07005f = 2131165279;
    public static int res_7f070142 = 2131165506;
    public static int res_7f070144 = 2131165508;
    public static int res_7f070150 = 2131165520;
    public static int res_7f070147 = 2131165511;
    public static int res_7f070148 = 2131165512;
    public static int res_7f07014b = 2131165515;
    public static int res_7f07014d = 2131165517;
    public static int res_7f07014f = 2131165519;
    public static int res_7f070064 = 2131165284;
    public static int res_7f070143 = 2131165507;
    public static int res_7f070146 = 2131165510;
    public static int res_7f070149 = 2131165513;
    public static int res_7f070062 = 2131165282;
    public static int res_7f07014c = 2131165516;
    public static int res_7f070063 = 2131165283;
    public static int res_7f070145 = 2131165509;
    public static int res_7f070060 = 2131165280;
    public static int res_7f07014a = 2131165514;
    public static int res_7f07014e = 2131165518;
    public static int dimen_7f070142 = 2131165506;
    public static int dimen_7f070144 = 2131165508;
    public static int dimen_7f070150 = 2131165520;
    public static int dimen_7f070147 = 2131165511;
    public static int dimen_7f070148 = 2131165512;
    public static int dimen_7f07014b = 2131165515;
    public static int dimen_7f07014d = 2131165517;
    public static int dimen_7f07014f = 2131165519;
    public static int dimen_7f070064 = 2131165284;
    public static int dimen_7f070143 = 2131165507;
    public static int dimen_7f070146 = 2131165510;
    public static int dimen_7f070149 = 2131165513;
    public static int dimen_7f070062 = 2131165282;
    public static int dimen_7f07014c = 2131165516;
    public static int dimen_7f070063 = 2131165283;
    public static int dimen_7f070145 = 2131165509;
    public static int dimen_7f070060 = 2131165280;
    public static int dimen_7f070061 = 2131165281;
    public static int dimen_7f07005e = 2131165278;
    public static int dimen_7f07005f = 2131165279;
    public static int dimen_7f07014a = 2131165514;
    public static int dimen_7f07014e = 2131165518;

    private dimen() {
    }
  }

  public static final class id {
    public static int res_7f09078e = 2131298190;
    public static int res_7f0904ed = 2131297517;
    public static int res_7f090613 = 2131297811;
    public static int res_7f090787 = 2131298183;
    public static int res_7f090624 = 2131297828;
    public static int res_7f090660 = 2131297888;
    public static int res_7f09071d = 2131298077;
    public static int res_7f090799 = 2131298201;
    public static int res_7f09071f = 2131298079;
    public static int res_7f090740 = 2131298112;
    public static int res_7f0904c8 = 2131297480;
    public static int res_7f09057a = 2131297658;
    public static int res_7f090788 = 2131298184;
    public static int res_7f090620 = 2131297824;
    public static int res_7f09079a = 2131298202;
    public static int res_7f090661 = 2131297889;
    public static int res_7f090040 = 2131296320;
    public static int res_7f09071e = 2131298078;
    public static int res_7f090789 = 2131298185;
    public static int res_7f0904be = 2131297470;
    public static int res_7f090614 = 2131297812;
    public static int res_7f090039 = 2131296313;
    public static int res_7f09003f = 2131296319;
    public static int res_7f09078d = 2131298189;
    public static int res_7f090036 = 2131296310;
    public static int res_7f090038 = 2131296312;
    public static int res_7f09071c = 2131298076;
    public static int res_7f09073f = 2131298111;
    public static int id_7f09078e = 2131298190;
    public static int id_7f0904ed = 2131297517;
    public static int id_7f090613 = 2131297811;
    public static int id_7f090787 = 2131298183;
    public static int id_7f090624 = 2131297828;
    public static int id_7f090660 = 2131297888;
    public static int id_7f09071d = 2131298077;
    public static int id_7f090799 = 2131298201;
    public static int id_7f09071f = 2131298079;
    public static int id_7f090740 = 2131298112;
    public static int id_7f0904c8 = 2131297480;
    public static int id_7f09057a = 2131297658;
    public static int id_7f090788 = 2131298184;
    public static int id_7f090620 = 2131297824;
    public static int id_7f09079a = 2131298202;
    public static int id_7f090661 = 2131297889;
    public static int id_7f090040 = 2131296320;
    public static int id_7f09071e = 2131298078;
    public static int id_7f090789 = 2131298185;
    public static int id_7f0904be = 2131297470;
    public static int id_7f090614 = 2131297812;
    public static int id_7f090039 = 2131296313;
    public static int id_7f09003f = 2131296319;
    public static int id_7f09078d = 2131298189;
    public static int id_7f090036 = 2131296310;
    public static int id_7f090038 = 2131296312;
    public static int id_7f09071c = 2131298076;
    public static int id_7f09073f = 2131298111;

    private id() {
    }
  }

  public static final class integer {
    public static int res_7f0a0015 = 2131361813;
    public static int integer_7f0a0015 = 2131361813;

    private integer() {
    }
  }

  public static final class layout {
    public static int res_7f0c0150 = 2131493200;
    public static int res_7f0c0151 = 2131493201;
    public static int res_7f0c014b = 2131493195;
    public static int res_7f0c014c = 2131493196;
    public static int res_7f0c0143 = 2131493187;
    public static int res_7f0c0144 = 2131493188;
    public static int layout_7f0c0150 = 2131493200;
    public static int layout_7f0c0151 = 2131493201;
    public static int layout_7f0c014b = 2131493195;
    public static int layout_7f0c014c = 2131493196;
    public static int layout_7f0c0143 = 2131493187;
    public static int layout_7f0c0144 = 2131493188;

    private layout() {
    }
  }

  public static final class string {
    public static int res_7f110091 = 2131820689;
    public static int string_7f120247 = 2131886663;
    public static int string_7f120167 = 2131886439;
    public static int string_7f120246 = 2131886662;
    public static int string_7f120162 = 2131886434;
    public static int string_7f120165 = 2131886437;
    public static int string_7f12015f = 2131886431;
    public static int string_7f120160 = 2131886432;

    private string() {
    }
  }

  public static final class styleable {
    public static int[] attrs_7f040143 = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
    public static int[] attrs_7f040031 = {16843173, 16843551, 2130968625};
    public static int attrs_7f040143_0=0;
    public static int attrs_7f040031_1=1;
    public static int attrs_7f040031_2=2;
    public static int attrs_01010513_1=1;
    public static int attrs_7f040143_2 = 2;
    public static int attrs_7f040143_4 = 4;
    public static int attrs_7f0402e4_0=0;
    public static int attrs_7f0402e4_3=3;
    public static int attrs_01010513_2=2;
    public static int attrs_7f040031_0 = 0;
    public static int attrs_01010513_0=0;
    public static int attrs_7f0402e4_8 = 8;
    public static int attrs_7f0402e4_9=9;
    public static int attrs_01010514_1=1;
    public static int attrs_01010514_0 = 0;
    public static int attrs_7f040143_3 = 3;
    public static int attrs_7f0402e4_1 = 1;
    public static int attrs_01010513_6=6;
    public static int attrs_01010513_7=7;
    public static int attrs_01010513_9=9;
    public static int attrs_7f0402e4_7=7;
    public static int attrs_7f040143_6 = 6;
    public static int attrs_7f040143_1 = 1;
    public static int attrs_01010513_3=3;
    public static int attrs_7f0402e4_4 = 4;
    public static int attrs_7f040143_5 = 5;
    public static int attrs_01010513_10=10;
    public static int attrs_01010513_8=8;
    public static int attrs_01010513_11=11;
    public static int attrs_01010513_5 = 5;
    public static int attrs_7f0402e4_2 = 2;
    public static int attrs_01010513_4 = 4;
    public static int attrs_7f0402e4_5 = 5;
    public static int attrs_7f0402e4_6 = 6;
    public static int[] attrs_7f0402e4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901, 2130968902, 2130969316};
    public static int[] attrs_01010514 = {16843173, 16844052};
    public static int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int attrs_0101019d_6 = 6;
    public static int attrs_0101019d_7 = 7;
    public static int attrs_0101019d_1 = 1;
    public static int attrs_7f04013d_2 = 2;
    public static int attrs_7f04013d_4 = 4;
    public static int attrs_0101019d_8 = 8;
    public static int attrs_7f04013b_8 = 8;
    public static int attrs_7f04013b_3 = 3;
    public static int attrs_0101019d_2 = 2;
    public static int attrs_7f04013b_5 = 5;
    public static int attrs_7f04013b_7 = 7;
    public static int attrs_7f04013d_1 = 1;
    public static int attrs_7f04013d_3 = 3;
    public static int attrs_7f04013b_9 = 9;
    public static int attrs_7f04013d_6 = 6;
    public static int attrs_0101019d_3 = 3;
    public static int attrs_7f04013b_1 = 1;
    public static int attrs_7f04013b_4 = 4;
    public static int attrs_7f04013d_5 = 5;
    public static int attrs_010101a5_1 = 1;
    public static int attrs_0101019d_9 = 9;
    public static int attrs_0101019d_10 = 10;
    public static int attrs_0101019d_4 = 4;
    public static int attrs_0101019d_11 = 11;
    public static int attrs_0101019d_5 = 5;
    public static int attrs_7f04013b_2 = 2;
    public static int attrs_7f04013b_6 = 6;
    public static int[] attrs_7f04013d = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
    public static int[] attrs_7f04013b = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
        2130968901, 2130968902, 2130969316};
    public static int[] attrs_0101019d = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051};
    public static int[] attrs_010101a5 = {16843173, 16844052};

    private styleable() {
    }
  }

  public static final class AttrIds {
    public static int attr2 = 2130968900;
    public static int attr4 = 2130968971;
    public static int attr9 = 2130968898;
    public static int attr17 = 2130968893;
    public static int attr18 = 2130968625;
    public static int attr21 = 2130969213;
    public static int attr15 = 2130968901;
    public static int attr19 = 2130968789;
    public static int attr16 = 2130968891;
    public static int attr13 = 2130969033;
    public static int attr20 = 2130968974;
    public static int attr14 = 2130968895;
    public static int attr12 = 2130968894;
    public static int attr1 = 2130968897;
    public static int attr8 = 2130968896;
    public static int attr10 = 2130968902;
    public static int attr3 = 2130968965;
    public static int attr6 = 2130969034;
    public static int attr7 = 2130969316;
    public static int attr11 = 2130968972;
    public static int attr5 = 2130969018;

    private AttrIds() {
    }
  }

  public static final class StringIds {
    public static int string4 = 2131099864;
    public static int string3 = 2131099863;
    public static int string2 = 2131099880;
    public static int string1 = 2131099878;

    private StringIds() {
    }
  }

  public static final class DrawableIds {
    public static int drawable5 = 2131165512;
    public static int drawable14 = 2131165516;
    public static int drawable22 = 2131165518;
    public static int drawable2 = 2131165508;
    public static int drawable13 = 2131165282;
    public static int drawable18 = 2131165281;
    public static int drawable17 = 2131165280;
    public static int drawable15 = 2131165283;
    public static int drawable21 = 2131165514;
    public static int drawable3 = 2131165520;
    public static int drawable10 = 2131165507;
    public static int drawable19 = 2131165278;
    public static int drawable9 = 2131165284;
    public static int drawable16 = 2131165509;
    public static int drawable4 = 2131165511;
    public static int drawable6 = 2131165515;
    public static int drawable8 = 2131165519;
    public static int drawable20 = 2131165279;
    public static int drawable1 = 2131165506;
    public static int drawable7 = 2131165517;
    public static int drawable11 = 2131165510;
    public static int drawable12 = 2131165513;

    private DrawableIds() {
    }
  }

  public static final class ThemeIds {
    public static int theme5 = 2131231091;
    public static int theme3 = 2131231086;
    public static int theme2 = 2131231089;
    public static int theme6 = 2131231084;
    public static int theme8 = 2131231090;
    public static int theme1 = 2131231087;
    public static int theme10 = 2131231083;
    public static int theme4 = 2131231088;
    public static int theme11 = 2131231080;
    public static int theme7 = 2131231085;
    public static int theme9 = 2131231082;
    public static int theme12 = 2131231081;

    private ThemeIds() {
    }
  }

  public static final class BoolIds {
    public static int bool6 = 2131493188;
    public static int bool1 = 2131493200;
    public static int bool4 = 2131493196;
    public static int bool5 = 2131493187;
    public static int bool3 = 2131493195;
    public static int bool2 = 2131493201;

    private BoolIds() {
    }
  }

  public static final class IdIds {
    public static int id24 = 2131297658;
    public static int id20 = 2131296320;
    public static int id17 = 2131297811;
    public static int id31 = 2131296310;
    public static int id26 = 2131296313;
    public static int id1 = 2131298189;
    public static int id15 = 2131297517;
    public static int id14 = 2131297480;
    public static int id10 = 2131297888;
    public static int id6 = 2131298201;
    public static int id27 = 2131298206;
    public static int id5 = 2131297628;
    public static int id33 = 2131298185;
    public static int id11 = 2131298165;
    public static int id34 = 2131297887;
    public static int id21 = 2131297889;
    public static int id29 = 2131298184;
    public static int id7 = 2131298078;
    public static int id28 = 2131296319;
    public static int id22 = 2131298110;
    public static int id35 = 2131298076;
    public static int id32 = 2131296312;
    public static int id23 = 2131297470;
    public static int id16 = 2131298079;
    public static int id9 = 2131297824;
    public static int id19 = 2131297828;
    public static int id2 = 2131298190;
    public static int id13 = 2131298077;
    public static int id3 = 2131298112;
    public static int id4 = 2131297481;
    public static int id8 = 2131297812;
    public static int id30 = 2131298111;
    public static int id18 = 2131298183;
    public static int id25 = 2131298202;
    public static int id12 = 2131298075;

    private IdIds() {
    }
  }

  public static final class ColorIds {
    public static int color1 = 2131361813;

    private ColorIds() {
    }
  }

  public static final class PluralIds {
    public static int plural1 = 2131820689;

    private PluralIds() {
    }
  }

  public static final class IntegerIds {
    public static int integer2 = 2131886663;
    public static int integer8 = 2131886432;
    public static int integer7 = 2131886431;
    public static int integer5 = 2131886434;
    public static int integer6 = 2131886437;
    public static int integer3 = 2131886439;
    public static int integer1 = 2131886766;
    public static int integer4 = 2131886662;

    private IntegerIds() {
    }
  }

  public static final class StyleableIds {
    public static int flag1 = 1;
    public static int flag31 = 4;
    public static int flag11 = 5;
    public static int flag26 = 2;
    public static int flag34 = 1;
    public static int flag4 = 7;
    public static int flag22 = 3;
    public static int flag8 = 1;
    public static int flag17 = 4;
    public static int flag41 = 0;
    public static int flag20 = 1;
    public static int flag16 = 2;
    public static int flag42 = 5;
    public static int flag15 = 2;
    public static int flag14 = 0;
    public static int flag32 = 9;
    public static int flag21 = 6;
    public static int flag12 = 4;
    public static int flag9 = 8;
    public static int flag43 = 3;
    public static int flag7 = 10;
    public static int flag29 = 0;
    public static int flag23 = 3;
    public static int flag3 = 6;
    public static int flag25 = 1;
    public static int flag27 = 0;
    public static int flag38 = 0;
    public static int flag6 = 1;
    public static int flag10 = 11;
    public static int flag2 = 8;
    public static int flag39 = 7;
    public static int flag5 = 9;
    public static int flag37 = 4;
    public static int flag19 = 0;
    public static int flag30 = 3;
    public static int flag24 = 6;
    public static int flag28 = 2;
    public static int flag40 = 0;
    public static int flag36 = 2;
    public static int flag13 = 5;
    public static int flag18 = 1;
    public static int flag35 = 6;
    public static int flag33 = 5;
    public static int[] array1 = {16843173, 16843551, 2130968625};
    public static int[] array2 = {2130968965, 2130969213};
    public static int[] array3 = {16842931, 2130968971, 2130968972, 2130968974, 2130969018, 2130969033, 2130969034};
    public static int[] array4 = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
    public static int[] array5 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901, 2130968902, 2130969316};
    public static int[] array6 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] array7 = {16843173, 16844052};

    private StyleableIds() {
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

  public static final class plurals {
    public static int plurals_7f110091 = 2131820689;

    private plurals() {
    }
  }
}
