/*
 * Holds fixed integer identifiers and integer arrays in nested, non-instantiable holder classes,
 * so that code can refer to each value by a field name instead of a raw number. Each nested class
 * groups one family of values under sequential item names. ArrayIds also mixes small integers with
 * int arrays, and many of those array elements match values declared in AttrIds. Layout, Raw,
 * Sounds and the imageView field of DrawableIds copy their values from the generated R class when
 * their holder is initialized. There is no logic, no required call order, and no shared state
 * beyond the public static fields themselves.
 */
package app.res;

/**
 * Serves only as an outer namespace: it declares no fields of its own, and every value lives in a
 * nested static class, reached as, for example, ResourceIds.AttrIds.item0.
 */
public final class ResourceIds {
  /**
   * A private constructor blocks instantiation, since the class is only a container for nested
   * holders.
   */
  private ResourceIds() {}

  /**
   * Holds six plain int values. Like every field in this document they are public static but not
   * final, so Java does not treat them as compile-time constants; they cannot serve as switch case
   * labels, and other classes read the current field value at run time rather than a copy inlined
   * when compiling.
   */
  public static final class IntegerIds {
    /**
     * item0 and item1 are one apart, as are item2 and item3 and item4 and item5, so each
     * consecutive pair of fields holds two neighbouring values.
     */
    public static int item0 = 2130771976;
    public static int item1 = 2130771977;
    public static int item2 = 2130771974;
    public static int item3 = 2130771975;
    /**
     * item4 and item5 hold the two smallest values in this holder, so field order follows no
     * numeric order; look values up by name, never by position among the fields.
     */
    public static int item4 = 2130771968;
    public static int item5 = 2130771969;

    /**
     * Private so the holder cannot be instantiated; it exists only for its static fields.
     */
    private IntegerIds() {}
  }

  /**
   * Holds 172 values, item0 through item171, in no numeric order; for example, item0 is larger
   * than item52. Many of these numbers appear again as elements of the ArrayIds arrays, so
   * changing a value here without changing the matching array element would make the two disagree.
   */
  public static final class AttrIds {
    /**
     * This value also appears as an element of ArrayIds.array0.
     */
    public static int item0 = 2130968935;
    public static int item1 = 2130969226;
    /**
     * Also the second element of ArrayIds.array5, next to item134.
     */
    public static int item2 = 2130968936;
    public static int item3 = 2130969227;
    public static int item4 = 2130968938;
    public static int item5 = 2130969228;
    /**
     * Also an element of ArrayIds.array0.
     */
    public static int item6 = 2130968948;
    public static int item7 = 2130969255;
    public static int item8 = 2130968968;
    public static int item9 = 2130969266;
    public static int item10 = 2130969057;
    public static int item11 = 2130969268;
    public static int item12 = 2130969064;
    public static int item13 = 2130969270;
    public static int item14 = 2130969065;
    public static int item15 = 2130969273;
    public static int item16 = 2130969066;
    public static int item17 = 2130969274;
    public static int item18 = 2130969067;
    public static int item19 = 2130969275;
    public static int item20 = 2130969069;
    public static int item21 = 2130969280;
    public static int item22 = 2130969070;
    public static int item23 = 2130969285;
    public static int item24 = 2130969072;
    public static int item25 = 2130969287;
    public static int item26 = 2130969095;
    public static int item27 = 2130969288;
    public static int item28 = 2130969100;
    public static int item29 = 2130969296;
    public static int item30 = 2130969104;
    public static int item31 = 2130969299;
    public static int item32 = 2130969105;
    public static int item33 = 2130969300;
    public static int item34 = 2130969106;
    public static int item35 = 2130969301;
    public static int item36 = 2130969111;
    public static int item37 = 2130969302;
    public static int item38 = 2130969113;
    public static int item39 = 2130969303;
    public static int item40 = 2130969114;
    public static int item41 = 2130969304;
    public static int item42 = 2130969116;
    public static int item43 = 2130969306;
    public static int item44 = 2130969117;
    public static int item45 = 2130969308;
    public static int item46 = 2130969118;
    public static int item47 = 2130969309;
    public static int item48 = 2130969126;
    public static int item49 = 2130969313;
    public static int item50 = 2130969127;
    public static int item51 = 2130969320;
    /**
     * Also an element of both ArrayIds.array0 and ArrayIds.array20, so all three places must
     * change together.
     */
    public static int item52 = 2130968779;
    public static int item53 = 2130969128;
    public static int item54 = 2130969340;
    public static int item55 = 2130968749;
    public static int item56 = 2130968780;
    public static int item57 = 2130969129;
    public static int item58 = 2130969341;
    public static int item59 = 2130968776;
    public static int item60 = 2130968684;
    public static int item61 = 2130968607;
    public static int item62 = 2130968807;
    public static int item63 = 2130969131;
    public static int item64 = 2130969342;
    public static int item65 = 2130968608;
    public static int item66 = 2130968750;
    public static int item67 = 2130968816;
    public static int item68 = 2130969132;
    public static int item69 = 2130969343;
    public static int item70 = 2130968688;
    public static int item71 = 2130968817;
    public static int item72 = 2130969133;
    public static int item73 = 2130969344;
    public static int item74 = 2130968602;
    public static int item75 = 2130968583;
    public static int item76 = 2130968690;
    public static int item77 = 2130968585;
    public static int item78 = 2130968822;
    public static int item79 = 2130969134;
    public static int item80 = 2130969345;
    public static int item81 = 2130968609;
    public static int item82 = 2130968737;
    public static int item83 = 2130968597;
    public static int item84 = 2130968588;
    public static int item85 = 2130968589;
    public static int item86 = 2130968823;
    public static int item87 = 2130969166;
    public static int item88 = 2130969346;
    public static int item89 = 2130968592;
    public static int item90 = 2130968603;
    public static int item91 = 2130968594;
    public static int item92 = 2130968824;
    public static int item93 = 2130969167;
    public static int item94 = 2130968832;
    /**
     * Also the eighth element of ArrayIds.array13; the other elements of that array are not
     * declared in this holder.
     */
    public static int item95 = 2130969169;
    public static int item96 = 2130968596;
    /**
     * item116 and item142 together make up the whole of ArrayIds.array19, though in that array the
     * value held by item142 comes first because the array is in ascending order.
     */
    public static int item97 = 2130968582;
    public static int item98 = 2130968584;
    public static int item99 = 2130968764;
    public static int item100 = 2130968614;
    public static int item101 = 2130968770;
    public static int item102 = 2130968598;
    public static int item103 = 2130968754;
    public static int item104 = 2130968587;
    public static int item105 = 2130968837;
    public static int item106 = 2130969170;
    public static int item107 = 2130968838;
    public static int item108 = 2130969177;
    /**
     * Matches the third element of ArrayIds.array4, and is the only element of array4 that
     * ArrayIds.array0 does not contain.
     */
    public static int item109 = 2130968839;
    public static int item110 = 2130969181;
    public static int item111 = 2130968778;
    public static int item112 = 2130968604;
    public static int item113 = 2130968590;
    public static int item114 = 2130968840;
    /**
     * Also the first element of ArrayIds.array5.
     */
    public static int item115 = 2130969183;
    public static int item116 = 2130968580;
    public static int item117 = 2130968593;
    public static int item118 = 2130968841;
    public static int item119 = 2130969192;
    public static int item120 = 2130968616;
    /**
     * Also the first element of both ArrayIds.array0 and ArrayIds.array4.
     */
    public static int item121 = 2130968600;
    public static int item122 = 2130968842;
    public static int item123 = 2130969194;
    public static int item124 = 2130968581;
    /**
     * Also the second element of both ArrayIds.array0 and ArrayIds.array4.
     */
    public static int item125 = 2130968586;
    public static int item126 = 2130968844;
    public static int item127 = 2130969195;
    /**
     * ArrayIds.array15 holds exactly this one value.
     */
    public static int item128 = 2130968744;
    public static int item129 = 2130968746;
    public static int item130 = 2130968755;
    public static int item131 = 2130968617;
    public static int item132 = 2130968848;
    public static int item133 = 2130969196;
    public static int item134 = 2130968864;
    public static int item135 = 2130969197;
    public static int item136 = 2130968637;
    /**
     * Each of the eight elements of ArrayIds.array7 matches a field of this holder: item156,
     * item159, item148, item136, item114, item132, item119 and item135, in that array's ascending
     * order.
     */
    public static int item137 = 2130968905;
    public static int item138 = 2130969198;
    public static int item139 = 2130968611;
    public static int item140 = 2130968638;
    public static int item141 = 2130968752;
    public static int item142 = 2130968578;
    public static int item143 = 2130968612;
    public static int item144 = 2130968645;
    public static int item145 = 2130968771;
    public static int item146 = 2130968906;
    public static int item147 = 2130969207;
    public static int item148 = 2130968579;
    public static int item149 = 2130968605;
    public static int item150 = 2130968613;
    public static int item151 = 2130968646;
    /**
     * Last of the 172 fields. Adding a value means adding a new itemN name; renumbering the
     * existing names would change what every reference to them reads.
     */
    public static int item152 = 2130968763;
    public static int item153 = 2130968601;
    public static int item154 = 2130968909;
    public static int item155 = 2130969219;
    public static int item156 = 2130968576;
    public static int item157 = 2130968915;
    public static int item158 = 2130969220;
    public static int item159 = 2130968577;
    public static int item160 = 2130968606;
    public static int item161 = 2130968753;
    public static int item162 = 2130968921;
    public static int item163 = 2130969221;
    public static int item164 = 2130968591;
    public static int item165 = 2130968595;
    public static int item166 = 2130968922;
    public static int item167 = 2130969223;
    public static int item168 = 2130968924;
    public static int item169 = 2130969224;
    public static int item170 = 2130968932;
    public static int item171 = 2130969225;

    /**
     * Private so the holder cannot be instantiated.
     */
    private AttrIds() {}
  }

  /**
   * Holds just two int values, and they are one apart, item0 being the smaller; the fields are
   * ints, not booleans, whatever the class name suggests.
   */
  public static final class BooleanIds {
    public static int item0 = 2131034112;
    public static int item1 = 2131034113;

    /**
     * Private so the holder cannot be instantiated.
     */
    private BooleanIds() {}
  }

  /**
   * Holds 53 values, item0 through item52, in no numeric order.
   */
  public static final class LayoutIds {
    public static int item0 = 2131099881;
    public static int item1 = 2131099874;
    public static int item2 = 2131099781;
    public static int item3 = 2131099782;
    public static int item4 = 2131099882;
    public static int item5 = 2131099875;
    public static int item6 = 2131099701;
    public static int item7 = 2131099662;
    public static int item8 = 2131099877;
    public static int item9 = 2131099664;
    public static int item10 = 2131099787;
    public static int item11 = 2131099878;
    public static int item12 = 2131099697;
    public static int item13 = 2131099673;
    public static int item14 = 2131099674;
    public static int item15 = 2131099685;
    public static int item16 = 2131099768;
    public static int item17 = 2131099694;
    public static int item18 = 2131099696;
    public static int item19 = 2131099661;
    public static int item20 = 2131099663;
    public static int item21 = 2131099791;
    public static int item22 = 2131099698;
    public static int item23 = 2131099666;
    public static int item24 = 2131099769;
    public static int item25 = 2131099683;
    public static int item26 = 2131099659;
    public static int item27 = 2131099686;
    public static int item28 = 2131099868;
    public static int item29 = 2131099699;
    public static int item30 = 2131099660;
    public static int item31 = 2131099665;
    public static int item32 = 2131099879;
    public static int item33 = 2131099880;
    public static int item34 = 2131099869;
    public static int item35 = 2131099870;
    public static int item36 = 2131099788;
    public static int item37 = 2131099871;
    public static int item38 = 2131099887;
    public static int item39 = 2131099657;
    public static int item40 = 2131099789;
    public static int item41 = 2131099872;
    public static int item42 = 2131099658;
    public static int item43 = 2131099770;
    public static int item44 = 2131099790;
    public static int item45 = 2131099873;
    public static int item46 = 2131099700;
    /**
     * item47 and item48 hold the two smallest values in this holder and are one apart, though they
     * sit near the end of the field list.
     */
    public static int item47 = 2131099648;
    public static int item48 = 2131099649;
    public static int item49 = 2131099771;
    public static int item50 = 2131099888;
    public static int item51 = 2131099684;
    public static int item52 = 2131099695;

    /**
     * Private so the holder cannot be instantiated.
     */
    private LayoutIds() {}
  }

  /**
   * Holds 38 values, item0 through item37, in no numeric order; item33 holds the smallest and
   * item15 the largest.
   */
  public static final class ColorIds {
    public static int item0 = 2131165265;
    public static int item1 = 2131165266;
    public static int item2 = 2131165259;
    public static int item3 = 2131165202;
    public static int item4 = 2131165211;
    public static int item5 = 2131165267;
    public static int item6 = 2131165255;
    public static int item7 = 2131165229;
    public static int item8 = 2131165230;
    public static int item9 = 2131165243;
    public static int item10 = 2131165260;
    public static int item11 = 2131165252;
    public static int item12 = 2131165254;
    public static int item13 = 2131165201;
    public static int item14 = 2131165203;
    public static int item15 = 2131165334;
    public static int item16 = 2131165256;
    public static int item17 = 2131165214;
    public static int item18 = 2131165261;
    public static int item19 = 2131165231;
    public static int item20 = 2131165199;
    public static int item21 = 2131165251;
    public static int item22 = 2131165335;
    public static int item23 = 2131165257;
    public static int item24 = 2131165200;
    public static int item25 = 2131165213;
    public static int item26 = 2131165268;
    public static int item27 = 2131165197;
    public static int item28 = 2131165332;
    public static int item29 = 2131165198;
    public static int item30 = 2131165263;
    public static int item31 = 2131165333;
    public static int item32 = 2131165258;
    public static int item33 = 2131165190;
    public static int item34 = 2131165194;
    public static int item35 = 2131165264;
    public static int item36 = 2131165240;
    public static int item37 = 2131165253;

    /**
     * Private so the holder cannot be instantiated.
     */
    private ColorIds() {}
  }

  /**
   * Holds only 43 int fields, item0 through item42, and no methods, so it has the same shape as
   * the other holders; nothing here reads or writes any serialized text.
   */
  public static final class JsonUtils {
    public static int item0 = 2131230773;
    public static int item1 = 2131230774;
    public static int item2 = 2131230768;
    public static int item3 = 2131230740;
    public static int item4 = 2131230742;
    public static int item5 = 2131230775;
    public static int item6 = 2131230764;
    public static int item7 = 2131230750;
    public static int item8 = 2131230752;
    public static int item9 = 2131230756;
    public static int item10 = 2131230769;
    public static int item11 = 2131230760;
    public static int item12 = 2131230763;
    public static int item13 = 2131230739;
    public static int item14 = 2131230741;
    public static int item15 = 2131230793;
    public static int item16 = 2131230765;
    public static int item17 = 2131230746;
    public static int item18 = 2131230770;
    public static int item19 = 2131230753;
    public static int item20 = 2131230737;
    public static int item21 = 2131230757;
    public static int item22 = 2131230794;
    public static int item23 = 2131230766;
    public static int item24 = 2131230738;
    public static int item25 = 2131230743;
    public static int item26 = 2131230799;
    public static int item27 = 2131230800;
    public static int item28 = 2131230787;
    public static int item29 = 2131230801;
    public static int item30 = 2131230732;
    public static int item31 = 2131230791;
    public static int item32 = 2131230802;
    public static int item33 = 2131230735;
    public static int item34 = 2131230771;
    public static int item35 = 2131230792;
    public static int item36 = 2131230803;
    public static int item37 = 2131230767;
    public static int item38 = 2131230729;
    public static int item39 = 2131230731;
    public static int item40 = 2131230772;
    public static int item41 = 2131230755;
    public static int item42 = 2131230761;

    /**
     * Private so the holder cannot be instantiated.
     */
    private JsonUtils() {}
  }

  /**
   * Holds 66 numbered values, item0 through item65, in no numeric order, plus one field copied
   * from the generated R class.
   */
  public static final class DrawableIds {
    public static int item0 = 2131298206;
    public static int item1 = 2131298134;
    public static int item2 = 2131298289;
    public static int item3 = 2131298173;
    public static int item4 = 2131298128;
    public static int item5 = 2131297802;
    public static int item6 = 2131298290;
    public static int item7 = 2131297811;
    public static int item8 = 2131298135;
    public static int item9 = 2131298341;
    public static int item10 = 2131298129;
    public static int item11 = 2131298343;
    public static int item12 = 2131297626;
    public static int item13 = 2131296311;
    public static int item14 = 2131298130;
    public static int item15 = 2131296315;
    public static int item16 = 2131297819;
    public static int item17 = 2131298131;
    public static int item18 = 2131297540;
    public static int item19 = 2131296318;
    public static int item20 = 2131296510;
    public static int item21 = 2131297479;
    public static int item22 = 2131297628;
    public static int item23 = 2131297512;
    public static int item24 = 2131297522;
    public static int item25 = 2131296309;
    public static int item26 = 2131296314;
    public static int item27 = 2131298144;
    public static int item28 = 2131298042;
    public static int item29 = 2131298158;
    public static int item30 = 2131297541;
    public static int item31 = 2131298141;
    public static int item32 = 2131296317;
    public static int item33 = 2131298202;
    public static int item34 = 2131297637;
    public static int item35 = 2131297467;
    public static int item36 = 2131296307;
    public static int item37 = 2131297481;
    public static int item38 = 2131298073;
    public static int item39 = 2131297597;
    public static int item40 = 2131296308;
    public static int item41 = 2131296316;
    public static int item42 = 2131298132;
    public static int item43 = 2131298133;
    public static int item44 = 2131298142;
    public static int item45 = 2131298075;
    public static int item46 = 2131298076;
    public static int item47 = 2131297820;
    public static int item48 = 2131298100;
    public static int item49 = 2131298136;
    public static int item50 = 2131296305;
    public static int item51 = 2131297890;
    public static int item52 = 2131298101;
    public static int item53 = 2131298169;
    public static int item54 = 2131296306;
    public static int item55 = 2131297638;
    public static int item56 = 2131297891;
    public static int item57 = 2131298104;
    public static int item58 = 2131298143;
    public static int item59 = 2131297619;
    public static int item60 = 2131296303;
    public static int item61 = 2131296304;
    public static int item62 = 2131297801;
    public static int item63 = 2131298137;
    public static int item64 = 2131297469;
    public static int item65 = 2131297518;

    /**
     * Unlike the numbered fields, this one is set from the id entry named imageView in the
     * generated R class, so it follows the value that class holds rather than a literal. The copy
     * happens once, when DrawableIds is first initialized; reassigning this field later does not
     * affect R.
     */
    public static int imageView = com.ixvoro.android.zsww.usualbiz.R.id.imageView;

    /**
     * Private so the holder cannot be instantiated.
     */
    private DrawableIds() {}
  }

  /**
   * Holds 22 values, item0 through item21, in no numeric order; item18 holds the smallest.
   */
  public static final class EndIds {
    public static int item0 = 2131492871;
    public static int item1 = 2131492878;
    public static int item2 = 2131493210;
    public static int item3 = 2131492881;
    public static int item4 = 2131492883;
    public static int item5 = 2131492886;
    public static int item6 = 2131492888;
    public static int item7 = 2131493055;
    public static int item8 = 2131492870;
    public static int item9 = 2131492877;
    public static int item10 = 2131492880;
    public static int item11 = 2131492884;
    public static int item12 = 2131492868;
    public static int item13 = 2131492887;
    public static int item14 = 2131492869;
    public static int item15 = 2131492879;
    public static int item16 = 2131492866;
    public static int item17 = 2131492867;
    public static int item18 = 2131492864;
    public static int item19 = 2131492865;
    public static int item20 = 2131492885;
    public static int item21 = 2131492889;

    /**
     * Private so the holder cannot be instantiated.
     */
    private EndIds() {}
  }

  /**
   * Holds five values in no numeric order; item3 holds the smallest and item0 the largest.
   */
  public static final class PluralIds {
    public static int item0 = 2131755020;
    public static int item1 = 2131755013;
    public static int item2 = 2131755014;
    public static int item3 = 2131755009;
    public static int item4 = 2131755010;

    /**
     * Private so the holder cannot be instantiated.
     */
    private PluralIds() {}
  }

  /**
   * Holds 29 values, item0 through item28, in no numeric order.
   */
  public static final class StyleIds {
    public static int item0 = 2131820601;
    public static int item1 = 2131820567;
    public static int item2 = 2131820569;
    public static int item3 = 2131820595;
    public static int item4 = 2131820572;
    public static int item5 = 2131820574;
    public static int item6 = 2131820577;
    public static int item7 = 2131820602;
    public static int item8 = 2131820592;
    public static int item9 = 2131820594;
    public static int item10 = 2131820566;
    public static int item11 = 2131820568;
    public static int item12 = 2131820596;
    public static int item13 = 2131820571;
    public static int item14 = 2131820603;
    public static int item15 = 2131820575;
    public static int item16 = 2131820551;
    public static int item17 = 2131820579;
    public static int item18 = 2131820599;
    public static int item19 = 2131820552;
    public static int item20 = 2131820570;
    public static int item21 = 2131820549;
    public static int item22 = 2131820550;
    public static int item23 = 2131820604;
    public static int item24 = 2131820600;
    public static int item25 = 2131820547;
    public static int item26 = 2131820548;
    public static int item27 = 2131820576;
    public static int item28 = 2131820593;

    /**
     * Private so the holder cannot be instantiated.
     */
    private StyleIds() {}
  }

  /**
   * Holds 222 values, item0 through item221, the largest holder here. The field order seems to run
   * through three numeric runs in turn, though later fields break that pattern, so no value can be
   * inferred from a neighbouring field.
   */
  public static final class StringIds {
    public static int item0 = 2131886268;
    public static int item1 = 2131886410;
    public static int item2 = 2131886620;
    public static int item3 = 2131886270;
    public static int item4 = 2131886412;
    public static int item5 = 2131886621;
    public static int item6 = 2131886272;
    public static int item7 = 2131886413;
    public static int item8 = 2131886622;
    public static int item9 = 2131886273;
    public static int item10 = 2131886414;
    public static int item11 = 2131886623;
    public static int item12 = 2131886274;
    public static int item13 = 2131886415;
    public static int item14 = 2131886624;
    public static int item15 = 2131886275;
    public static int item16 = 2131886416;
    public static int item17 = 2131886625;
    public static int item18 = 2131886276;
    public static int item19 = 2131886417;
    public static int item20 = 2131886626;
    public static int item21 = 2131886277;
    public static int item22 = 2131886418;
    public static int item23 = 2131886627;
    public static int item24 = 2131886278;
    public static int item25 = 2131886419;
    public static int item26 = 2131886628;
    public static int item27 = 2131886282;
    public static int item28 = 2131886420;
    public static int item29 = 2131886629;
    public static int item30 = 2131886286;
    public static int item31 = 2131886425;
    public static int item32 = 2131886630;
    public static int item33 = 2131886290;
    public static int item34 = 2131886427;
    public static int item35 = 2131886631;
    public static int item36 = 2131886291;
    public static int item37 = 2131886428;
    public static int item38 = 2131886632;
    public static int item39 = 2131886321;
    public static int item40 = 2131886429;
    public static int item41 = 2131886633;
    public static int item42 = 2131886322;
    public static int item43 = 2131886464;
    public static int item44 = 2131886634;
    public static int item45 = 2131886336;
    public static int item46 = 2131886465;
    public static int item47 = 2131886635;
    public static int item48 = 2131886338;
    public static int item49 = 2131886466;
    public static int item50 = 2131886636;
    public static int item51 = 2131886339;
    public static int item52 = 2131886544;
    public static int item53 = 2131886638;
    public static int item54 = 2131886342;
    public static int item55 = 2131886545;
    public static int item56 = 2131886640;
    public static int item57 = 2131886349;
    public static int item58 = 2131886546;
    public static int item59 = 2131886641;
    public static int item60 = 2131886344;
    public static int item61 = 2131886547;
    public static int item62 = 2131886642;
    public static int item63 = 2131886345;
    public static int item64 = 2131886552;
    public static int item65 = 2131886643;
    public static int item66 = 2131886346;
    public static int item67 = 2131886467;
    public static int item68 = 2131886644;
    public static int item69 = 2131886347;
    public static int item70 = 2131886468;
    public static int item71 = 2131886645;
    public static int item72 = 2131886348;
    public static int item73 = 2131886476;
    public static int item74 = 2131886646;
    public static int item75 = 2131886383;
    public static int item76 = 2131886479;
    public static int item77 = 2131886650;
    public static int item78 = 2131886215;
    public static int item79 = 2131886384;
    public static int item80 = 2131886481;
    public static int item81 = 2131886654;
    public static int item82 = 2131886158;
    public static int item83 = 2131886226;
    public static int item84 = 2131886385;
    public static int item85 = 2131886482;
    public static int item86 = 2131886655;
    public static int item87 = 2131886213;
    public static int item88 = 2131886190;
    public static int item89 = 2131886134;
    public static int item90 = 2131886227;
    public static int item91 = 2131886386;
    public static int item92 = 2131886483;
    public static int item93 = 2131886656;
    public static int item94 = 2131886135;
    public static int item95 = 2131886159;
    public static int item96 = 2131886228;
    public static int item97 = 2131886387;
    public static int item98 = 2131886486;
    public static int item99 = 2131886660;
    public static int item100 = 2131886191;
    public static int item101 = 2131886234;
    public static int item102 = 2131886388;
    public static int item103 = 2131886487;
    public static int item104 = 2131886661;
    public static int item105 = 2131886128;
    public static int item106 = 2131886110;
    public static int item107 = 2131886192;
    public static int item108 = 2131886112;
    public static int item109 = 2131886235;
    public static int item110 = 2131886389;
    public static int item111 = 2131886488;
    public static int item112 = 2131886136;
    public static int item113 = 2131886193;
    public static int item114 = 2131886124;
    public static int item115 = 2131886115;
    public static int item116 = 2131886116;
    public static int item117 = 2131886236;
    public static int item118 = 2131886390;
    public static int item119 = 2131886589;
    public static int item120 = 2131886119;
    public static int item121 = 2131886129;
    public static int item122 = 2131886121;
    public static int item123 = 2131886237;
    public static int item124 = 2131886391;
    public static int item125 = 2131886590;
    public static int item126 = 2131886238;
    public static int item127 = 2131886392;
    public static int item128 = 2131886591;
    public static int item129 = 2131886123;
    public static int item130 = 2131886109;
    public static int item131 = 2131886111;
    public static int item132 = 2131886170;
    public static int item133 = 2131886144;
    public static int item134 = 2131886168;
    public static int item135 = 2131886125;
    public static int item136 = 2131886164;
    public static int item137 = 2131886114;
    public static int item138 = 2131886239;
    public static int item139 = 2131886393;
    public static int item140 = 2131886592;
    public static int item141 = 2131886240;
    public static int item142 = 2131886394;
    public static int item143 = 2131886593;
    public static int item144 = 2131886241;
    public static int item145 = 2131886395;
    public static int item146 = 2131886594;
    public static int item147 = 2131886214;
    public static int item148 = 2131886130;
    public static int item149 = 2131886117;
    public static int item150 = 2131886242;
    public static int item151 = 2131886396;
    public static int item152 = 2131886595;
    public static int item153 = 2131886107;
    public static int item154 = 2131886120;
    public static int item155 = 2131886243;
    public static int item156 = 2131886397;
    public static int item157 = 2131886596;
    public static int item158 = 2131886146;
    public static int item159 = 2131886126;
    public static int item160 = 2131886244;
    public static int item161 = 2131886398;
    public static int item162 = 2131886597;
    public static int item163 = 2131886108;
    public static int item164 = 2131886113;
    public static int item165 = 2131886255;
    public static int item166 = 2131886399;
    public static int item167 = 2131886598;
    public static int item168 = 2131886196;
    public static int item169 = 2131886157;
    public static int item170 = 2131886165;
    public static int item171 = 2131886147;
    public static int item172 = 2131886256;
    public static int item173 = 2131886400;
    public static int item174 = 2131886599;
    public static int item175 = 2131886258;
    public static int item176 = 2131886401;
    public static int item177 = 2131886610;
    public static int item178 = 2131886148;
    public static int item179 = 2131886259;
    public static int item180 = 2131886402;
    public static int item181 = 2131886611;
    public static int item182 = 2131886137;
    public static int item183 = 2131886154;
    public static int item184 = 2131886163;
    public static int item185 = 2131886105;
    public static int item186 = 2131886138;
    public static int item187 = 2131886155;
    public static int item188 = 2131886212;
    public static int item189 = 2131886261;
    public static int item190 = 2131886403;
    public static int item191 = 2131886612;
    public static int item192 = 2131886106;
    public static int item193 = 2131886131;
    public static int item194 = 2131886139;
    public static int item195 = 2131886156;
    public static int item196 = 2131886166;
    public static int item197 = 2131886127;
    public static int item198 = 2131886262;
    public static int item199 = 2131886404;
    public static int item200 = 2131886613;
    public static int item201 = 2131886089;
    public static int item202 = 2131886263;
    public static int item203 = 2131886405;
    public static int item204 = 2131886615;
    public static int item205 = 2131886090;
    public static int item206 = 2131886133;
    public static int item207 = 2131886161;
    public static int item208 = 2131886264;
    public static int item209 = 2131886406;
    public static int item210 = 2131886616;
    public static int item211 = 2131886118;
    public static int item212 = 2131886122;
    public static int item213 = 2131886265;
    public static int item214 = 2131886407;
    public static int item215 = 2131886617;
    public static int item216 = 2131886266;
    public static int item217 = 2131886408;
    public static int item218 = 2131886618;
    public static int item219 = 2131886267;
    public static int item220 = 2131886409;
    public static int item221 = 2131886619;

    /**
     * Private so the holder cannot be instantiated.
     */
    private StringIds() {}
  }

  /**
   * Holds two kinds of member: 188 small int fields, item0 through item187, and 23 int arrays,
   * array0 through array22. Within each array the elements are in ascending order, and many
   * elements match values declared in AttrIds.
   */
  public static final class ArrayIds {
    /**
     * The small int fields range from 0 to 29 and repeat freely; 0 alone appears more than twenty
     * times. So a value identifies nothing by itself, and two fields with equal values must not be
     * assumed to mean the same thing.
     */
    public static int item0 = 5;
    public static int item1 = 10;
    public static int item2 = 20;
    public static int item3 = 11;
    public static int item4 = 21;
    public static int item5 = 0;
    public static int item6 = 12;
    public static int item7 = 22;
    public static int item8 = 1;
    public static int item9 = 13;
    public static int item10 = 23;
    public static int item11 = 2;
    public static int item12 = 14;
    public static int item13 = 24;
    public static int item14 = 3;
    public static int item15 = 15;
    public static int item16 = 25;
    public static int item17 = 4;
    public static int item18 = 16;
    public static int item19 = 26;
    /**
     * Equals item0. Duplicates like this are normal in this holder, so code must never search
     * these fields by value to recover a name.
     */
    public static int item20 = 5;
    public static int item21 = 27;
    public static int item22 = 6;
    public static int item23 = 0;
    public static int item24 = 28;
    public static int item25 = 7;
    public static int item26 = 1;
    /**
     * 29, the largest of the small values. Used as an index into an array with fewer than 30
     * elements, such as array0, which has 29, it would throw ArrayIndexOutOfBoundsException.
     */
    public static int item27 = 29;
    public static int item28 = 8;
    public static int item29 = 2;
    public static int item30 = 9;
    public static int item31 = 3;
    public static int item32 = 0;
    public static int item33 = 10;
    public static int item34 = 4;
    public static int item35 = 1;
    public static int item36 = 11;
    public static int item37 = 2;
    public static int item38 = 12;
    public static int item39 = 0;
    public static int item40 = 3;
    public static int item41 = 13;
    public static int item42 = 1;
    public static int item43 = 4;
    public static int item44 = 14;
    public static int item45 = 2;
    public static int item46 = 15;
    public static int item47 = 3;
    public static int item48 = 0;
    public static int item49 = 16;
    public static int item50 = 4;
    public static int item51 = 1;
    public static int item52 = 17;
    public static int item53 = 5;
    public static int item54 = 2;
    public static int item55 = 18;
    public static int item56 = 6;
    public static int item57 = 19;
    public static int item58 = 7;
    public static int item59 = 20;
    public static int item60 = 8;
    public static int item61 = 21;
    public static int item62 = 9;
    public static int item63 = 22;
    public static int item64 = 10;
    public static int item65 = 11;
    public static int item66 = 6;
    public static int item67 = 0;
    public static int item68 = 12;
    public static int item69 = 3;
    public static int item70 = 7;
    public static int item71 = 1;
    public static int item72 = 13;
    public static int item73 = 4;
    public static int item74 = 0;
    public static int item75 = 2;
    public static int item76 = 0;
    public static int item77 = 4;
    public static int item78 = 0;
    public static int item79 = 3;
    public static int item80 = 0;
    public static int item81 = 1;
    public static int item82 = 1;
    public static int item83 = 4;
    public static int item84 = 1;
    public static int item85 = 24;
    public static int item86 = 6;
    public static int item87 = 8;
    public static int item88 = 2;
    public static int item89 = 5;
    public static int item90 = 0;
    public static int item91 = 20;
    public static int item92 = 11;
    public static int item93 = 12;
    public static int item94 = 3;
    public static int item95 = 6;
    public static int item96 = 0;
    public static int item97 = 15;
    public static int item98 = 25;
    public static int item99 = 17;
    public static int item100 = 4;
    public static int item101 = 7;
    public static int item102 = 1;
    public static int item103 = 5;
    public static int item104 = 8;
    public static int item105 = 2;
    public static int item106 = 19;
    public static int item107 = 5;
    public static int item108 = 7;
    public static int item109 = 1;
    public static int item110 = 0;
    public static int item111 = 2;
    public static int item112 = 21;
    public static int item113 = 7;
    public static int item114 = 10;
    public static int item115 = 6;
    public static int item116 = 3;
    public static int item117 = 7;
    public static int item118 = 0;
    public static int item119 = 4;
    public static int item120 = 8;
    public static int item121 = 1;
    public static int item122 = 5;
    public static int item123 = 5;
    public static int item124 = 26;
    public static int item125 = 13;
    public static int item126 = 2;
    public static int item127 = 6;
    public static int item128 = 3;
    public static int item129 = 16;
    public static int item130 = 0;
    public static int item131 = 7;
    public static int item132 = 1;
    public static int item133 = 22;
    public static int item134 = 1;
    public static int item135 = 0;
    public static int item136 = 8;
    public static int item137 = 4;
    public static int item138 = 9;
    public static int item139 = 2;
    public static int item140 = 9;
    public static int item141 = 1;
    public static int item142 = 2;
    public static int item143 = 2;
    public static int item144 = 3;
    public static int item145 = 0;
    public static int item146 = 10;
    public static int item147 = 1;
    public static int item148 = 11;
    public static int item149 = 3;
    public static int item150 = 0;
    public static int item151 = 2;
    public static int item152 = 12;
    public static int item153 = 0;
    public static int item154 = 4;
    public static int item155 = 5;
    public static int item156 = 1;
    public static int item157 = 5;
    public static int item158 = 3;
    public static int item159 = 1;
    public static int item160 = 3;
    public static int item161 = 13;
    public static int item162 = 2;
    public static int item163 = 27;
    public static int item164 = 0;
    public static int item165 = 23;
    public static int item166 = 4;
    public static int item167 = 14;
    public static int item168 = 0;
    public static int item169 = 5;
    public static int item170 = 15;
    public static int item171 = 0;
    public static int item172 = 28;
    public static int item173 = 6;
    public static int item174 = 1;
    public static int item175 = 6;
    public static int item176 = 16;
    public static int item177 = 14;
    public static int item178 = 18;
    public static int item179 = 2;
    public static int item180 = 7;
    public static int item181 = 17;
    public static int item182 = 3;
    public static int item183 = 8;
    public static int item184 = 18;
    public static int item185 = 4;
    public static int item186 = 9;
    public static int item187 = 19;
    /**
     * Holds 29 elements in strictly ascending order. Because arrays are mutable and these fields
     * are public static, any code that writes into an element changes it for every other reader in
     * the same class loader; reordering elements changes which value sits at each index.
     */
    public static int[] array0 = {
        2130968638,
        2130968645,
        2130968646,
        2130968776,
        2130968777,
        2130968778,
        2130968779,
        2130968780,
        2130968781,
        2130968807,
        2130968816,
        2130968817,
        2130968844,
        2130968909,
        2130968915,
        2130968921,
        2130968922,
        2130968924,
        2130968935,
        2130968948,
        2130969072,
        2130969106,
        2130969127,
        2130969131,
        2130969132,
        2130969220,
        2130969223,
        2130969296,
        2130969306
    };
    /**
     * A one-element array. Its only value is far smaller than the AttrIds values and is not
     * declared in any holder here.
     */
    public static int[] array1 = {16842931};
    /**
     * Also a single element; array1 and array2 hold different values.
     */
    public static int[] array2 = {16843071};
    /**
     * Empty, so any index into it throws ArrayIndexOutOfBoundsException, and a loop over it runs
     * zero times.
     */
    public static int[] array3 = {};
    /**
     * Six ascending elements. Five of them also appear in array0, and the sixth matches
     * AttrIds.item128.
     */
    public static int[] array4 = {
        2130968638,
        2130968645,
        2130968744,
        2130968909,
        2130969223,
        2130969306
    };
    /**
     * Both elements come from AttrIds: item134 first, then item2, keeping the ascending order.
     */
    public static int[] array5 = {2130968864, 2130968936};
    /**
     * Eight ascending elements. Only some of them, such as those matching AttrIds.item55, item94,
     * item137, item123 and item25, are declared in AttrIds.
     */
    public static int[] array6 = {
        2130968629,
        2130968630,
        2130968652,
        2130968749,
        2130968832,
        2130968905,
        2130969194,
        2130969287
    };
    /**
     * Every one of the eight elements matches an AttrIds field, so this array can be rebuilt
     * entirely from named fields.
     */
    public static int[] array7 = {
        2130968576,
        2130968577,
        2130968579,
        2130968637,
        2130968840,
        2130968848,
        2130969192,
        2130969197
    };
    /**
     * Nine ascending elements: the five small-magnitude values come first, then four that match
     * AttrIds.item71, item86, item28 and item110, so the ascending order keeps the two groups
     * apart.
     */
    public static int[] array8 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968817,
        2130968823,
        2130969100,
        2130969181
    };
    /**
     * Four ascending elements, all small-magnitude, and it shares its first element with array1.
     */
    public static int[] array9 = {16842931, 16842996, 16842997, 16843137};
    /**
     * Two small-magnitude elements that are one apart.
     */
    public static int[] array10 = {16843436, 16843437};
    /**
     * Six ascending elements. All of them also appear in array12, which extends this same run of
     * small values.
     */
    public static int[] array11 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 elements: thirteen small-magnitude values, then ten larger ones, still in one ascending
     * order. Inserting a value means placing it in sorted position, which moves every later
     * element by one index.
     */
    public static int[] array12 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968594,
        2130968614,
        2130968616,
        2130968626,
        2130968775,
        2130968930,
        2130968931,
        2130969110,
        2130969177,
        2130969312
    };
    /**
     * Nine ascending elements; the second-to-last matches AttrIds.item57.
     */
    public static int[] array13 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969129,
        2130969218
    };
    /**
     * Three ascending elements; the last matches AttrIds.item36, and the first is also the second
     * element of array17.
     */
    public static int[] array14 = {16843126, 16843465, 2130969111};
    /**
     * Holds the single value also named AttrIds.item147.
     */
    public static int[] array15 = {2130969207};
    /**
     * 17 ascending elements. Several of the larger ones match AttrIds fields, such as item82,
     * item145, item146 and item170.
     */
    public static int[] array16 = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968737,
        2130968771,
        2130968812,
        2130968906,
        2130968932,
        2130968968,
        2130969133,
        2130969134,
        2130969165,
        2130969166,
        2130969219,
        2130969224,
        2130969320
    };
    /**
     * Five ascending elements; the last matches AttrIds.item50.
     */
    public static int[] array17 = {16842930, 16843126, 16843131, 16843362, 2130969127};
    /**
     * 14 ascending elements spread over several rows; the row breaks mean nothing, and position is
     * counted across the whole array.
     */
    public static int[] array18 = {
        16843044, 16843045, 16843074, 2130969183,
        2130969198, 2130969225, 2130969226, 2130969228,
        2130969288, 2130969289, 2130969290, 2130969313,
        2130969314, 2130969315
    };
    /**
     * Exactly the values of AttrIds.item142 and item116, stored in ascending order rather than in
     * field order.
     */
    public static int[] array19 = {2130968578, 2130968580};
    /**
     * The largest array here, with 30 elements, so indexes 0 through 29 are valid. It repeats the
     * run of six consecutive values that array0 also holds, beginning with the value of
     * AttrIds.item59.
     */
    public static int[] array20 = {
        16842927, 16843072, 2130968690, 2130968745,
        2130968746, 2130968776, 2130968777, 2130968778,
        2130968779, 2130968780, 2130968781, 2130969072,
        2130969073, 2130969095, 2130969101, 2130969104,
        2130969105, 2130969127, 2130969220, 2130969221,
        2130969222, 2130969296, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303,
        2130969304, 2130969305
    };
    /**
     * Five ascending elements; the last three match AttrIds.item38, item40 and item23.
     */
    public static int[] array21 = {
        16842752, 16842970, 2130969113, 2130969114,
        2130969285
    };
    /**
     * Three ascending small-magnitude values; the first also starts array11 and follows the first
     * two elements of array12.
     */
    public static int[] array22 = {16842960, 16842994, 16842995};

    /**
     * Private so the holder cannot be instantiated.
     */
    private ArrayIds() {}
  }

  /**
   * Layouts that the shared dialogs inflate.
   */
  public static final class Layout {
    /**
     * Copied once from the layout entry named dialog_image in the generated R class when Layout is
     * first initialized; reassigning this field later does not change the value that R holds.
     */
    public static int imageDialog = com.ixvoro.android.zsww.usualbiz.R.layout.dialog_image;

    /**
     * Private so the holder cannot be instantiated.
     */
    private Layout() {}
  }

  /**
   * Sound files under res/raw.
   */
  public static final class Raw {
    /**
     * Copied from the raw entry named beep in the generated R class. It is a separate entry from
     * the one behind Sounds.actionSound, so changing one does not affect the other.
     */
    public static int beep = com.ixvoro.android.zsww.usualbiz.R.raw.beep;

    /**
     * Private so the holder cannot be instantiated.
     */
    private Raw() {}
  }

  /**
   * Sounds that screens play for their own actions.
   */
  public static final class Sounds {
    /**
     * Reads the raw entry named scan_sound rather than beep, so the field name and the entry it
     * copies differ. To play another sound here, point this field at a different raw entry; the
     * name actionSound does not need to change.
     */
    public static int actionSound = com.ixvoro.android.zsww.usualbiz.R.raw.scan_sound;

    /**
     * Private so the holder cannot be instantiated; like every holder in this document it exists
     * only for its static field.
     */
    private Sounds() {}
  }
}
