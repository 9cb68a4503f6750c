/*
 * Holds integer identifiers as public static fields, grouped into nested holder classes, plus the
 * StyleableIds arrays and the index fields that pick slots out of them. No logic runs here:
 * callers read the fields directly. An array is used together with its index fields, so
 * styleableN_K only has meaning against styleableN. In the holders a field's name is its value
 * written in hexadecimal, and the array entries from 2130968576 upward repeat values held in
 * ColorIds. No field is final, so each is read at runtime, and an assignment anywhere changes what
 * every later reader gets.
 */
package app.resources;

/** Application resource ids. */
public final class AppResources {
    /**
     * Private, so the outer class is never instantiated from outside; it only groups the nested
     * holders, and each holder repeats the same private-constructor pattern.
     */
    private AppResources() {}

    /**
     * Ten fields, res_7f010000 through res_7f010009 with no gaps, though declared out of order;
     * sorted by value they fill 2130771968 to 2130771977. None of these values occurs in any
     * StyleableIds array.
     */
    public static final class AttrIds {
        /**
         * A name's suffix is its value in hexadecimal: 0x7f000000 (2130706432) + 0x010000 (65536)
         * + 7 = 2130771975. Keeping name and value in this relation is what lets a decimal value
         * be traced back to its field.
         */
        public static int res_7f010007 = 2130771975;
        public static int res_7f010009 = 2130771977;
        public static int res_7f010006 = 2130771974;
        public static int res_7f010008 = 2130771976;
        public static int res_7f010004 = 2130771972;
        public static int res_7f010005 = 2130771973;
        public static int res_7f010002 = 2130771970;
        public static int res_7f010003 = 2130771971;
        /**
         * Holds the lowest value in this holder, 0x7f010000 itself; res_7f010001 below is exactly
         * one higher, and the rest step up by one to res_7f010009.
         */
        public static int res_7f010000 = 2130771968;
        public static int res_7f010001 = 2130771969;

        /**
         * Private constructor; AttrIds only carries static fields.
         */
        private AttrIds() {}
    }

    /**
     * Names here share the prefix 0x7f04, so a value is 0x7f040000 (2130968576) plus the last four
     * hex digits. These are the only holder values that the StyleableIds arrays reuse: every array
     * entry at or above 2130968576 falls in this block. Editing a value here without editing the
     * same number in those arrays breaks the match between them.
     */
    public static final class ColorIds {
        /**
         * Worked example: 0xf7 = 247, and 2130968576 + 247 = 2130968823; the same arithmetic
         * checks any other field in this holder.
         */
        public static int res_7f0400f7 = 2130968823;
        public static int res_7f040228 = 2130969128;
        public static int res_7f0402d3 = 2130969299;
        public static int res_7f0400f8 = 2130968824;
        public static int res_7f040229 = 2130969129;
        public static int res_7f0402d4 = 2130969300;
        public static int res_7f040100 = 2130968832;
        public static int res_7f04022b = 2130969131;
        public static int res_7f0402d5 = 2130969301;
        public static int res_7f040105 = 2130968837;
        public static int res_7f04022c = 2130969132;
        public static int res_7f0402d6 = 2130969302;
        public static int res_7f040106 = 2130968838;
        public static int res_7f04022d = 2130969133;
        public static int res_7f0402d7 = 2130969303;
        public static int res_7f040107 = 2130968839;
        public static int res_7f04022e = 2130969134;
        public static int res_7f0402d8 = 2130969304;
        public static int res_7f040109 = 2130968841;
        public static int res_7f040230 = 2130969136;
        public static int res_7f0402d9 = 2130969305;
        public static int res_7f04010a = 2130968842;
        public static int res_7f040232 = 2130969138;
        /**
         * 0x2da = 730 gives 2130969306, the last entry of styleable0 (reached by styleable0_28)
         * and also of styleable4 (reached by styleable4_5).
         */
        public static int res_7f0402da = 2130969306;
        public static int res_7f04010b = 2130968843;
        public static int res_7f040233 = 2130969139;
        public static int res_7f0402dc = 2130969308;
        public static int res_7f04010c = 2130968844;
        public static int res_7f040234 = 2130969140;
        public static int res_7f0402dd = 2130969309;
        public static int res_7f040120 = 2130968864;
        public static int res_7f04023c = 2130969148;
        public static int res_7f0402e1 = 2130969313;
        public static int res_7f040149 = 2130968905;
        public static int res_7f04024d = 2130969165;
        public static int res_7f0402e8 = 2130969320;
        public static int res_7f04014a = 2130968906;
        public static int res_7f04024e = 2130969166;
        public static int res_7f0402fc = 2130969340;
        public static int res_7f04014d = 2130968909;
        public static int res_7f04024f = 2130969167;
        public static int res_7f0402fd = 2130969341;
        public static int res_7f040153 = 2130968915;
        public static int res_7f040250 = 2130969168;
        public static int res_7f0402fe = 2130969342;
        public static int res_7f040159 = 2130968921;
        public static int res_7f040251 = 2130969169;
        public static int res_7f0402ff = 2130969343;
        public static int res_7f04015a = 2130968922;
        public static int res_7f040252 = 2130969170;
        public static int res_7f040300 = 2130969344;
        public static int res_7f04015c = 2130968924;
        public static int res_7f040259 = 2130969177;
        public static int res_7f040301 = 2130969345;
        public static int res_7f040164 = 2130968932;
        public static int res_7f04025d = 2130969181;
        public static int res_7f040302 = 2130969346;
        public static int res_7f040165 = 2130968933;
        public static int res_7f04025f = 2130969183;
        public static int res_7f040303 = 2130969347;
        public static int res_7f040167 = 2130968935;
        public static int res_7f040263 = 2130969187;
        public static int res_7f040304 = 2130969348;
        public static int res_7f040168 = 2130968936;
        public static int res_7f040269 = 2130969193;
        /**
         * 0x305 = 773 gives 2130969349, the largest suffix in this holder and the final entry of
         * styleable9, reached by styleable9_126.
         */
        public static int res_7f040305 = 2130969349;
        public static int res_7f04016a = 2130968938;
        public static int res_7f04026a = 2130969194;
        public static int res_7f040174 = 2130968948;
        public static int res_7f04026b = 2130969195;
        public static int res_7f040188 = 2130968968;
        public static int res_7f04026c = 2130969196;
        public static int res_7f040189 = 2130968969;
        public static int res_7f04026e = 2130969198;
        /**
         * Declaration order does not follow value order: after res_7f04026f the suffixes drop back
         * to 0xa1 and stay mixed, so finding a value means searching the whole holder rather than
         * looking at a sorted position.
         */
        public static int res_7f0400a1 = 2130968737;
        public static int res_7f0401e1 = 2130969057;
        public static int res_7f04026f = 2130969199;
        public static int res_7f04006c = 2130968684;
        public static int res_7f0400a8 = 2130968744;
        public static int res_7f0401e4 = 2130969060;
        public static int res_7f040270 = 2130969200;
        public static int res_7f040085 = 2130968709;
        public static int res_7f040045 = 2130968645;
        public static int res_7f040025 = 2130968613;
        public static int res_7f0400a9 = 2130968745;
        public static int res_7f0401e5 = 2130969061;
        public static int res_7f040277 = 2130969207;
        public static int res_7f040026 = 2130968614;
        public static int res_7f04006d = 2130968685;
        public static int res_7f0400aa = 2130968746;
        public static int res_7f0401e6 = 2130969062;
        public static int res_7f040283 = 2130969219;
        public static int res_7f040046 = 2130968646;
        public static int res_7f0400ad = 2130968749;
        public static int res_7f0401e8 = 2130969064;
        public static int res_7f040284 = 2130969220;
        public static int res_7f04001f = 2130968607;
        public static int res_7f04000c = 2130968588;
        public static int res_7f040047 = 2130968647;
        public static int res_7f04000e = 2130968590;
        public static int res_7f0400ae = 2130968750;
        public static int res_7f0401e9 = 2130969065;
        public static int res_7f040285 = 2130969221;
        public static int res_7f040028 = 2130968616;
        public static int res_7f040048 = 2130968648;
        public static int res_7f04001b = 2130968603;
        public static int res_7f040011 = 2130968593;
        public static int res_7f040012 = 2130968594;
        public static int res_7f0400b0 = 2130968752;
        public static int res_7f0401ea = 2130969066;
        public static int res_7f040286 = 2130969222;
        public static int res_7f040015 = 2130968597;
        public static int res_7f040020 = 2130968608;
        public static int res_7f040018 = 2130968600;
        public static int res_7f0400b1 = 2130968753;
        public static int res_7f0401eb = 2130969067;
        public static int res_7f040287 = 2130969223;
        public static int res_7f0400b2 = 2130968754;
        public static int res_7f0401ed = 2130969069;
        public static int res_7f040288 = 2130969224;
        public static int res_7f04001a = 2130968602;
        public static int res_7f04000b = 2130968587;
        public static int res_7f04000d = 2130968589;
        public static int res_7f040076 = 2130968694;
        public static int res_7f04002c = 2130968620;
        public static int res_7f040078 = 2130968696;
        public static int res_7f04001c = 2130968604;
        public static int res_7f040070 = 2130968688;
        public static int res_7f040010 = 2130968592;
        public static int res_7f0400b3 = 2130968755;
        public static int res_7f0401ee = 2130969070;
        public static int res_7f040289 = 2130969225;
        public static int res_7f0400bb = 2130968763;
        public static int res_7f0401f0 = 2130969072;
        public static int res_7f04028a = 2130969226;
        public static int res_7f0400bc = 2130968764;
        public static int res_7f0401f1 = 2130969073;
        public static int res_7f04028b = 2130969227;
        public static int res_7f04008c = 2130968716;
        public static int res_7f040021 = 2130968609;
        public static int res_7f040013 = 2130968595;
        public static int res_7f0400c2 = 2130968770;
        public static int res_7f040207 = 2130969095;
        public static int res_7f04028c = 2130969228;
        public static int res_7f040009 = 2130968585;
        public static int res_7f040016 = 2130968598;
        public static int res_7f0400c3 = 2130968771;
        public static int res_7f04020c = 2130969100;
        public static int res_7f0402a7 = 2130969255;
        public static int res_7f04002d = 2130968621;
        public static int res_7f04001d = 2130968605;
        public static int res_7f0400c8 = 2130968776;
        public static int res_7f04020f = 2130969103;
        public static int res_7f0402b2 = 2130969266;
        public static int res_7f04000a = 2130968586;
        public static int res_7f04000f = 2130968591;
        public static int res_7f0400ca = 2130968778;
        public static int res_7f040210 = 2130969104;
        public static int res_7f0402b4 = 2130969268;
        public static int res_7f04004c = 2130968652;
        public static int res_7f04005a = 2130968666;
        public static int res_7f040074 = 2130968692;
        public static int res_7f040030 = 2130968624;
        public static int res_7f0400cb = 2130968779;
        public static int res_7f040211 = 2130969105;
        public static int res_7f0402b6 = 2130969270;
        public static int res_7f0400cc = 2130968780;
        public static int res_7f040212 = 2130969106;
        public static int res_7f0402b9 = 2130969273;
        public static int res_7f040035 = 2130968629;
        public static int res_7f0400d4 = 2130968788;
        public static int res_7f040217 = 2130969111;
        public static int res_7f0402ba = 2130969274;
        public static int res_7f040029 = 2130968617;
        public static int res_7f040036 = 2130968630;
        public static int res_7f04006e = 2130968686;
        /**
         * 0x7f040007 = 2130968583 is entry 4 of styleable9, the slot named by styleable9_4; a
         * change to this number has to be mirrored in that array.
         */
        public static int res_7f040007 = 2130968583;
        public static int res_7f04002a = 2130968618;
        public static int res_7f040037 = 2130968631;
        public static int res_7f040079 = 2130968697;
        public static int res_7f0400e7 = 2130968807;
        public static int res_7f040219 = 2130969113;
        public static int res_7f0402bb = 2130969275;
        /**
         * 0x7f040008 = 2130968584 sits at styleable9[5], the slot styleable9_5 points to, directly
         * after the value of res_7f040007 in that array.
         */
        public static int res_7f040008 = 2130968584;
        public static int res_7f040023 = 2130968611;
        public static int res_7f04002b = 2130968619;
        /**
         * 0x3e = 62, so this holds 2130968638, the first entry of both styleable0 and styleable4;
         * styleable0_0 and styleable4_0 both reach it through their default value 0.
         */
        public static int res_7f04003e = 2130968638;
        public static int res_7f040075 = 2130968693;
        public static int res_7f04001e = 2130968606;
        public static int res_7f0400ec = 2130968812;
        public static int res_7f04021a = 2130969114;
        public static int res_7f0402bf = 2130969279;
        /**
         * 0x7f040005 = 2130968581 is the smallest 0x7f04 value in any StyleableIds array, found at
         * styleable9[2] after that array's two smaller leading entries.
         */
        public static int res_7f040005 = 2130968581;
        public static int res_7f0400ee = 2130968814;
        public static int res_7f04021c = 2130969116;
        public static int res_7f0402c0 = 2130969280;
        public static int res_7f040006 = 2130968582;
        public static int res_7f040024 = 2130968612;
        public static int res_7f04006f = 2130968687;
        public static int res_7f0400ef = 2130968815;
        public static int res_7f04021d = 2130969117;
        public static int res_7f0402c5 = 2130969285;
        public static int res_7f040014 = 2130968596;
        public static int res_7f040019 = 2130968601;
        public static int res_7f0400f0 = 2130968816;
        public static int res_7f04021e = 2130969118;
        public static int res_7f0402c7 = 2130969287;
        public static int res_7f0400f1 = 2130968817;
        public static int res_7f040226 = 2130969126;
        public static int res_7f0402c8 = 2130969288;
        public static int res_7f0400f6 = 2130968822;
        public static int res_7f040227 = 2130969127;
        /**
         * 0x2d0 = 720 gives 2130969296, which appears as styleable0[27] (through styleable0_27)
         * and again in styleable26 at index 21, so the same value has different indices in the two
         * arrays.
         */
        public static int res_7f0402d0 = 2130969296;

        /**
         * Private constructor; no ColorIds instances are made from outside.
         */
        private ColorIds() {}
    }

    /**
     * Two consecutive values on base 0x7f050000: 2131034112 and 2131034113. Neither occurs in the
     * StyleableIds arrays.
     */
    public static final class DimenIds {
        public static int res_7f050000 = 2131034112;
        public static int res_7f050001 = 2131034113;

        private DimenIds() {}
    }

    /**
     * Prefix 0x7f06, so a value is 2131099648 (0x7f060000) plus the last four hex digits; for
     * res_7f0600eb, 0xeb = 235 and 2131099648 + 235 = 2131099883.
     */
    public static final class StringIds {
        public static int res_7f0600eb = 2131099883;
        public static int res_7f0600de = 2131099870;
        public static int res_7f0600ec = 2131099884;
        public static int res_7f0600e9 = 2131099881;
        public static int res_7f060093 = 2131099795;
        public static int res_7f06007b = 2131099771;
        public static int res_7f0600ed = 2131099885;
        public static int res_7f06007e = 2131099774;
        public static int res_7f0600df = 2131099871;
        public static int res_7f0600ee = 2131099886;
        public static int res_7f060094 = 2131099796;
        public static int res_7f0600ef = 2131099887;
        public static int res_7f060034 = 2131099700;
        public static int res_7f06000d = 2131099661;
        public static int res_7f060095 = 2131099797;
        public static int res_7f06000f = 2131099663;
        public static int res_7f0600f0 = 2131099888;
        public static int res_7f06007f = 2131099775;
        public static int res_7f060096 = 2131099798;
        public static int res_7f060030 = 2131099696;
        public static int res_7f060012 = 2131099666;
        public static int res_7f060019 = 2131099673;
        public static int res_7f060024 = 2131099684;
        public static int res_7f060035 = 2131099701;
        public static int res_7f060026 = 2131099686;
        public static int res_7f06002f = 2131099695;
        public static int res_7f06000c = 2131099660;
        public static int res_7f06000e = 2131099662;
        public static int res_7f0600e6 = 2131099878;
        public static int res_7f06008c = 2131099788;
        public static int res_7f0600e7 = 2131099879;
        public static int res_7f060031 = 2131099697;
        public static int res_7f0600e2 = 2131099874;
        public static int res_7f060011 = 2131099665;
        public static int res_7f0600ea = 2131099882;
        public static int res_7f060078 = 2131099768;
        public static int res_7f06001a = 2131099674;
        public static int res_7f06000a = 2131099658;
        public static int res_7f060025 = 2131099685;
        public static int res_7f06008d = 2131099789;
        public static int res_7f060032 = 2131099698;
        public static int res_7f06000b = 2131099659;
        public static int res_7f060010 = 2131099664;
        public static int res_7f0600dc = 2131099868;
        public static int res_7f0600dd = 2131099869;
        public static int res_7f0600e3 = 2131099875;
        public static int res_7f06008e = 2131099790;
        public static int res_7f06008f = 2131099791;
        public static int res_7f060085 = 2131099781;
        public static int res_7f060090 = 2131099792;
        public static int res_7f0600e0 = 2131099872;
        public static int res_7f060004 = 2131099652;
        public static int res_7f060086 = 2131099782;
        public static int res_7f060091 = 2131099793;
        public static int res_7f0600e8 = 2131099880;
        public static int res_7f060009 = 2131099657;
        public static int res_7f060079 = 2131099769;
        public static int res_7f06008b = 2131099787;
        public static int res_7f060092 = 2131099794;
        public static int res_7f0600e5 = 2131099877;
        public static int res_7f060033 = 2131099699;
        /**
         * Holds 0x7f060000 itself, the base of this holder, with res_7f060001 one above it.
         */
        public static int res_7f060000 = 2131099648;
        public static int res_7f060001 = 2131099649;
        public static int res_7f06007a = 2131099770;
        public static int res_7f0600e1 = 2131099873;
        public static int res_7f060023 = 2131099683;
        public static int res_7f06002e = 2131099694;

        private StringIds() {}
    }

    /**
     * Prefix 0x7f07 with base 2131165184; suffixes here range from 0x04 up to 0x14e, declared in
     * no particular order.
     */
    public static final class LayoutIds {
        public static int res_7f070052 = 2131165266;
        public static int res_7f070045 = 2131165253;
        public static int res_7f070053 = 2131165267;
        public static int res_7f070050 = 2131165264;
        public static int res_7f07003c = 2131165244;
        public static int res_7f070029 = 2131165225;
        public static int res_7f070054 = 2131165268;
        public static int res_7f07002b = 2131165227;
        public static int res_7f070046 = 2131165254;
        public static int res_7f070094 = 2131165332;
        public static int res_7f07003d = 2131165245;
        public static int res_7f070095 = 2131165333;
        public static int res_7f070022 = 2131165218;
        public static int res_7f07000d = 2131165197;
        public static int res_7f07003e = 2131165246;
        public static int res_7f07000f = 2131165199;
        public static int res_7f0700a0 = 2131165344;
        public static int res_7f07002c = 2131165228;
        public static int res_7f070042 = 2131165250;
        public static int res_7f07001d = 2131165213;
        public static int res_7f070012 = 2131165202;
        public static int res_7f070013 = 2131165203;
        public static int res_7f0700a1 = 2131165345;
        public static int res_7f070017 = 2131165207;
        public static int res_7f070023 = 2131165219;
        public static int res_7f070019 = 2131165209;
        public static int res_7f0700a2 = 2131165346;
        public static int res_7f0700a7 = 2131165351;
        public static int res_7f07001c = 2131165212;
        public static int res_7f07000c = 2131165196;
        public static int res_7f07000e = 2131165198;
        public static int res_7f07004c = 2131165260;
        public static int res_7f070030 = 2131165232;
        public static int res_7f07004d = 2131165261;
        public static int res_7f07001e = 2131165214;
        public static int res_7f070049 = 2131165257;
        public static int res_7f070011 = 2131165201;
        public static int res_7f0700a8 = 2131165352;
        public static int res_7f0700a9 = 2131165353;
        /**
         * 0x146 = 326, so 2131165184 + 326 = 2131165510; this and the other high suffixes 0x147
         * and 0x14e sit well above the rest, which stop at 0xa9.
         */
        public static int res_7f070146 = 2131165510;
        public static int res_7f070051 = 2131165265;
        public static int res_7f070026 = 2131165222;
        public static int res_7f070014 = 2131165204;
        public static int res_7f070147 = 2131165511;
        public static int res_7f07000a = 2131165194;
        public static int res_7f070018 = 2131165208;
        public static int res_7f07014e = 2131165518;
        public static int res_7f070031 = 2131165233;
        public static int res_7f070020 = 2131165216;
        public static int res_7f07000b = 2131165195;
        public static int res_7f070010 = 2131165200;
        public static int res_7f070043 = 2131165251;
        public static int res_7f070044 = 2131165252;
        public static int res_7f07004a = 2131165258;
        public static int res_7f070032 = 2131165234;
        public static int res_7f070033 = 2131165235;
        public static int res_7f07002d = 2131165229;
        public static int res_7f070037 = 2131165239;
        public static int res_7f070047 = 2131165255;
        public static int res_7f070007 = 2131165191;
        public static int res_7f07002e = 2131165230;
        public static int res_7f070038 = 2131165240;
        public static int res_7f07004f = 2131165263;
        public static int res_7f070008 = 2131165192;
        public static int res_7f070027 = 2131165223;
        public static int res_7f07002f = 2131165231;
        public static int res_7f07003b = 2131165243;
        public static int res_7f07004b = 2131165259;
        public static int res_7f070021 = 2131165217;
        public static int res_7f070004 = 2131165188;
        public static int res_7f070006 = 2131165190;
        public static int res_7f070028 = 2131165224;
        public static int res_7f070048 = 2131165256;
        public static int res_7f070016 = 2131165206;
        public static int res_7f07001b = 2131165211;

        private LayoutIds() {}
    }

    /**
     * Prefix 0x7f08 with base 2131230720; every suffix lies between 0x06 and 0x53 except
     * res_7f080170.
     */
    public static final class StyleIds {
        public static int res_7f080044 = 2131230788;
        public static int res_7f080053 = 2131230803;
        public static int res_7f08003d = 2131230781;
        public static int res_7f08002f = 2131230767;
        public static int res_7f080030 = 2131230768;
        public static int res_7f080047 = 2131230791;
        public static int res_7f08003e = 2131230782;
        public static int res_7f080029 = 2131230761;
        public static int res_7f08000e = 2131230734;
        public static int res_7f08003f = 2131230783;
        public static int res_7f080011 = 2131230737;
        public static int res_7f080031 = 2131230769;
        public static int res_7f080040 = 2131230784;
        public static int res_7f080023 = 2131230755;
        public static int res_7f080014 = 2131230740;
        public static int res_7f080015 = 2131230741;
        public static int res_7f080018 = 2131230744;
        public static int res_7f08002b = 2131230763;
        public static int res_7f08001e = 2131230750;
        public static int res_7f080021 = 2131230753;
        public static int res_7f08000d = 2131230733;
        public static int res_7f08000f = 2131230735;
        public static int res_7f080050 = 2131230800;
        public static int res_7f080035 = 2131230773;
        public static int res_7f080051 = 2131230801;
        public static int res_7f080024 = 2131230756;
        public static int res_7f08004a = 2131230794;
        public static int res_7f080013 = 2131230739;
        /**
         * 0x170 = 368, giving 2131230720 + 368 = 2131231088, the only value in this holder outside
         * the 0x06 to 0x53 run.
         */
        public static int res_7f080170 = 2131231088;
        public static int res_7f08002c = 2131230764;
        public static int res_7f080016 = 2131230742;
        public static int res_7f08000b = 2131230731;
        public static int res_7f08001a = 2131230746;
        public static int res_7f080036 = 2131230774;
        public static int res_7f080025 = 2131230757;
        public static int res_7f08000c = 2131230732;
        public static int res_7f080012 = 2131230738;
        public static int res_7f080042 = 2131230786;
        public static int res_7f080043 = 2131230787;
        public static int res_7f08004b = 2131230795;
        public static int res_7f080037 = 2131230775;
        public static int res_7f080038 = 2131230776;
        public static int res_7f080032 = 2131230770;
        public static int res_7f08003a = 2131230778;
        public static int res_7f080048 = 2131230792;
        public static int res_7f080008 = 2131230728;
        public static int res_7f080033 = 2131230771;
        public static int res_7f08003b = 2131230779;
        public static int res_7f080052 = 2131230802;
        public static int res_7f080009 = 2131230729;
        public static int res_7f08002d = 2131230765;
        public static int res_7f080034 = 2131230772;
        public static int res_7f08003c = 2131230780;
        public static int res_7f08004f = 2131230799;
        public static int res_7f080028 = 2131230760;
        public static int res_7f080006 = 2131230726;
        public static int res_7f080007 = 2131230727;
        public static int res_7f08002e = 2131230766;
        public static int res_7f080049 = 2131230793;
        public static int res_7f080017 = 2131230743;
        public static int res_7f080020 = 2131230752;

        private StyleIds() {}
    }

    /**
     * Prefix 0x7f09 with base 2131296256; suffixes spread from 0x2e to 0x827 with large gaps
     * between clusters.
     */
    public static final class DrawableIds {
        /**
         * 0x79a = 1946, and 2131296256 + 1946 = 2131298202.
         */
        public static int res_7f09079a = 2131298202;
        public static int res_7f09079c = 2131298204;
        public static int res_7f09079f = 2131298207;
        public static int res_7f0907f1 = 2131298289;
        public static int res_7f0907f2 = 2131298290;
        public static int res_7f090825 = 2131298341;
        public static int res_7f090827 = 2131298343;
        public static int res_7f090751 = 2131298129;
        public static int res_7f090719 = 2131298073;
        public static int res_7f090752 = 2131298130;
        public static int res_7f09074e = 2131298126;
        public static int res_7f090661 = 2131297889;
        public static int res_7f09055a = 2131297626;
        public static int res_7f090753 = 2131298131;
        public static int res_7f09055c = 2131297628;
        public static int res_7f09071b = 2131298075;
        public static int res_7f090754 = 2131298132;
        public static int res_7f090662 = 2131297890;
        public static int res_7f090755 = 2131298133;
        public static int res_7f0904fd = 2131297533;
        public static int res_7f090035 = 2131296309;
        public static int res_7f090663 = 2131297891;
        public static int res_7f090038 = 2131296312;
        public static int res_7f090756 = 2131298134;
        public static int res_7f09055d = 2131297629;
        public static int res_7f0906f4 = 2131298036;
        public static int res_7f0904e8 = 2131297512;
        public static int res_7f09003c = 2131296316;
        public static int res_7f09003d = 2131296317;
        public static int res_7f090757 = 2131298135;
        public static int res_7f0904b9 = 2131297465;
        public static int res_7f0904fe = 2131297534;
        public static int res_7f0904c7 = 2131297479;
        public static int res_7f090758 = 2131298136;
        public static int res_7f090759 = 2131298137;
        public static int res_7f0904dd = 2131297501;
        public static int res_7f090034 = 2131296308;
        public static int res_7f090037 = 2131296311;
        public static int res_7f09074a = 2131298122;
        public static int res_7f09060a = 2131297802;
        public static int res_7f09074c = 2131298124;
        public static int res_7f0904ed = 2131297517;
        public static int res_7f090734 = 2131298100;
        public static int res_7f09003b = 2131296315;
        public static int res_7f09075b = 2131298139;
        public static int res_7f09075d = 2131298141;
        public static int res_7f09075e = 2131298142;
        public static int res_7f090750 = 2131298128;
        public static int res_7f090504 = 2131297540;
        public static int res_7f09003e = 2131296318;
        public static int res_7f09075f = 2131298143;
        public static int res_7f090032 = 2131296306;
        public static int res_7f0904bb = 2131297467;
        public static int res_7f090760 = 2131298144;
        public static int res_7f090613 = 2131297811;
        public static int res_7f0904f2 = 2131297522;
        public static int res_7f09076c = 2131298156;
        public static int res_7f090033 = 2131296307;
        public static int res_7f09003a = 2131296314;
        public static int res_7f09076e = 2131298158;
        public static int res_7f0906fa = 2131298042;
        public static int res_7f090716 = 2131298070;
        public static int res_7f090735 = 2131298101;
        public static int res_7f09061b = 2131297819;
        public static int res_7f090771 = 2131298161;
        public static int res_7f090772 = 2131298162;
        public static int res_7f09061c = 2131297820;
        public static int res_7f090773 = 2131298163;
        public static int res_7f090565 = 2131297637;
        public static int res_7f090620 = 2131297824;
        public static int res_7f09071c = 2131298076;
        public static int res_7f090030 = 2131296304;
        public static int res_7f090566 = 2131297638;
        public static int res_7f090657 = 2131297879;
        public static int res_7f09074d = 2131298125;
        public static int res_7f090776 = 2131298166;
        public static int res_7f090031 = 2131296305;
        public static int res_7f090505 = 2131297541;
        public static int res_7f090609 = 2131297801;
        public static int res_7f090660 = 2131297888;
        public static int res_7f090738 = 2131298104;
        public static int res_7f0904fa = 2131297530;
        public static int res_7f090779 = 2131298169;
        public static int res_7f09002e = 2131296302;
        public static int res_7f09077d = 2131298173;
        public static int res_7f09002f = 2131296303;
        public static int res_7f090553 = 2131297619;
        public static int res_7f09072a = 2131298090;
        public static int res_7f09078d = 2131298189;
        /**
         * 0xfe = 254 gives 2131296510, the lone value between the cluster from 0x2e to 0x3e and
         * the suffixes from 0x4b9 upward.
         */
        public static int res_7f0900fe = 2131296510;
        public static int res_7f0904dc = 2131297500;
        public static int res_7f09078e = 2131298190;
        public static int res_7f090790 = 2131298192;
        public static int res_7f090799 = 2131298201;

        private DrawableIds() {}
    }

    /**
     * Four values on base 0x7f0a0000 = 2131361792, with suffixes 0, 1, 4 and 0x15; the last gives
     * 2131361792 + 21 = 2131361813.
     */
    public static final class AnimIds {
        public static int res_7f0a0004 = 2131361796;
        public static int res_7f0a0015 = 2131361813;
        public static int res_7f0a0000 = 2131361792;
        public static int res_7f0a0001 = 2131361793;

        private AnimIds() {}
    }

    /**
     * Prefix 0x7f0c with base 2131492864; suffixes form two clusters, one from 0x00 to 0x1a and
     * one from 0x145 to 0x15a.
     */
    public static final class IdIds {
        /**
         * 0x151 = 337, so 2131492864 + 337 = 2131493201.
         */
        public static int res_7f0c0151 = 2131493201;
        public static int res_7f0c0157 = 2131493207;
        public static int res_7f0c0146 = 2131493190;
        public static int res_7f0c0007 = 2131492871;
        public static int res_7f0c0009 = 2131492873;
        public static int res_7f0c0158 = 2131493208;
        public static int res_7f0c0018 = 2131492888;
        public static int res_7f0c000e = 2131492878;
        public static int res_7f0c000f = 2131492879;
        public static int res_7f0c0013 = 2131492883;
        public static int res_7f0c0147 = 2131493191;
        public static int res_7f0c0015 = 2131492885;
        public static int res_7f0c0017 = 2131492887;
        public static int res_7f0c0006 = 2131492870;
        public static int res_7f0c0008 = 2131492872;
        public static int res_7f0c0019 = 2131492889;
        public static int res_7f0c000d = 2131492877;
        public static int res_7f0c0149 = 2131493193;
        public static int res_7f0c0010 = 2131492880;
        public static int res_7f0c0004 = 2131492868;
        public static int res_7f0c0014 = 2131492884;
        public static int res_7f0c001a = 2131492890;
        public static int res_7f0c0005 = 2131492869;
        public static int res_7f0c000c = 2131492876;
        public static int res_7f0c0159 = 2131493209;
        public static int res_7f0c0002 = 2131492866;
        public static int res_7f0c015a = 2131493210;
        public static int res_7f0c0003 = 2131492867;
        public static int res_7f0c014e = 2131493198;
        public static int res_7f0c0145 = 2131493189;
        public static int res_7f0c0000 = 2131492864;
        public static int res_7f0c0001 = 2131492865;
        public static int res_7f0c0150 = 2131493200;
        public static int res_7f0c0011 = 2131492881;
        public static int res_7f0c0016 = 2131492886;

        private IdIds() {}
    }

    /**
     * Prefix 0x7f11 with base 2131820544; all suffixes lie between 0x03 and 0x1d except
     * res_7f110091.
     */
    public static final class BooleanIds {
        public static int res_7f11000a = 2131820554;
        public static int res_7f110016 = 2131820566;
        public static int res_7f110019 = 2131820569;
        public static int res_7f11001a = 2131820570;
        public static int res_7f11001d = 2131820573;
        public static int res_7f110009 = 2131820553;
        public static int res_7f110015 = 2131820565;
        public static int res_7f110018 = 2131820568;
        public static int res_7f11001b = 2131820571;
        public static int res_7f110007 = 2131820551;
        /**
         * 0x91 = 145, giving 2131820544 + 145 = 2131820689, far above the other values in this
         * holder.
         */
        public static int res_7f110091 = 2131820689;
        public static int res_7f110008 = 2131820552;
        public static int res_7f110017 = 2131820567;
        public static int res_7f110005 = 2131820549;
        public static int res_7f110006 = 2131820550;
        public static int res_7f110003 = 2131820547;
        public static int res_7f110004 = 2131820548;
        public static int res_7f11001c = 2131820572;

        private BooleanIds() {}
    }

    /**
     * Prefix 0x7f12 with base 2131886080; suffixes run from 0x02 to 0x245, declared interleaved
     * rather than sorted.
     */
    public static final class TextAppearanceIds {
        /**
         * 0x9a = 154, so 2131886080 + 154 = 2131886234.
         */
        public static int res_7f12009a = 2131886234;
        public static int res_7f1200d1 = 2131886289;
        public static int res_7f12014d = 2131886413;
        public static int res_7f120205 = 2131886597;
        /**
         * 0x23a = 570 gives 2131886080 + 570 = 2131886650.
         */
        public static int res_7f12023a = 2131886650;
        public static int res_7f12009b = 2131886235;
        public static int res_7f1200d2 = 2131886290;
        public static int res_7f12014e = 2131886414;
        public static int res_7f120206 = 2131886598;
        public static int res_7f12023b = 2131886651;
        public static int res_7f12009c = 2131886236;
        public static int res_7f1200d3 = 2131886291;
        public static int res_7f12014f = 2131886415;
        public static int res_7f120207 = 2131886599;
        public static int res_7f12023c = 2131886652;
        public static int res_7f12009d = 2131886237;
        public static int res_7f1200f1 = 2131886321;
        public static int res_7f120150 = 2131886416;
        public static int res_7f120208 = 2131886600;
        public static int res_7f12023e = 2131886654;
        public static int res_7f12009e = 2131886238;
        public static int res_7f1200f2 = 2131886322;
        public static int res_7f120151 = 2131886417;
        public static int res_7f12020e = 2131886606;
        public static int res_7f12023f = 2131886655;
        public static int res_7f12009f = 2131886239;
        public static int res_7f1200f7 = 2131886327;
        public static int res_7f120152 = 2131886418;
        public static int res_7f12020f = 2131886607;
        public static int res_7f120240 = 2131886656;
        public static int res_7f1200a0 = 2131886240;
        public static int res_7f1200f8 = 2131886328;
        public static int res_7f120153 = 2131886419;
        public static int res_7f120209 = 2131886601;
        public static int res_7f120241 = 2131886657;
        public static int res_7f1200a1 = 2131886241;
        public static int res_7f1200f9 = 2131886329;
        public static int res_7f120154 = 2131886420;
        public static int res_7f12020a = 2131886602;
        public static int res_7f120243 = 2131886659;
        public static int res_7f1200a2 = 2131886242;
        public static int res_7f1200fe = 2131886334;
        public static int res_7f120155 = 2131886421;
        public static int res_7f12020b = 2131886603;
        public static int res_7f120244 = 2131886660;
        public static int res_7f1200a3 = 2131886243;
        public static int res_7f1200ff = 2131886335;
        public static int res_7f120158 = 2131886424;
        public static int res_7f12020c = 2131886604;
        public static int res_7f120245 = 2131886661;
        public static int res_7f1200a4 = 2131886244;
        public static int res_7f120100 = 2131886336;
        public static int res_7f120159 = 2131886425;
        public static int res_7f12020d = 2131886605;
        public static int res_7f1200a5 = 2131886245;
        public static int res_7f120101 = 2131886337;
        public static int res_7f12015b = 2131886427;
        public static int res_7f120210 = 2131886608;
        public static int res_7f1200ab = 2131886251;
        public static int res_7f120102 = 2131886338;
        public static int res_7f12015c = 2131886428;
        public static int res_7f120211 = 2131886609;
        public static int res_7f1200ac = 2131886252;
        public static int res_7f120103 = 2131886339;
        public static int res_7f12015d = 2131886429;
        public static int res_7f120212 = 2131886610;
        public static int res_7f1200a6 = 2131886246;
        public static int res_7f120106 = 2131886342;
        public static int res_7f12015e = 2131886430;
        public static int res_7f120213 = 2131886611;
        public static int res_7f1200a7 = 2131886247;
        public static int res_7f12010d = 2131886349;
        public static int res_7f120180 = 2131886464;
        public static int res_7f120214 = 2131886612;
        public static int res_7f1200a8 = 2131886248;
        public static int res_7f120108 = 2131886344;
        public static int res_7f120181 = 2131886465;
        public static int res_7f120215 = 2131886613;
        public static int res_7f1200a9 = 2131886249;
        public static int res_7f120109 = 2131886345;
        public static int res_7f120182 = 2131886466;
        public static int res_7f120216 = 2131886614;
        public static int res_7f1200aa = 2131886250;
        public static int res_7f12010a = 2131886346;
        public static int res_7f1201d0 = 2131886544;
        public static int res_7f120217 = 2131886615;
        public static int res_7f1200ad = 2131886253;
        public static int res_7f12010b = 2131886347;
        public static int res_7f1201d1 = 2131886545;
        public static int res_7f120218 = 2131886616;
        public static int res_7f1200ae = 2131886254;
        public static int res_7f12010c = 2131886348;
        public static int res_7f1201d2 = 2131886546;
        public static int res_7f120219 = 2131886617;
        public static int res_7f1200af = 2131886255;
        public static int res_7f12010e = 2131886350;
        public static int res_7f1201d3 = 2131886547;
        public static int res_7f12021a = 2131886618;
        public static int res_7f1200b0 = 2131886256;
        public static int res_7f12010f = 2131886351;
        public static int res_7f1201d8 = 2131886552;
        public static int res_7f12021b = 2131886619;
        public static int res_7f1200b1 = 2131886257;
        public static int res_7f12012f = 2131886383;
        public static int res_7f120183 = 2131886467;
        public static int res_7f12021c = 2131886620;
        public static int res_7f1200b2 = 2131886258;
        public static int res_7f120130 = 2131886384;
        public static int res_7f120184 = 2131886468;
        public static int res_7f12021d = 2131886621;
        public static int res_7f1200b3 = 2131886259;
        public static int res_7f120131 = 2131886385;
        public static int res_7f120185 = 2131886469;
        public static int res_7f12021e = 2131886622;
        public static int res_7f12004f = 2131886159;
        public static int res_7f1200b4 = 2131886260;
        public static int res_7f120132 = 2131886386;
        public static int res_7f120186 = 2131886470;
        public static int res_7f12021f = 2131886623;
        public static int res_7f120044 = 2131886148;
        public static int res_7f120053 = 2131886163;
        public static int res_7f1200b5 = 2131886261;
        public static int res_7f120133 = 2131886387;
        public static int res_7f120187 = 2131886471;
        public static int res_7f120220 = 2131886624;
        public static int res_7f12004d = 2131886157;
        public static int res_7f12003b = 2131886139;
        public static int res_7f12002d = 2131886125;
        public static int res_7f120050 = 2131886160;
        public static int res_7f1200b6 = 2131886262;
        public static int res_7f120134 = 2131886388;
        public static int res_7f12018a = 2131886474;
        public static int res_7f120221 = 2131886625;
        public static int res_7f12002e = 2131886126;
        public static int res_7f120045 = 2131886149;
        public static int res_7f120051 = 2131886161;
        public static int res_7f1200b7 = 2131886263;
        public static int res_7f120135 = 2131886389;
        public static int res_7f120188 = 2131886472;
        public static int res_7f120222 = 2131886626;
        public static int res_7f12003c = 2131886140;
        public static int res_7f120052 = 2131886162;
        public static int res_7f1200b8 = 2131886264;
        public static int res_7f120136 = 2131886390;
        public static int res_7f120189 = 2131886473;
        public static int res_7f120223 = 2131886627;
        public static int res_7f120028 = 2131886120;
        public static int res_7f120011 = 2131886097;
        public static int res_7f12003f = 2131886143;
        public static int res_7f120014 = 2131886100;
        public static int res_7f120054 = 2131886164;
        public static int res_7f1200b9 = 2131886265;
        public static int res_7f120137 = 2131886391;
        public static int res_7f12018b = 2131886475;
        public static int res_7f120224 = 2131886628;
        public static int res_7f12002f = 2131886127;
        public static int res_7f120040 = 2131886144;
        public static int res_7f120024 = 2131886116;
        public static int res_7f12001b = 2131886107;
        public static int res_7f12001c = 2131886108;
        public static int res_7f120055 = 2131886165;
        public static int res_7f1200ba = 2131886266;
        public static int res_7f120138 = 2131886392;
        public static int res_7f12018c = 2131886476;
        public static int res_7f120225 = 2131886629;
        public static int res_7f12001f = 2131886111;
        public static int res_7f120029 = 2131886121;
        public static int res_7f120021 = 2131886113;
        public static int res_7f120056 = 2131886166;
        public static int res_7f1200bb = 2131886267;
        public static int res_7f120139 = 2131886393;
        public static int res_7f12018f = 2131886479;
        public static int res_7f120226 = 2131886630;
        public static int res_7f12005a = 2131886170;
        public static int res_7f1200bc = 2131886268;
        public static int res_7f12013a = 2131886394;
        public static int res_7f12018d = 2131886477;
        public static int res_7f120227 = 2131886631;
        public static int res_7f120023 = 2131886115;
        public static int res_7f120010 = 2131886096;
        public static int res_7f120015 = 2131886101;
        public static int res_7f120070 = 2131886192;
        public static int res_7f120033 = 2131886131;
        public static int res_7f120071 = 2131886193;
        public static int res_7f120025 = 2131886117;
        public static int res_7f12004c = 2131886156;
        public static int res_7f12001a = 2131886106;
        public static int res_7f120057 = 2131886167;
        public static int res_7f1200be = 2131886270;
        public static int res_7f12013b = 2131886395;
        public static int res_7f12018e = 2131886478;
        public static int res_7f120228 = 2131886632;
        public static int res_7f120058 = 2131886168;
        public static int res_7f1200bf = 2131886271;
        public static int res_7f12013c = 2131886396;
        public static int res_7f120191 = 2131886481;
        public static int res_7f120229 = 2131886633;
        public static int res_7f120059 = 2131886169;
        public static int res_7f1200c0 = 2131886272;
        public static int res_7f12013d = 2131886397;
        public static int res_7f120192 = 2131886482;
        public static int res_7f12022a = 2131886634;
        public static int res_7f12004e = 2131886158;
        public static int res_7f12002a = 2131886122;
        public static int res_7f12001d = 2131886109;
        public static int res_7f120084 = 2131886212;
        public static int res_7f1200c1 = 2131886273;
        public static int res_7f12013e = 2131886398;
        public static int res_7f120193 = 2131886483;
        public static int res_7f12022b = 2131886635;
        public static int res_7f12000e = 2131886094;
        public static int res_7f120020 = 2131886112;
        public static int res_7f120085 = 2131886213;
        public static int res_7f1200c2 = 2131886274;
        public static int res_7f12013f = 2131886399;
        public static int res_7f120196 = 2131886486;
        public static int res_7f12022c = 2131886636;
        public static int res_7f120035 = 2131886133;
        public static int res_7f120026 = 2131886118;
        public static int res_7f120086 = 2131886214;
        public static int res_7f1200c3 = 2131886275;
        public static int res_7f120140 = 2131886400;
        public static int res_7f120194 = 2131886484;
        public static int res_7f12022e = 2131886638;
        public static int res_7f12000f = 2131886095;
        public static int res_7f120019 = 2131886105;
        public static int res_7f120087 = 2131886215;
        public static int res_7f1200c4 = 2131886276;
        public static int res_7f120141 = 2131886401;
        public static int res_7f120195 = 2131886485;
        public static int res_7f12022f = 2131886639;
        public static int res_7f120042 = 2131886146;
        public static int res_7f120043 = 2131886147;
        public static int res_7f12006e = 2131886190;
        public static int res_7f120036 = 2131886134;
        public static int res_7f120089 = 2131886217;
        public static int res_7f1200c5 = 2131886277;
        public static int res_7f120142 = 2131886402;
        public static int res_7f120197 = 2131886487;
        public static int res_7f120230 = 2131886640;
        public static int res_7f12008a = 2131886218;
        public static int res_7f1200c6 = 2131886278;
        public static int res_7f120143 = 2131886403;
        public static int res_7f120198 = 2131886488;
        public static int res_7f120231 = 2131886641;
        public static int res_7f120037 = 2131886135;
        public static int res_7f12008b = 2131886219;
        public static int res_7f1200c7 = 2131886279;
        public static int res_7f120144 = 2131886404;
        public static int res_7f1201fd = 2131886589;
        public static int res_7f120232 = 2131886642;
        public static int res_7f120030 = 2131886128;
        public static int res_7f120038 = 2131886136;
        public static int res_7f12004a = 2131886154;
        public static int res_7f120004 = 2131886084;
        public static int res_7f120031 = 2131886129;
        public static int res_7f120039 = 2131886137;
        public static int res_7f120074 = 2131886196;
        public static int res_7f12008c = 2131886220;
        public static int res_7f1200c8 = 2131886280;
        public static int res_7f120145 = 2131886405;
        public static int res_7f1201fe = 2131886590;
        public static int res_7f120233 = 2131886643;
        public static int res_7f120005 = 2131886085;
        public static int res_7f12002b = 2131886123;
        public static int res_7f120032 = 2131886130;
        public static int res_7f12003a = 2131886138;
        public static int res_7f12006f = 2131886191;
        public static int res_7f120027 = 2131886119;
        public static int res_7f120092 = 2131886226;
        public static int res_7f1200c9 = 2131886281;
        public static int res_7f120146 = 2131886406;
        public static int res_7f1201ff = 2131886591;
        public static int res_7f120234 = 2131886644;
        /**
         * 0x7f120002 = 2131886082, the smallest value in this holder, two above its base.
         */
        public static int res_7f120002 = 2131886082;
        public static int res_7f120093 = 2131886227;
        public static int res_7f1200ca = 2131886282;
        public static int res_7f120147 = 2131886407;
        public static int res_7f120200 = 2131886592;
        public static int res_7f120235 = 2131886645;
        public static int res_7f120003 = 2131886083;
        public static int res_7f12002c = 2131886124;
        public static int res_7f12004b = 2131886155;
        public static int res_7f120094 = 2131886228;
        public static int res_7f1200cb = 2131886283;
        public static int res_7f120148 = 2131886408;
        public static int res_7f120201 = 2131886593;
        public static int res_7f120236 = 2131886646;
        public static int res_7f12001e = 2131886110;
        public static int res_7f120022 = 2131886114;
        public static int res_7f120095 = 2131886229;
        public static int res_7f1200cc = 2131886284;
        public static int res_7f120149 = 2131886409;
        public static int res_7f120202 = 2131886594;
        public static int res_7f120237 = 2131886647;
        public static int res_7f120097 = 2131886231;
        public static int res_7f1200ce = 2131886286;
        public static int res_7f12014a = 2131886410;
        public static int res_7f120203 = 2131886595;
        public static int res_7f120238 = 2131886648;
        public static int res_7f120098 = 2131886232;
        public static int res_7f1200cf = 2131886287;
        public static int res_7f12014c = 2131886412;
        public static int res_7f120204 = 2131886596;
        public static int res_7f120239 = 2131886649;

        private TextAppearanceIds() {}
    }

    /**
     * Styleable attribute arrays and the indices into them; an index field
     * is named after the array it indexes and its position there.
     */
    public static final class StyleableIds {
        /**
         * Index fields are not final, so they are read at runtime and are not constant
         * expressions: they cannot serve as switch case labels, and each stays correct only while
         * its array keeps its order. Here styleable9_5 = 5 selects styleable9[5] = 2130968584,
         * which is ColorIds.res_7f040008. Fields for different arrays are interleaved, so find
         * every index of one array by its name prefix.
         */
        public static int styleable9_5 = 5;
        public static int styleable9_57 = 57;
        public static int styleable9_109 = 109;
        public static int styleable21_4 = 4;
        public static int styleable25_4 = 4;
        public static int styleable28_2 = 2;
        public static int styleable9_6 = 6;
        public static int styleable9_58 = 58;
        public static int styleable9_110 = 110;
        /**
         * No initializer, so Java gives it 0 and it names slot 0 of styleable16; every _0 index
         * field in this class relies on that default in the same way.
         */
        public static int styleable16_0;
        public static int styleable21_5 = 5;
        public static int styleable25_5 = 5;
        public static int styleable9_7 = 7;
        public static int styleable9_59 = 59;
        public static int styleable9_111 = 111;
        public static int styleable16_1 = 1;
        public static int styleable21_6 = 6;
        public static int styleable25_6 = 6;
        /**
         * Default 0 again, for slot 0 of styleable29, whose three entries are reached by
         * styleable29_0 to styleable29_2.
         */
        public static int styleable29_0;
        public static int styleable9_8 = 8;
        public static int styleable9_60 = 60;
        public static int styleable9_112 = 112;
        public static int styleable16_2 = 2;
        public static int styleable21_7 = 7;
        public static int styleable25_7 = 7;
        public static int styleable29_1 = 1;
        public static int styleable9_9 = 9;
        public static int styleable9_61 = 61;
        public static int styleable9_113 = 113;
        public static int styleable16_3 = 3;
        public static int styleable21_8 = 8;
        public static int styleable25_8 = 8;
        public static int styleable29_2 = 2;
        public static int styleable9_10 = 10;
        public static int styleable9_62 = 62;
        public static int styleable9_114 = 114;
        public static int styleable16_4 = 4;
        public static int styleable21_9 = 9;
        public static int styleable25_9 = 9;
        public static int styleable9_11 = 11;
        public static int styleable9_63 = 63;
        public static int styleable9_115 = 115;
        public static int styleable16_5 = 5;
        public static int styleable21_10 = 10;
        public static int styleable25_10 = 10;
        public static int styleable9_12 = 12;
        public static int styleable9_64 = 64;
        public static int styleable9_116 = 116;
        public static int styleable21_11 = 11;
        public static int styleable25_11 = 11;
        public static int styleable9_13 = 13;
        public static int styleable9_65 = 65;
        public static int styleable9_117 = 117;
        /**
         * styleable17 has 23 entries, and its index fields run from 17_0 through 17_22 without a
         * gap, so each entry has exactly one name.
         */
        public static int styleable17_0;
        public static int styleable25_12 = 12;
        public static int styleable9_14 = 14;
        public static int styleable9_66 = 66;
        public static int styleable9_118 = 118;
        public static int styleable17_1 = 1;
        public static int styleable22_0;
        public static int styleable25_13 = 13;
        public static int styleable9_15 = 15;
        public static int styleable9_67 = 67;
        public static int styleable9_119 = 119;
        public static int styleable17_2 = 2;
        public static int styleable22_1 = 1;
        public static int styleable25_14 = 14;
        public static int styleable9_16 = 16;
        public static int styleable9_68 = 68;
        public static int styleable9_120 = 120;
        public static int styleable17_3 = 3;
        public static int styleable22_2 = 2;
        public static int styleable25_15 = 15;
        public static int styleable9_17 = 17;
        public static int styleable9_69 = 69;
        public static int styleable9_121 = 121;
        public static int styleable17_4 = 4;
        public static int styleable22_3 = 3;
        public static int styleable9_18 = 18;
        public static int styleable9_70 = 70;
        public static int styleable9_122 = 122;
        public static int styleable17_5 = 5;
        public static int styleable22_4 = 4;
        /**
         * styleable26 holds 30 entries covered by 26_0 through 26_29; 26_5 through 26_10 point at
         * the same six values that styleable0 keeps at indices 3 to 8.
         */
        public static int styleable26_0;
        public static int styleable9_19 = 19;
        public static int styleable9_71 = 71;
        public static int styleable9_123 = 123;
        public static int styleable17_6 = 6;
        public static int styleable22_5 = 5;
        public static int styleable26_1 = 1;
        public static int styleable9_20 = 20;
        public static int styleable9_72 = 72;
        public static int styleable9_124 = 124;
        public static int styleable17_7 = 7;
        public static int styleable22_6 = 6;
        public static int styleable26_2 = 2;
        public static int styleable9_21 = 21;
        public static int styleable9_73 = 73;
        public static int styleable9_125 = 125;
        public static int styleable17_8 = 8;
        public static int styleable22_7 = 7;
        public static int styleable26_3 = 3;
        public static int styleable9_22 = 22;
        public static int styleable9_74 = 74;
        public static int styleable9_126 = 126;
        public static int styleable17_9 = 9;
        public static int styleable22_8 = 8;
        public static int styleable26_4 = 4;
        public static int styleable9_23 = 23;
        public static int styleable9_75 = 75;
        public static int styleable17_10 = 10;
        public static int styleable22_9 = 9;
        public static int styleable26_5 = 5;
        public static int styleable9_24 = 24;
        public static int styleable9_76 = 76;
        /**
         * styleable10 has one entry, so 10_0, defaulting to 0, is its only valid index; a larger
         * index would throw ArrayIndexOutOfBoundsException when used.
         */
        public static int styleable10_0;
        public static int styleable17_11 = 11;
        public static int styleable22_10 = 10;
        public static int styleable26_6 = 6;
        public static int styleable9_25 = 25;
        public static int styleable9_77 = 77;
        public static int styleable17_12 = 12;
        public static int styleable22_11 = 11;
        public static int styleable26_7 = 7;
        public static int styleable9_26 = 26;
        public static int styleable9_78 = 78;
        public static int styleable11_0;
        public static int styleable17_13 = 13;
        public static int styleable22_12 = 12;
        public static int styleable26_8 = 8;
        public static int styleable9_27 = 27;
        public static int styleable9_79 = 79;
        public static int styleable11_1 = 1;
        public static int styleable17_14 = 14;
        public static int styleable22_13 = 13;
        public static int styleable26_9 = 9;
        public static int styleable9_28 = 28;
        public static int styleable9_80 = 80;
        public static int styleable11_2 = 2;
        public static int styleable17_15 = 15;
        public static int styleable22_14 = 14;
        public static int styleable26_10 = 10;
        public static int styleable9_29 = 29;
        public static int styleable9_81 = 81;
        public static int styleable11_3 = 3;
        public static int styleable17_16 = 16;
        public static int styleable22_15 = 15;
        public static int styleable26_11 = 11;
        public static int styleable9_30 = 30;
        public static int styleable9_82 = 82;
        public static int styleable17_17 = 17;
        public static int styleable22_16 = 16;
        public static int styleable26_12 = 12;
        /**
         * styleable8 has 21 entries; styleable8_0 further down holds 0, and the run ends at
         * styleable8_20 = 20.
         */
        public static int styleable8_1 = 1;
        public static int styleable9_31 = 31;
        public static int styleable9_83 = 83;
        public static int styleable12_0;
        public static int styleable17_18 = 18;
        public static int styleable26_13 = 13;
        /**
         * styleable6 has eight entries, indexed by styleable6_0 through styleable6_7, whose fields
         * are scattered through the class rather than grouped.
         */
        public static int styleable6_3 = 3;
        public static int styleable8_2 = 2;
        public static int styleable9_32 = 32;
        public static int styleable9_84 = 84;
        public static int styleable12_1 = 1;
        public static int styleable17_19 = 19;
        public static int styleable23_0;
        public static int styleable26_14 = 14;
        public static int styleable5_0;
        public static int styleable8_3 = 3;
        public static int styleable9_33 = 33;
        public static int styleable9_85 = 85;
        public static int styleable12_2 = 2;
        public static int styleable17_20 = 20;
        public static int styleable23_1 = 1;
        public static int styleable26_15 = 15;
        /**
         * styleable1 and styleable14 both begin with 16842931, and each reaches it through its own
         * _0 field; the value is shared, but each index field belongs to one array.
         */
        public static int styleable1_0;
        public static int styleable6_4 = 4;
        public static int styleable8_4 = 4;
        public static int styleable9_34 = 34;
        public static int styleable9_86 = 86;
        public static int styleable12_3 = 3;
        public static int styleable17_21 = 21;
        public static int styleable23_2 = 2;
        public static int styleable26_16 = 16;
        public static int styleable5_1 = 1;
        public static int styleable8_5 = 5;
        public static int styleable9_35 = 35;
        public static int styleable9_87 = 87;
        public static int styleable12_4 = 4;
        public static int styleable17_22 = 22;
        public static int styleable23_3 = 3;
        public static int styleable26_17 = 17;
        /**
         * Index fields for styleable0 begin appearing here out of numeric order; together they
         * cover 0 to 28, one per entry of its 29-element array.
         */
        public static int styleable0_24 = 24;
        public static int styleable0_6 = 6;
        public static int styleable0_8 = 8;
        public static int styleable8_6 = 6;
        public static int styleable9_36 = 36;
        public static int styleable9_88 = 88;
        public static int styleable12_5 = 5;
        public static int styleable23_4 = 4;
        public static int styleable26_18 = 18;
        /**
         * Default 0, naming the first entry of styleable6, 16842994.
         */
        public static int styleable6_0;
        public static int styleable0_20 = 20;
        public static int styleable0_11 = 11;
        public static int styleable0_12 = 12;
        public static int styleable8_7 = 7;
        public static int styleable9_37 = 37;
        public static int styleable9_89 = 89;
        public static int styleable12_6 = 6;
        public static int styleable18_0;
        public static int styleable26_19 = 19;
        public static int styleable0_15 = 15;
        public static int styleable0_25 = 25;
        public static int styleable0_17 = 17;
        public static int styleable8_8 = 8;
        public static int styleable9_38 = 38;
        public static int styleable9_90 = 90;
        public static int styleable12_7 = 7;
        public static int styleable18_1 = 1;
        public static int styleable24_0;
        public static int styleable26_20 = 20;
        public static int styleable8_9 = 9;
        public static int styleable9_39 = 39;
        public static int styleable9_91 = 91;
        public static int styleable18_2 = 2;
        public static int styleable24_1 = 1;
        public static int styleable26_21 = 21;
        public static int styleable0_19 = 19;
        public static int styleable0_5 = 5;
        public static int styleable0_7 = 7;
        public static int styleable7_1 = 1;
        /**
         * Default 0; styleable4 has six entries reached by 4_0 through 4_5, and shares its first,
         * second, fourth, fifth and sixth values with styleable0.
         */
        public static int styleable4_0;
        public static int styleable7_2 = 2;
        public static int styleable0_21 = 21;
        public static int styleable6_7 = 7;
        public static int styleable0_10 = 10;
        public static int styleable8_10 = 10;
        public static int styleable9_40 = 40;
        public static int styleable9_92 = 92;
        public static int styleable13_0;
        public static int styleable18_3 = 3;
        public static int styleable24_2 = 2;
        public static int styleable26_22 = 22;
        public static int styleable8_11 = 11;
        public static int styleable9_41 = 41;
        public static int styleable9_93 = 93;
        public static int styleable13_1 = 1;
        public static int styleable18_4 = 4;
        public static int styleable24_3 = 3;
        public static int styleable26_23 = 23;
        public static int styleable8_12 = 12;
        public static int styleable9_42 = 42;
        public static int styleable9_94 = 94;
        public static int styleable13_2 = 2;
        public static int styleable18_5 = 5;
        public static int styleable24_4 = 4;
        public static int styleable26_24 = 24;
        /**
         * Default 0 for styleable8, whose first entry is 16842804.
         */
        public static int styleable8_0;
        public static int styleable0_26 = 26;
        public static int styleable0_13 = 13;
        public static int styleable8_13 = 13;
        public static int styleable9_43 = 43;
        public static int styleable9_95 = 95;
        public static int styleable13_3 = 3;
        public static int styleable18_6 = 6;
        public static int styleable24_5 = 5;
        public static int styleable26_25 = 25;
        public static int styleable0_3 = 3;
        public static int styleable0_16 = 16;
        public static int styleable8_14 = 14;
        public static int styleable9_44 = 44;
        public static int styleable9_96 = 96;
        public static int styleable13_4 = 4;
        public static int styleable18_7 = 7;
        public static int styleable24_6 = 6;
        public static int styleable26_26 = 26;
        public static int styleable4_1 = 1;
        public static int styleable0_22 = 22;
        public static int styleable8_15 = 15;
        public static int styleable9_45 = 45;
        public static int styleable9_97 = 97;
        public static int styleable13_5 = 5;
        public static int styleable18_8 = 8;
        public static int styleable24_7 = 7;
        public static int styleable26_27 = 27;
        public static int styleable0_4 = 4;
        public static int styleable0_9 = 9;
        public static int styleable8_16 = 16;
        public static int styleable9_46 = 46;
        public static int styleable9_98 = 98;
        public static int styleable13_6 = 6;
        public static int styleable24_8 = 8;
        public static int styleable26_28 = 28;
        public static int styleable6_1 = 1;
        public static int styleable6_2 = 2;
        public static int styleable4_2 = 2;
        public static int styleable8_17 = 17;
        public static int styleable9_47 = 47;
        public static int styleable9_99 = 99;
        public static int styleable13_7 = 7;
        public static int styleable19_0;
        public static int styleable24_9 = 9;
        public static int styleable26_29 = 29;
        public static int styleable8_18 = 18;
        public static int styleable9_48 = 48;
        public static int styleable9_100 = 100;
        public static int styleable13_8 = 8;
        public static int styleable19_1 = 1;
        public static int styleable24_10 = 10;
        public static int styleable4_3 = 3;
        /**
         * styleable8_19 = 19 selects 2130969255, a value that styleable25 also holds, but at index
         * 14 (styleable25_14); indices are not interchangeable between arrays even for the same
         * value.
         */
        public static int styleable8_19 = 19;
        public static int styleable9_49 = 49;
        public static int styleable9_101 = 101;
        public static int styleable19_2 = 2;
        public static int styleable24_11 = 11;
        public static int styleable27_0;
        /**
         * styleable2 has a single entry, so this default-0 field is its only index.
         */
        public static int styleable2_0;
        public static int styleable4_4 = 4;
        public static int styleable6_5 = 5;
        public static int styleable0_1 = 1;
        public static int styleable4_5 = 5;
        public static int styleable7_3 = 3;
        public static int styleable8_20 = 20;
        public static int styleable9_50 = 50;
        public static int styleable9_102 = 102;
        public static int styleable14_0;
        public static int styleable24_12 = 12;
        public static int styleable27_1 = 1;
        public static int styleable0_2 = 2;
        public static int styleable0_27 = 27;
        /**
         * Default 0 for styleable7, whose four entries are reached by 7_0 through 7_3.
         */
        public static int styleable7_0;
        public static int styleable0_23 = 23;
        public static int styleable9_51 = 51;
        public static int styleable9_103 = 103;
        public static int styleable14_1 = 1;
        public static int styleable20_0;
        public static int styleable24_13 = 13;
        public static int styleable27_2 = 2;
        /**
         * Default 0 for styleable9's first entry, 16842839; together with styleable9_1 it reaches
         * the two entries that come before the 0x7f04 values starting at index 2.
         */
        public static int styleable9_0;
        public static int styleable9_52 = 52;
        public static int styleable9_104 = 104;
        public static int styleable14_2 = 2;
        public static int styleable27_3 = 3;
        /**
         * Default 0 for styleable0, whose first entry is ColorIds.res_7f04003e = 2130968638.
         */
        public static int styleable0_0;
        public static int styleable0_28 = 28;
        public static int styleable6_6 = 6;
        public static int styleable9_1 = 1;
        public static int styleable9_53 = 53;
        public static int styleable9_105 = 105;
        public static int styleable14_3 = 3;
        /**
         * The _0 fields of styleable21 and styleable25 sit side by side; each defaults to 0 but
         * indexes a different array.
         */
        public static int styleable21_0;
        public static int styleable25_0;
        public static int styleable27_4 = 4;
        public static int styleable0_14 = 14;
        public static int styleable0_18 = 18;
        public static int styleable9_2 = 2;
        public static int styleable9_54 = 54;
        public static int styleable9_106 = 106;
        public static int styleable21_1 = 1;
        public static int styleable25_1 = 1;
        public static int styleable9_3 = 3;
        public static int styleable9_55 = 55;
        public static int styleable9_107 = 107;
        public static int styleable15_0;
        public static int styleable21_2 = 2;
        public static int styleable25_2 = 2;
        /**
         * Default 0 for styleable28, which has three entries with indices 28_0 to 28_2.
         */
        public static int styleable28_0;
        public static int styleable9_4 = 4;
        public static int styleable9_56 = 56;
        public static int styleable9_108 = 108;
        public static int styleable15_1 = 1;
        public static int styleable21_3 = 3;
        public static int styleable25_3 = 3;
        /**
         * Last index field. Across this class every array from styleable0 to styleable29 has one
         * index field per entry, numbered from 0 to its length minus one, except styleable3, which
         * has no entries and no index fields.
         */
        public static int styleable28_1 = 1;
        /**
         * 29 entries, indexed by styleable0_0 to styleable0_28; the first is ColorIds.res_7f04003e
         * and the last, at index 28, is ColorIds.res_7f0402da = 2130969306. Every array here lists
         * its values in ascending order, so keeping that order means a new value goes to its
         * sorted slot and every later index field rises by one.
         */
        public static int[] styleable0 = {2130968638, 2130968645, 2130968646, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968807, 2130968816, 2130968817, 2130968844, 2130968909,
                2130968915, 2130968921, 2130968922, 2130968924, 2130968935, 2130968948, 2130969072, 2130969106,
                2130969127, 2130969131, 2130969132, 2130969220, 2130969223, 2130969296, 2130969306};
        /**
         * A single entry, 16842931, reached by styleable1_0; the same value opens styleable14.
         */
        public static int[] styleable1 = {16842931};
        /**
         * A single entry, reached by styleable2_0.
         */
        public static int[] styleable2 = {16843071};
        /**
         * Empty: length 0 and no index fields, so any index into it throws
         * ArrayIndexOutOfBoundsException, and code reading it can only check its length.
         */
        public static int[] styleable3 = new int[0];
        /**
         * Six entries indexed 4_0 to 4_5; five of them also occur in styleable0, at indices 0, 1,
         * 13, 26 and 28 there, so the positions differ even where the values match.
         */
        public static int[] styleable4 = {2130968638, 2130968645, 2130968744, 2130968909, 2130969223, 2130969306};
        /**
         * Two entries, 2130968864 and 2130968936, which are ColorIds.res_7f040120 and
         * res_7f040168; they are reached by styleable5_0 and styleable5_1.
         */
        public static int[] styleable5 = {2130968864, 2130968936};
        /**
         * Eight entries indexed 6_0 to 6_7: one value below the 0x7f04 block, followed by seven
         * from it.
         */
        public static int[] styleable6 = {16842994, 2130968691, 2130968692, 2130969061, 2130969062, 2130969103,
                2130969184, 2130969187};
        /**
         * Four entries indexed 7_0 to 7_3; index 1 holds 2130969199, which is
         * ColorIds.res_7f04026f.
         */
        public static int[] styleable7 = {16843033, 2130969199, 2130969294, 2130969295};
        /**
         * 21 entries indexed 8_0 to 8_20; entry 19, 2130969255, is ColorIds.res_7f0402a7, and
         * entries 15, 16, 19 and 20 recur in styleable25 at indices 12 to 15.
         */
        public static int[] styleable8 = {16842804, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636,
                2130968828, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835, 2130968836,
                2130968887, 2130968892, 2130968901, 2130968967, 2130969055, 2130969255, 2130969283};
        /**
         * The longest array, with 127 entries indexed by styleable9_0 to styleable9_126. Two
         * entries below the 0x7f04 block come first, so ColorIds values start at index 2:
         * res_7f040005 (2130968581) at 2, then res_7f040006, res_7f040007 and res_7f040008 at 3 to
         * 5. The final entry, 2130969349, is res_7f040305.
         */
        public static int[] styleable9 = {16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592,
                2130968593, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968612, 2130968613, 2130968617, 2130968618, 2130968619, 2130968620,
                2130968621, 2130968631, 2130968666, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
                2130968693, 2130968694, 2130968709, 2130968716, 2130968750, 2130968751, 2130968752, 2130968753,
                2130968754, 2130968755, 2130968756, 2130968763, 2130968764, 2130968770, 2130968788, 2130968813,
                2130968814, 2130968815, 2130968822, 2130968824, 2130968838, 2130968839, 2130968841, 2130968842,
                2130968843, 2130968921, 2130968933, 2130969057, 2130969058, 2130969059, 2130969060, 2130969063,
                2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
                2130969116, 2130969117, 2130969118, 2130969126, 2130969128, 2130969136, 2130969138, 2130969139,
                2130969140, 2130969167, 2130969168, 2130969169, 2130969170, 2130969195, 2130969196, 2130969227,
                2130969266, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969279, 2130969280, 2130969308, 2130969309, 2130969310, 2130969311, 2130969319, 2130969340,
                2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
                2130969349};
        /**
         * One entry, 2130968624, which is ColorIds.res_7f040030 (0x30 = 48 above 2130968576);
         * styleable10_0 is its only index.
         */
        public static int[] styleable10 = {2130968624};
        /**
         * Four entries indexed 11_0 to 11_3; the last two, 2130968696 and 2130968697, are
         * ColorIds.res_7f040078 and res_7f040079.
         */
        public static int[] styleable11 = {16843015, 2130968689, 2130968696, 2130968697};
        /**
         * Eight entries, all in the 0x7f04 block, indexed 12_0 to 12_7; entry 0 is
         * ColorIds.res_7f040035 = 2130968629.
         */
        public static int[] styleable12 = {2130968629, 2130968630, 2130968652, 2130968749, 2130968832, 2130968905,
                2130969194, 2130969287};
        /**
         * Nine entries indexed 13_0 to 13_8, five below the 0x7f04 block and then four from it;
         * index 5 holds 2130968817, which is ColorIds.res_7f0400f1.
         */
        public static int[] styleable13 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968817, 2130968823,
                2130969100, 2130969181};
        /**
         * Four entries indexed 14_0 to 14_3, none in the 0x7f04 block; entry 0 equals the only
         * entry of styleable1.
         */
        public static int[] styleable14 = {16842931, 16842996, 16842997, 16843137};
        /**
         * Two entries, reached by styleable15_0 and styleable15_1, neither matching a field in
         * this class.
         */
        public static int[] styleable15 = {16843436, 16843437};
        /**
         * Six entries indexed 16_0 to 16_5; the values 16842766, 16842960, 16843156, 16843230 and
         * 16843231 recur in styleable17 at indices 1, 2, 4, 5 and 6.
         */
        public static int[] styleable16 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        /**
         * 23 entries indexed 17_0 to 17_22: thirteen values below the 0x7f04 block, then ten from
         * it, starting at index 13 with 2130968594 (ColorIds.res_7f040012).
         */
        public static int[] styleable17 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616,
                2130968626, 2130968775, 2130968930, 2130968931, 2130969110, 2130969177, 2130969312};
        /**
         * Nine entries indexed 18_0 to 18_8; seven values below the 0x7f04 block come first, and
         * entry 7 is ColorIds.res_7f040229 = 2130969129.
         */
        public static int[] styleable18 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
                2130969129, 2130969218};
        /**
         * Three entries indexed 19_0 to 19_2; the last, 2130969111, is ColorIds.res_7f040217.
         */
        public static int[] styleable19 = {16843126, 16843465, 2130969111};
        /**
         * One entry, 2130969207, which is ColorIds.res_7f040277, reached by styleable20_0.
         */
        public static int[] styleable20 = {2130969207};
        /**
         * 12 entries indexed 21_0 to 21_11; three values below the 0x7f04 block come first, and
         * the last entry, 2130969200, is ColorIds.res_7f040270.
         */
        public static int[] styleable21 = {16842948, 16842987, 16842993, 2130968882, 2130968883, 2130968884,
                2130968885, 2130968886, 2130968969, 2130969148, 2130969193, 2130969200};
        /**
         * 17 entries indexed 22_0 to 22_16: four values below the 0x7f04 block, then thirteen from
         * it, the first being 2130968737 (ColorIds.res_7f0400a1).
         */
        public static int[] styleable22 = {16842970, 16843039, 16843296, 16843364, 2130968737, 2130968771,
                2130968812, 2130968906, 2130968932, 2130968968, 2130969133, 2130969134, 2130969165, 2130969166,
                2130969219, 2130969224, 2130969320};
        /**
         * Five entries indexed 23_0 to 23_4; only the last, 2130969127 (ColorIds.res_7f040227), is
         * in the 0x7f04 block, and it also appears in styleable0 at index 22 and in styleable26 at
         * index 17.
         */
        public static int[] styleable23 = {16842930, 16843126, 16843131, 16843362, 2130969127};
        /**
         * 14 entries indexed 24_0 to 24_13: three below the 0x7f04 block, then eleven from it,
         * beginning with 2130969183 (ColorIds.res_7f04025f).
         */
        public static int[] styleable24 = {16843044, 16843045, 16843074, 2130969183, 2130969198, 2130969225,
                2130969226, 2130969228, 2130969288, 2130969289, 2130969290, 2130969313, 2130969314, 2130969315};
        /**
         * 16 entries indexed 25_0 to 25_15; the last four equal entries 15, 16, 19 and 20 of
         * styleable8, so the same value is reached through different index fields in each array.
         */
        public static int[] styleable25 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
                16843106, 16843107, 16843108, 16843692, 16844165, 2130968892, 2130968901, 2130969255, 2130969283};
        /**
         * 30 entries indexed 26_0 to 26_29; after two values below the 0x7f04 block, the entries
         * run up to 2130969305, which is ColorIds.res_7f0402d9, reached by styleable26_29.
         */
        public static int[] styleable26 = {16842927, 16843072, 2130968690, 2130968745, 2130968746, 2130968776,
                2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130969072, 2130969073, 2130969095,
                2130969101, 2130969104, 2130969105, 2130969127, 2130969220, 2130969221, 2130969222, 2130969296,
                2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305};
        /**
         * Five entries indexed 27_0 to 27_4; the last three are ColorIds.res_7f040219,
         * res_7f04021a and res_7f0402c5.
         */
        public static int[] styleable27 = {16842752, 16842970, 2130969113, 2130969114, 2130969285};
        /**
         * Three entries indexed 28_0 to 28_2; entries 1 and 2 are the consecutive values
         * 2130968647 and 2130968648, which are ColorIds.res_7f040047 and res_7f040048.
         */
        public static int[] styleable28 = {16842964, 2130968647, 2130968648};
        /**
         * Three entries indexed 29_0 to 29_2, none in the 0x7f04 block; 16842960 also sits at
         * styleable16[1] and styleable17[2], and 16842994 is styleable6[0].
         */
        public static int[] styleable29 = {16842960, 16842994, 16842995};

        /**
         * Private constructor; StyleableIds is reached only through its static members.
         */
        private StyleableIds() {}
    }
}
