package resources;

public final class R
{
  private R()
  {
  }

  public static final class attr
  {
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

    private attr()
    {
    }
  }

  public static final class drawable
  {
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

    private drawable()
    {
    }
  }

  public static final class style
  {
    public static int res_7f120167 = 2131886439;
    public static int res_7f120162 = 2131886434;
    public static int res_7f120165 = 2131886437;
    public static int res_7f12015f = 2131886431;
    public static int res_7f120160 = 2131886432;
    public static int res_7f120247 = 2131886663;
    public static int res_7f120246 = 2131886662;

    private style()
    {
    }
  }

  public static final class dimen
  {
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

    private dimen()
    {
    }
  }

  public static final class Color2
  {
    public static int res_7f0600d7 = 2131099863;
    public static int res_7f0600d8 = 2131099864;
    public static int res_7f0600e6 = 2131099878;
    public static int res_7f0600e8 = 2131099880;

    private Color2()
    {
    }
  }

  public static final class id
  {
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

    private id()
    {
    }
  }

  public static final class integer
  {
    public static int res_7f0a0015 = 2131361813;

    private integer()
    {
    }
  }

  public static final class layout
  {
    public static int res_7f0c0150 = 2131493200;
    public static int res_7f0c0151 = 2131493201;
    public static int res_7f0c014b = 2131493195;
    public static int res_7f0c014c = 2131493196;
    public static int res_7f0c0143 = 2131493187;
    public static int res_7f0c0144 = 2131493188;

    private layout()
    {
    }
  }

  public static final class string
  {
    public static int res_7f110091 = 2131820689;

    private string()
    {
    }
  }

  public static final class styleable
  {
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

    private styleable()
    {
    }
  }
}
