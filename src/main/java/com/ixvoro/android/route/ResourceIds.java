/*
 * Holds integer resource identifiers as public static fields of nested holder classes, one class
 * per kind of resource, plus StyleableIds, which pairs attribute arrays with index fields that
 * hold positions in them. None of the classes computes anything. Values are set when each holder
 * class initializes, and callers read them by qualified name such as ColorIds.unname, because the
 * same names recur across holders with different values. The value ranges of different holders do
 * not overlap, and many StyleableIds array entries equal AttrIds values. No field is final, so a
 * write is seen by every reader and no value is a compile-time constant.
 */
package com.ixvoro.android.route;

/**
 * 资源ID常量。
 */
public final class ResourceIds {
    /**
     * Private and empty, so no code outside ResourceIds can create an instance; with the class
     * also final, ResourceIds acts only as a namespace for the holders below. Every nested holder
     * repeats this pattern, so its fields are always reached statically.
     */
    private ResourceIds() {

    }

    /**
     * Ten identifiers that run consecutively from 2130771968 in declaration order, so each value
     * is unname plus the field's position: extends2, the tenth field, is 2130771968 + 9 =
     * 2130771977. Inserting a field in the middle would shift that one-step sequence for every
     * field after it.
     */
    public static final class AnimIds {

        private AnimIds() {

        }

        /**
         * AnimIds, AttrIds, ColorIds, DrawableIds, IdIds and LayoutIds all open with unname, var1,
         * sub30 and onward through extends2 in this order, but each holder gives these names its
         * own values. AnimIds.unname and ColorIds.unname are unrelated numbers, so always qualify
         * a name with its holder class.
         */
        public static int unname = 2130771968;

        public static int var1 = 2130771969;

        public static int sub30 = 2130771970;

        public static int this3 = 2130771971;

        public static int mlgb = 2130771972;

        public static int or1 = 2130771973;

        public static int if2 = 2130771974;

        public static int end4 = 2130771975;

        public static int implement = 2130771976;

        public static int extends2 = 2130771977;
    }

    /**
     * Attribute identifiers from 2130968581 to 2130969349. Values rise with declaration order
     * except for the logictis/best pair, and the range has gaps: mmp is 2130968598 and gun is
     * 2130968600, so no field holds 2130968599. StyleableIds arrays use many of these values but
     * also contain numbers from the gaps, so not every array entry can be matched to a field here.
     */
    public static final class AttrIds {

        private AttrIds() {

        }

        public static int unname = 2130968581;

        public static int var1 = 2130968582;

        public static int sub30 = 2130968583;

        public static int this3 = 2130968584;

        public static int mlgb = 2130968585;

        public static int or1 = 2130968586;

        public static int if2 = 2130968587;

        public static int end4 = 2130968588;

        public static int implement = 2130968589;

        public static int extends2 = 2130968590;

        public static int overides1 = 2130968591;

        public static int it1 = 2130968592;

        public static int for3 = 2130968593;

        public static int foreach = 2130968594;

        public static int loop3 = 2130968595;

        public static int while4 = 2130968596;

        public static int goto1 = 2130968597;

        public static int mmp = 2130968598;

        /**
         * 2130968599, the value skipped between mmp and gun, still appears as an entry of
         * StyleableIds.H even though no AttrIds field holds it.
         */
        public static int gun = 2130968600;

        public static int wocao = 2130968601;

        public static int if1 = 2130968602;

        public static int for1 = 2130968603;

        public static int int1 = 2130968604;

        public static int new2 = 2130968605;

        public static int try3 = 2130968606;

        public static int else4 = 2130968607;

        public static int goto30 = 2130968608;

        public static int long1 = 2130968609;

        public static int this9 = 2130968611;

        public static int void1 = 2130968612;

        public static int break1 = 2130968613;

        public static int class1 = 2130968614;

        public static int final2 = 2130968616;

        public static int short2 = 2130968617;

        public static int super3 = 2130968618;

        public static int throw3 = 2130968619;

        public static int import2 = 2130968620;

        public static int native1 = 2130968621;

        public static int public1 = 2130968624;

        public static int return2 = 2130968625;

        public static int static3 = 2130968629;

        public static int switch1 = 2130968630;

        public static int throws3 = 2130968631;

        /**
         * 2130968638 is the first entry of both StyleableIds.unname and StyleableIds.throw3, and
         * default2 (2130968645) is the second entry of both arrays.
         */
        public static int boolean2 = 2130968638;

        public static int default2 = 2130968645;

        /**
         * 2130968646 is the third entry of StyleableIds.unname, so unname[2] equals this field's
         * value.
         */
        public static int extend1 = 2130968646;

        public static int finally1 = 2130968647;

        public static int package2 = 2130968648;

        public static int private3 = 2130968652;

        public static int abstract4 = 2130968666;

        public static int continue5 = 2130968684;

        public static int strictfp6 = 2130968685;

        public static int volatile7 = 2130968686;

        public static int interface8 = 2130968687;

        public static int protected9 = 2130968688;

        public static int transient0 = 2130968690;

        /**
         * Appears in StyleableIds.extend1 right after 2130968691, a value for which AttrIds has no
         * field.
         */
        public static int implements1 = 2130968692;

        public static int instanceof1 = 2130968693;

        public static int synchronized2 = 2130968694;

        /**
         * logictis (2130968697) is declared before best (2130968696) even though its value is one
         * higher. In ColorIds, DrawableIds, IdIds and LayoutIds, best comes first and is lower.
         * StyleableIds.l2 lists the two by value: best, then logictis.
         */
        public static int logictis = 2130968697;

        public static int best = 2130968696;

        /**
         * From here on the names have one or two characters, and values keep rising with
         * declaration order, a = 2130968709 up to k2 = 2130969349. These fields share names with
         * StyleableIds fields, but only the names; the values are unrelated.
         */
        public static int a = 2130968709;

        public static int b = 2130968716;

        public static int c = 2130968737;

        /**
         * 2130968744 is the third entry of StyleableIds.throw3 but is absent from
         * StyleableIds.unname, which is why throw3 is not simply a prefix or subset of unname.
         */
        public static int d = 2130968744;

        public static int e = 2130968745;

        public static int f = 2130968746;

        public static int g = 2130968749;

        public static int h = 2130968750;

        public static int i = 2130968751;

        public static int j = 2130968752;

        public static int k = 2130968753;

        public static int l = 2130968754;

        public static int m = 2130968755;

        public static int n = 2130968763;

        public static int o = 2130968764;

        public static int p = 2130968770;

        public static int q = 2130968771;

        public static int r = 2130968776;

        public static int s = 2130968777;

        public static int t = 2130968778;

        public static int u = 2130968779;

        public static int v = 2130968780;

        public static int w = 2130968781;

        public static int x = 2130968788;

        public static int y = 2130968807;

        public static int z = 2130968812;

        public static int A = 2130968814;

        public static int B = 2130968815;

        public static int C = 2130968816;

        public static int D = 2130968817;

        public static int E = 2130968822;

        public static int F = 2130968823;

        public static int G = 2130968824;

        /**
         * This H is a single value, 2130968832, which StyleableIds.q2 contains. StyleableIds.H, by
         * contrast, is an array of 127 entries, so the shared name tells nothing about the value.
         */
        public static int H = 2130968832;

        public static int I = 2130968837;

        public static int J = 2130968838;

        public static int K = 2130968839;

        public static int L = 2130968841;

        public static int M = 2130968842;

        public static int N = 2130968843;

        public static int O = 2130968844;

        public static int P = 2130968864;

        public static int Q = 2130968905;

        public static int R = 2130968906;

        public static int S = 2130968909;

        public static int T = 2130968915;

        public static int U = 2130968921;

        public static int V = 2130968922;

        public static int W = 2130968924;

        public static int X = 2130968932;

        public static int Y = 2130968933;

        public static int Z = 2130968935;

        public static int a0 = 2130968936;

        public static int b0 = 2130968938;

        public static int c0 = 2130968948;

        public static int d0 = 2130968968;

        /**
         * Values from e0 to p0 run 2130969057 to 2130969072 with small gaps. StyleableIds.H
         * contains 2130969057 to 2130969060 and 2130969063 to 2130969071 but skips 2130969061 and
         * 2130969062, the values of g0 and h0, which StyleableIds.extend1 does contain.
         */
        public static int e0 = 2130969057;

        public static int f0 = 2130969060;

        public static int g0 = 2130969061;

        public static int h0 = 2130969062;

        public static int i0 = 2130969063;

        public static int j0 = 2130969064;

        public static int k0 = 2130969065;

        public static int l0 = 2130969066;

        public static int m0 = 2130969067;

        public static int n0 = 2130969069;

        public static int o0 = 2130969070;

        public static int p0 = 2130969072;

        public static int q0 = 2130969073;

        public static int r0 = 2130969095;

        public static int s0 = 2130969100;

        public static int t0 = 2130969103;

        public static int u0 = 2130969104;

        public static int v0 = 2130969105;

        public static int w0 = 2130969106;

        public static int x0 = 2130969111;

        public static int y0 = 2130969112;

        public static int z0 = 2130969113;

        public static int A0 = 2130969114;

        public static int B0 = 2130969115;

        public static int C0 = 2130969116;

        public static int D0 = 2130969117;

        public static int E0 = 2130969118;

        public static int F0 = 2130969126;

        public static int G0 = 2130969127;

        public static int H0 = 2130969128;

        public static int I0 = 2130969129;

        public static int J0 = 2130969131;

        public static int K0 = 2130969132;

        public static int L0 = 2130969133;

        public static int M0 = 2130969134;

        public static int N0 = 2130969136;

        public static int O0 = 2130969138;

        public static int P0 = 2130969139;

        public static int Q0 = 2130969140;

        public static int R0 = 2130969165;

        public static int S0 = 2130969166;

        public static int T0 = 2130969167;

        public static int U0 = 2130969168;

        public static int V0 = 2130969169;

        public static int W0 = 2130969170;

        public static int X0 = 2130969177;

        public static int Y0 = 2130969181;

        public static int Z0 = 2130969183;

        public static int a1 = 2130969184;

        public static int b1 = 2130969187;

        public static int c1 = 2130969194;

        public static int d1 = 2130969195;

        public static int e1 = 2130969196;

        public static int f1 = 2130969198;

        public static int g1 = 2130969199;

        public static int h1 = 2130969207;

        public static int i1 = 2130969218;

        public static int j1 = 2130969219;

        public static int k1 = 2130969220;

        public static int l1 = 2130969221;

        public static int m1 = 2130969222;

        public static int n1 = 2130969223;

        public static int o1 = 2130969224;

        public static int p1 = 2130969225;

        public static int q1 = 2130969226;

        public static int r1 = 2130969227;

        public static int s1 = 2130969228;

        public static int t1 = 2130969255;

        public static int u1 = 2130969266;

        public static int v1 = 2130969268;

        public static int w1 = 2130969270;

        public static int x1 = 2130969272;

        public static int y1 = 2130969273;

        public static int z1 = 2130969274;

        public static int A1 = 2130969275;

        public static int B1 = 2130969279;

        public static int C1 = 2130969280;

        public static int D1 = 2130969285;

        public static int E1 = 2130969287;

        public static int F1 = 2130969288;

        public static int G1 = 2130969289;

        public static int H1 = 2130969290;

        public static int I1 = 2130969291;

        public static int J1 = 2130969292;

        public static int K1 = 2130969293;

        /**
         * L1 (2130969296), U1 (2130969306) and n1 (2130969223) all occur in StyleableIds.unname;
         * U1's value is that array's last entry.
         */
        public static int L1 = 2130969296;

        public static int M1 = 2130969298;

        public static int N1 = 2130969299;

        public static int O1 = 2130969300;

        public static int P1 = 2130969301;

        public static int Q1 = 2130969302;

        public static int R1 = 2130969303;

        public static int S1 = 2130969304;

        public static int T1 = 2130969305;

        public static int U1 = 2130969306;

        public static int V1 = 2130969308;

        public static int W1 = 2130969309;

        public static int X1 = 2130969313;

        public static int Y1 = 2130969314;

        public static int Z1 = 2130969315;

        public static int a2 = 2130969320;

        /**
         * b2 through k2 are ten consecutive values, 2130969340 to 2130969349, and they are exactly
         * the last ten entries of StyleableIds.H, so H[126] equals k2.
         */
        public static int b2 = 2130969340;

        public static int c2 = 2130969341;

        public static int d2 = 2130969342;

        public static int e2 = 2130969343;

        public static int f2 = 2130969344;

        public static int g2 = 2130969345;

        public static int h2 = 2130969346;

        public static int i2 = 2130969347;

        public static int j2 = 2130969348;

        public static int k2 = 2130969349;
    }

    /**
     * Four identifiers that are not consecutive: 2131361792, 2131361793, then 2131361796 and
     * 2131361813. A value cannot be derived from its neighbour by adding one.
     */
    public static final class BoolIds {

        private BoolIds() {

        }

        public static int unname = 2131361792;

        public static int var1 = 2131361793;

        public static int sub30 = 2131361796;

        public static int this3 = 2131361813;
    }

    /**
     * Colour identifiers from 2131099648 to 2131099888, rising with declaration order throughout.
     * There are gaps, such as the two values between mlgb (2131099652) and or1 (2131099655).
     */
    public static final class ColorIds {

        private ColorIds() {

        }

        public static int unname = 2131099648;

        public static int var1 = 2131099649;

        public static int sub30 = 2131099650;

        public static int this3 = 2131099651;

        public static int mlgb = 2131099652;

        public static int or1 = 2131099655;

        public static int if2 = 2131099656;

        public static int end4 = 2131099657;

        public static int implement = 2131099658;

        public static int extends2 = 2131099659;

        public static int overides1 = 2131099660;

        public static int it1 = 2131099661;

        public static int for3 = 2131099662;

        public static int foreach = 2131099663;

        public static int loop3 = 2131099664;

        public static int while4 = 2131099665;

        public static int goto1 = 2131099666;

        public static int mmp = 2131099667;

        public static int gun = 2131099668;

        public static int wocao = 2131099669;

        public static int if1 = 2131099670;

        public static int for1 = 2131099671;

        public static int int1 = 2131099672;

        public static int new2 = 2131099673;

        public static int try3 = 2131099674;

        /**
         * else4 jumps from try3's 2131099674 to 2131099683, the second gap in the run that starts
         * at unname.
         */
        public static int else4 = 2131099683;

        public static int goto30 = 2131099684;

        public static int long1 = 2131099685;

        public static int this9 = 2131099686;

        public static int void1 = 2131099694;

        public static int break1 = 2131099695;

        public static int class1 = 2131099696;

        public static int final2 = 2131099697;

        public static int short2 = 2131099698;

        public static int super3 = 2131099699;

        public static int throw3 = 2131099700;

        public static int import2 = 2131099701;

        public static int native1 = 2131099768;

        public static int public1 = 2131099769;

        public static int return2 = 2131099770;

        public static int static3 = 2131099771;

        public static int switch1 = 2131099774;

        public static int throws3 = 2131099775;

        public static int boolean2 = 2131099781;

        public static int default2 = 2131099782;

        public static int extend1 = 2131099787;

        public static int finally1 = 2131099788;

        public static int package2 = 2131099789;

        public static int private3 = 2131099790;

        public static int abstract4 = 2131099791;

        public static int continue5 = 2131099792;

        public static int strictfp6 = 2131099793;

        public static int volatile7 = 2131099794;

        public static int interface8 = 2131099795;

        public static int protected9 = 2131099796;

        public static int transient0 = 2131099797;

        public static int implements1 = 2131099798;

        public static int instanceof1 = 2131099863;

        public static int synchronized2 = 2131099864;

        /**
         * Unlike AttrIds, best (2131099865) is declared before logictis (2131099868) and is lower;
         * 2131099866 and 2131099867 have no field.
         */
        public static int best = 2131099865;

        public static int logictis = 2131099868;

        public static int a = 2131099869;

        public static int b = 2131099870;

        public static int c = 2131099871;

        public static int d = 2131099872;

        public static int e = 2131099873;

        public static int f = 2131099874;

        public static int g = 2131099875;

        public static int h = 2131099877;

        public static int i = 2131099878;

        public static int j = 2131099879;

        public static int k = 2131099880;

        public static int l = 2131099881;

        public static int m = 2131099882;

        public static int n = 2131099883;

        public static int o = 2131099884;

        public static int p = 2131099885;

        public static int q = 2131099886;

        public static int r = 2131099887;

        public static int s = 2131099888;
    }

    /**
     * Drawable identifiers that rise with declaration order from 2131165188 to 2131165520. Most
     * neighbours differ by one. The largest jumps are between l and m (2131165268 to 2131165332)
     * and between u and v (2131165350 to 2131165506).
     */
    public static final class DrawableIds {

        private DrawableIds() {

        }

        public static int unname = 2131165188;

        public static int var1 = 2131165189;

        public static int sub30 = 2131165190;

        public static int this3 = 2131165191;

        public static int mlgb = 2131165192;

        public static int or1 = 2131165193;

        public static int if2 = 2131165194;

        public static int end4 = 2131165195;

        public static int implement = 2131165196;

        public static int extends2 = 2131165197;

        public static int overides1 = 2131165198;

        public static int it1 = 2131165199;

        public static int for3 = 2131165200;

        public static int foreach = 2131165201;

        public static int loop3 = 2131165202;

        public static int while4 = 2131165203;

        public static int goto1 = 2131165204;

        public static int mmp = 2131165206;

        public static int gun = 2131165207;

        public static int wocao = 2131165208;

        public static int if1 = 2131165209;

        public static int for1 = 2131165210;

        public static int int1 = 2131165211;

        public static int new2 = 2131165212;

        public static int try3 = 2131165213;

        public static int else4 = 2131165214;

        public static int goto30 = 2131165216;

        public static int long1 = 2131165217;

        public static int this9 = 2131165218;

        public static int void1 = 2131165219;

        public static int break1 = 2131165220;

        public static int class1 = 2131165221;

        public static int final2 = 2131165222;

        public static int short2 = 2131165223;

        public static int super3 = 2131165224;

        public static int throw3 = 2131165225;

        public static int import2 = 2131165226;

        public static int native1 = 2131165227;

        public static int public1 = 2131165228;

        public static int return2 = 2131165229;

        public static int static3 = 2131165230;

        public static int switch1 = 2131165231;

        public static int throws3 = 2131165232;

        public static int boolean2 = 2131165233;

        public static int default2 = 2131165234;

        public static int extend1 = 2131165235;

        /**
         * finally1 is 2131165239, four above extend1 (2131165235), so 2131165236 to 2131165238
         * have no field here.
         */
        public static int finally1 = 2131165239;

        public static int package2 = 2131165240;

        public static int private3 = 2131165241;

        public static int abstract4 = 2131165242;

        public static int continue5 = 2131165243;

        public static int strictfp6 = 2131165244;

        public static int volatile7 = 2131165245;

        public static int interface8 = 2131165246;

        public static int protected9 = 2131165250;

        public static int transient0 = 2131165251;

        public static int implements1 = 2131165252;

        public static int instanceof1 = 2131165253;

        public static int synchronized2 = 2131165254;

        public static int best = 2131165255;

        public static int logictis = 2131165256;

        public static int a = 2131165257;

        public static int b = 2131165258;

        public static int c = 2131165259;

        public static int d = 2131165260;

        public static int e = 2131165261;

        public static int f = 2131165262;

        public static int g = 2131165263;

        public static int h = 2131165264;

        public static int i = 2131165265;

        public static int j = 2131165266;

        public static int k = 2131165267;

        public static int l = 2131165268;

        public static int m = 2131165332;

        public static int n = 2131165333;

        public static int o = 2131165344;

        public static int p = 2131165345;

        public static int q = 2131165346;

        public static int r = 2131165347;

        public static int s = 2131165348;

        public static int t = 2131165349;

        public static int u = 2131165350;

        public static int v = 2131165506;

        public static int w = 2131165507;

        public static int x = 2131165508;

        public static int y = 2131165509;

        public static int z = 2131165510;

        public static int A = 2131165511;

        public static int B = 2131165512;

        public static int C = 2131165513;

        public static int D = 2131165514;

        public static int E = 2131165515;

        public static int F = 2131165516;

        public static int G = 2131165517;

        public static int H = 2131165518;

        public static int I = 2131165519;

        public static int J = 2131165520;
    }

    /**
     * Declaration order is not numeric order here. The block A to V (2131298158 to 2131298343) is
     * declared before a to z (2131298090 to 2131298156), which lies between logictis (2131298079)
     * and A. Each of the three blocks rises internally, so find a field by its value, not by its
     * position.
     */
    public static final class IdIds {

        private IdIds() {

        }

        public static int unname = 2131296302;

        public static int var1 = 2131296303;

        public static int sub30 = 2131296304;

        public static int this3 = 2131296305;

        public static int mlgb = 2131296306;

        public static int or1 = 2131296307;

        public static int if2 = 2131296308;

        public static int end4 = 2131296309;

        public static int implement = 2131296310;

        public static int extends2 = 2131296311;

        public static int overides1 = 2131296312;

        public static int it1 = 2131296313;

        public static int for3 = 2131296314;

        public static int foreach = 2131296315;

        public static int loop3 = 2131296316;

        public static int while4 = 2131296317;

        public static int goto1 = 2131296318;

        public static int mmp = 2131296319;

        public static int gun = 2131296320;

        /**
         * unname to gun form one-step run 2131296302 to 2131296320. wocao (2131296510) and if1
         * (2131297464) break that run, and after them values climb in larger, uneven steps.
         */
        public static int wocao = 2131296510;

        public static int if1 = 2131297464;

        public static int for1 = 2131297465;

        public static int int1 = 2131297467;

        public static int new2 = 2131297479;

        public static int try3 = 2131297481;

        public static int else4 = 2131297500;

        public static int goto30 = 2131297501;

        public static int long1 = 2131297512;

        public static int this9 = 2131297517;

        public static int void1 = 2131297522;

        public static int break1 = 2131297530;

        public static int class1 = 2131297533;

        public static int final2 = 2131297534;

        public static int short2 = 2131297540;

        public static int super3 = 2131297541;

        public static int throw3 = 2131297619;

        public static int import2 = 2131297626;

        public static int native1 = 2131297628;

        public static int public1 = 2131297629;

        public static int return2 = 2131297637;

        public static int static3 = 2131297638;

        public static int switch1 = 2131297801;

        public static int throws3 = 2131297802;

        public static int boolean2 = 2131297811;

        public static int default2 = 2131297812;

        public static int extend1 = 2131297819;

        public static int finally1 = 2131297820;

        public static int package2 = 2131297824;

        public static int private3 = 2131297888;

        public static int abstract4 = 2131297889;

        public static int continue5 = 2131297890;

        public static int strictfp6 = 2131297891;

        public static int volatile7 = 2131298036;

        public static int interface8 = 2131298042;

        public static int protected9 = 2131298070;

        public static int transient0 = 2131298073;

        public static int implements1 = 2131298075;

        public static int instanceof1 = 2131298076;

        public static int synchronized2 = 2131298077;

        public static int best = 2131298078;

        public static int logictis = 2131298079;

        public static int A = 2131298158;

        public static int B = 2131298161;

        public static int C = 2131298162;

        public static int D = 2131298163;

        public static int E = 2131298166;

        public static int F = 2131298168;

        public static int G = 2131298169;

        public static int H = 2131298173;

        public static int I = 2131298189;

        public static int J = 2131298190;

        public static int K = 2131298192;

        public static int L = 2131298193;

        public static int M = 2131298201;

        public static int N = 2131298202;

        public static int O = 2131298203;

        public static int P = 2131298204;

        public static int Q = 2131298206;

        public static int R = 2131298207;

        public static int S = 2131298289;

        public static int T = 2131298290;

        public static int U = 2131298341;

        public static int V = 2131298343;

        /**
         * a is declared after V but is numerically below A: 2131298090 against 2131298158.
         */
        public static int a = 2131298090;

        public static int b = 2131298100;

        public static int c = 2131298101;

        public static int d = 2131298104;

        public static int e = 2131298111;

        public static int f = 2131298112;

        public static int g = 2131298122;

        public static int h = 2131298124;

        public static int i = 2131298125;

        public static int j = 2131298126;

        public static int k = 2131298128;

        public static int l = 2131298129;

        public static int m = 2131298130;

        public static int n = 2131298131;

        public static int o = 2131298132;

        public static int p = 2131298133;

        public static int q = 2131298134;

        public static int r = 2131298135;

        public static int s = 2131298136;

        public static int t = 2131298137;

        public static int u = 2131298139;

        public static int v = 2131298141;

        public static int w = 2131298142;

        public static int x = 2131298143;

        public static int y = 2131298144;

        public static int z = 2131298156;
    }

    /**
     * Two consecutive values, 2131034112 and 2131034113. No other holder here uses numbers in this
     * range; it falls between AttrIds and ColorIds.
     */
    public static final class IntegerIds {

        private IntegerIds() {

        }

        public static int unname = 2131034112;

        public static int var1 = 2131034113;
    }

    /**
     * Layout identifiers from 2131230726 to 2131231091, rising with declaration order. This
     * declaration order is the name sequence that StyleIds, StringIds, ViewLayoutIds and
     * StyleableIds also follow in various ways. Gaps appear, for example, after this3 (2131230729,
     * then mlgb at 2131230731).
     */
    public static final class LayoutIds {

        private LayoutIds() {

        }

        public static int unname = 2131230726;

        public static int var1 = 2131230727;

        public static int sub30 = 2131230728;

        public static int this3 = 2131230729;

        public static int mlgb = 2131230731;

        public static int or1 = 2131230732;

        public static int if2 = 2131230733;

        public static int end4 = 2131230734;

        public static int implement = 2131230735;

        public static int extends2 = 2131230737;

        public static int overides1 = 2131230738;

        public static int it1 = 2131230739;

        public static int for3 = 2131230740;

        public static int foreach = 2131230741;

        public static int loop3 = 2131230742;

        public static int while4 = 2131230743;

        public static int goto1 = 2131230744;

        public static int mmp = 2131230745;

        public static int gun = 2131230746;

        public static int wocao = 2131230747;

        public static int if1 = 2131230748;

        public static int for1 = 2131230749;

        public static int int1 = 2131230750;

        public static int new2 = 2131230751;

        public static int try3 = 2131230752;

        public static int else4 = 2131230753;

        public static int goto30 = 2131230754;

        public static int long1 = 2131230755;

        public static int this9 = 2131230756;

        public static int void1 = 2131230757;

        public static int break1 = 2131230758;

        public static int class1 = 2131230759;

        public static int final2 = 2131230760;

        public static int short2 = 2131230761;

        public static int super3 = 2131230763;

        public static int throw3 = 2131230764;

        public static int import2 = 2131230765;

        public static int native1 = 2131230766;

        public static int public1 = 2131230767;

        public static int return2 = 2131230768;

        public static int static3 = 2131230769;

        public static int switch1 = 2131230770;

        public static int throws3 = 2131230771;

        public static int boolean2 = 2131230772;

        public static int default2 = 2131230773;

        public static int extend1 = 2131230774;

        public static int finally1 = 2131230775;

        public static int package2 = 2131230776;

        public static int private3 = 2131230777;

        public static int abstract4 = 2131230778;

        public static int continue5 = 2131230779;

        public static int strictfp6 = 2131230780;

        public static int volatile7 = 2131230781;

        public static int interface8 = 2131230782;

        public static int protected9 = 2131230783;

        public static int transient0 = 2131230784;

        public static int implements1 = 2131230785;

        public static int instanceof1 = 2131230786;

        public static int synchronized2 = 2131230787;

        public static int best = 2131230788;

        /**
         * Three above best (2131230788), so 2131230789 and 2131230790 have no field.
         */
        public static int logictis = 2131230791;

        public static int a = 2131230792;

        public static int b = 2131230793;

        public static int c = 2131230794;

        public static int d = 2131230795;

        public static int e = 2131230799;

        public static int f = 2131230800;

        public static int g = 2131230801;

        public static int h = 2131230802;

        public static int i = 2131230803;

        public static int j = 2131230804;

        /**
         * k jumps to 2131231080 from j's 2131230804, the largest gap in this class; from k to v
         * the values then rise by one up to 2131231091.
         */
        public static int k = 2131231080;

        public static int l = 2131231081;

        public static int m = 2131231082;

        public static int n = 2131231083;

        public static int o = 2131231084;

        public static int p = 2131231085;

        public static int q = 2131231086;

        public static int r = 2131231087;

        public static int s = 2131231088;

        public static int t = 2131231089;

        public static int u = 2131231090;

        public static int v = 2131231091;
    }

    /**
     * Fields are declared alphabetically, so their values are out of order. Sorted by value, the
     * names follow the same order LayoutIds declares them in: one run from unname (2131492864) to
     * else4 (2131492890), then a second from goto30 (2131493187) to default2 (2131493210).
     * 2131492875, between overides1 and it1, has no field.
     */
    public static final class ViewLayoutIds {

        private ViewLayoutIds() {

        }

        /**
         * Declared first only because of alphabetical order; its value, 2131493209, is the second
         * highest in the class, just below default2.
         */
        public static int boolean2 = 2131493209;

        public static int break1 = 2131493191;

        public static int class1 = 2131493192;

        public static int default2 = 2131493210;

        public static int else4 = 2131492890;

        public static int end4 = 2131492871;

        public static int extends2 = 2131492873;

        public static int final2 = 2131493193;

        public static int for1 = 2131492886;

        public static int for3 = 2131492877;

        public static int foreach = 2131492878;

        public static int goto1 = 2131492881;

        public static int goto30 = 2131493187;

        public static int gun = 2131492883;

        public static int if1 = 2131492885;

        public static int if2 = 2131492870;

        public static int implement = 2131492872;

        public static int import2 = 2131493197;

        public static int int1 = 2131492887;

        public static int it1 = 2131492876;

        public static int long1 = 2131493188;

        public static int loop3 = 2131492879;

        public static int mlgb = 2131492868;

        public static int mmp = 2131492882;

        public static int native1 = 2131493198;

        public static int new2 = 2131492888;

        public static int or1 = 2131492869;

        public static int overides1 = 2131492874;

        public static int public1 = 2131493199;

        public static int return2 = 2131493200;

        public static int short2 = 2131493194;

        public static int static3 = 2131493201;

        public static int sub30 = 2131492866;

        public static int super3 = 2131493195;

        public static int switch1 = 2131493207;

        public static int this3 = 2131492867;

        public static int this9 = 2131493189;

        public static int throw3 = 2131493196;

        public static int throws3 = 2131493208;

        public static int try3 = 2131492889;

        /**
         * The lowest value in the class, though alphabetical order places it near the end.
         */
        public static int unname = 2131492864;

        public static int var1 = 2131492865;

        public static int void1 = 2131493190;

        public static int while4 = 2131492880;

        public static int wocao = 2131492884;
    }

    /**
     * Also declared alphabetically. Sorted by value, the names run unname, var1, sub30, this3 and
     * onward through mmp, gun and wocao, the same order AttrIds declares them in. Values run
     * 2131820547 to 2131820579, then jump to 2131820688 and 2131820689.
     */
    public static final class StringIds {

        private StringIds() {

        }

        /**
         * In the shared name order, implement directly follows end4, yet here 2131820555 to
         * 2131820564 lie between them without a field.
         */
        public static int end4 = 2131820554;

        public static int extends2 = 2131820566;

        public static int for3 = 2131820569;

        public static int foreach = 2131820570;

        public static int goto1 = 2131820573;

        /**
         * gun (2131820688) and wocao (2131820689) are consecutive but sit 109 above mmp
         * (2131820579), the highest of the other values.
         */
        public static int gun = 2131820688;

        public static int if2 = 2131820553;

        public static int implement = 2131820565;

        public static int it1 = 2131820568;

        public static int loop3 = 2131820571;

        public static int mlgb = 2131820551;

        public static int mmp = 2131820579;

        public static int or1 = 2131820552;

        public static int overides1 = 2131820567;

        public static int sub30 = 2131820549;

        public static int this3 = 2131820550;

        public static int unname = 2131820547;

        public static int var1 = 2131820548;

        public static int while4 = 2131820572;

        public static int wocao = 2131820689;
    }

    /**
     * Style identifiers from 2131886082 (unname) to 2131886661 (d4). They are declared in
     * character order: capitals before lowercase, and within a letter the bare name before its
     * digit suffixes, as in A, A0, A1, A2, A3. Values do not follow that order, so look a style up
     * by name, never by declaration position.
     */
    public static final class StyleIds {

        private StyleIds() {

        }

        /**
         * A (2131886230) is higher than B to E (2131886226 to 2131886229), so even neighbouring
         * single letters are out of numeric order.
         */
        public static int A = 2131886230;
        public static int A0 = 2131886279;
        public static int A1 = 2131886399;
        public static int A2 = 2131886477;
        public static int A3 = 2131886631;
        public static int B = 2131886226;
        public static int B0 = 2131886280;
        public static int B1 = 2131886400;
        public static int B2 = 2131886478;
        public static int B3 = 2131886632;
        public static int C = 2131886227;
        public static int C0 = 2131886281;
        public static int C1 = 2131886401;
        public static int C2 = 2131886481;
        public static int C3 = 2131886633;
        public static int D = 2131886228;
        public static int D0 = 2131886282;
        public static int D1 = 2131886402;
        public static int D2 = 2131886482;
        public static int D3 = 2131886634;
        public static int E = 2131886229;
        public static int E0 = 2131886283;
        public static int E1 = 2131886403;
        public static int E2 = 2131886483;
        public static int E3 = 2131886635;
        public static int F = 2131886231;
        public static int F0 = 2131886284;
        public static int F1 = 2131886404;
        public static int F2 = 2131886486;
        public static int F3 = 2131886636;
        public static int G = 2131886232;
        public static int G0 = 2131886285;
        public static int G1 = 2131886405;
        public static int G2 = 2131886484;
        public static int G3 = 2131886637;
        public static int H = 2131886234;
        public static int H0 = 2131886286;
        public static int H1 = 2131886406;
        public static int H2 = 2131886485;
        public static int H3 = 2131886638;
        public static int I = 2131886235;
        public static int I0 = 2131886287;
        public static int I1 = 2131886407;
        public static int I2 = 2131886487;
        public static int I3 = 2131886639;
        public static int J = 2131886236;
        public static int J0 = 2131886289;
        public static int J1 = 2131886408;
        public static int J2 = 2131886488;
        public static int J3 = 2131886640;
        public static int K = 2131886237;
        public static int K0 = 2131886290;
        public static int K1 = 2131886409;
        /**
         * K2 (2131886589) is 101 above J2 (2131886488). From K2 the values climb by one through V2
         * (2131886600), Y2 to c3 take 2131886601 to 2131886605, and W2 and X2 hold 2131886606 and
         * 2131886607.
         */
        public static int K2 = 2131886589;
        public static int K3 = 2131886641;
        public static int L = 2131886238;
        public static int L0 = 2131886291;
        public static int L1 = 2131886410;
        public static int L2 = 2131886590;
        public static int L3 = 2131886642;
        public static int M = 2131886239;
        public static int M0 = 2131886321;
        public static int M1 = 2131886412;
        public static int M2 = 2131886591;
        public static int M3 = 2131886643;
        public static int N = 2131886240;
        public static int N0 = 2131886322;
        public static int N1 = 2131886413;
        public static int N2 = 2131886592;
        public static int N3 = 2131886644;
        public static int O = 2131886241;
        public static int O0 = 2131886327;
        public static int O1 = 2131886414;
        public static int O2 = 2131886593;
        public static int O3 = 2131886645;
        public static int P = 2131886242;
        public static int P0 = 2131886328;
        public static int P1 = 2131886415;
        public static int P2 = 2131886594;
        public static int P3 = 2131886646;
        public static int Q = 2131886243;
        public static int Q0 = 2131886329;
        public static int Q1 = 2131886416;
        public static int Q2 = 2131886595;
        public static int Q3 = 2131886647;
        public static int R = 2131886244;
        public static int R0 = 2131886330;
        public static int R1 = 2131886417;
        public static int R2 = 2131886596;
        public static int R3 = 2131886648;
        public static int S = 2131886245;
        public static int S0 = 2131886331;
        public static int S1 = 2131886418;
        public static int S2 = 2131886597;
        public static int S3 = 2131886649;
        public static int T = 2131886251;
        public static int T0 = 2131886332;
        public static int T1 = 2131886419;
        public static int T2 = 2131886598;
        public static int T3 = 2131886650;
        public static int U = 2131886252;
        public static int U0 = 2131886333;
        public static int U1 = 2131886420;
        public static int U2 = 2131886599;
        public static int U3 = 2131886651;
        public static int V = 2131886246;
        public static int V0 = 2131886334;
        public static int V1 = 2131886421;
        public static int V2 = 2131886600;
        public static int V3 = 2131886652;
        public static int W = 2131886247;
        public static int W0 = 2131886335;
        public static int W1 = 2131886422;
        public static int W2 = 2131886606;
        public static int W3 = 2131886653;
        public static int X = 2131886248;
        public static int X0 = 2131886336;
        public static int X1 = 2131886423;
        public static int X2 = 2131886607;
        public static int X3 = 2131886654;
        public static int Y = 2131886249;
        public static int Y0 = 2131886337;
        public static int Y1 = 2131886424;
        public static int Y2 = 2131886601;
        public static int Y3 = 2131886655;
        public static int Z = 2131886250;
        public static int Z0 = 2131886338;
        public static int Z1 = 2131886425;
        public static int Z2 = 2131886602;
        public static int Z3 = 2131886656;
        public static int a = 2131886194;
        public static int a0 = 2131886253;
        public static int a1 = 2131886339;
        public static int a2 = 2131886426;
        public static int a3 = 2131886603;
        public static int a4 = 2131886657;
        public static int abstract4 = 2131886145;
        public static int b = 2131886195;
        public static int b0 = 2131886254;
        public static int b1 = 2131886342;
        public static int b2 = 2131886427;
        public static int b3 = 2131886604;
        public static int b4 = 2131886659;
        /**
         * best (2131886192) and logictis (2131886193) are adjacent, with best lower, unlike the
         * pair in AttrIds.
         */
        public static int best = 2131886192;
        public static int boolean2 = 2131886139;
        public static int break1 = 2131886125;
        public static int c = 2131886196;
        public static int c0 = 2131886255;
        public static int c1 = 2131886349;
        public static int c2 = 2131886428;
        public static int c3 = 2131886605;
        public static int c4 = 2131886660;
        public static int class1 = 2131886126;
        public static int continue5 = 2131886146;
        public static int d = 2131886157;
        public static int d0 = 2131886256;
        public static int d1 = 2131886344;
        public static int d2 = 2131886429;
        public static int d3 = 2131886608;
        public static int d4 = 2131886661;
        public static int default2 = 2131886140;
        public static int e = 2131886158;
        public static int e0 = 2131886257;
        public static int e1 = 2131886345;
        public static int e2 = 2131886430;
        public static int e3 = 2131886609;
        public static int else4 = 2131886120;
        public static int end4 = 2131886097;
        public static int extend1 = 2131886141;
        public static int extends2 = 2131886100;
        public static int f = 2131886159;
        public static int f0 = 2131886258;
        public static int f1 = 2131886346;
        public static int f2 = 2131886464;
        public static int f3 = 2131886610;
        public static int final2 = 2131886127;
        public static int finally1 = 2131886142;
        public static int for1 = 2131886116;
        public static int for3 = 2131886107;
        public static int foreach = 2131886108;
        public static int g = 2131886163;
        public static int g0 = 2131886259;
        public static int g1 = 2131886347;
        public static int g2 = 2131886465;
        public static int g3 = 2131886611;
        public static int goto1 = 2131886111;
        public static int goto30 = 2131886121;
        public static int gun = 2131886113;
        public static int h = 2131886160;
        public static int h0 = 2131886260;
        public static int h1 = 2131886348;
        public static int h2 = 2131886466;
        public static int h3 = 2131886612;
        public static int i = 2131886161;
        public static int i0 = 2131886261;
        public static int i1 = 2131886350;
        public static int i2 = 2131886544;
        public static int i3 = 2131886613;
        public static int if1 = 2131886115;
        public static int if2 = 2131886096;
        public static int implement = 2131886101;
        public static int implements1 = 2131886156;
        public static int import2 = 2131886131;
        /**
         * instanceof1 (2131886190) and synchronized2 (2131886191) sit just below best, far above
         * implements1 (2131886156).
         */
        public static int instanceof1 = 2131886190;
        public static int int1 = 2131886117;
        public static int interface8 = 2131886149;
        public static int it1 = 2131886106;
        public static int j = 2131886162;
        public static int j0 = 2131886262;
        public static int j1 = 2131886351;
        public static int j2 = 2131886545;
        public static int j3 = 2131886614;
        public static int k = 2131886164;
        public static int k0 = 2131886263;
        public static int k1 = 2131886383;
        public static int k2 = 2131886546;
        public static int k3 = 2131886615;
        public static int l = 2131886165;
        public static int l0 = 2131886264;
        public static int l1 = 2131886384;
        public static int l2 = 2131886547;
        public static int l3 = 2131886616;
        public static int logictis = 2131886193;
        public static int long1 = 2131886122;
        public static int loop3 = 2131886109;
        public static int m = 2131886166;
        public static int m0 = 2131886265;
        public static int m1 = 2131886385;
        public static int m2 = 2131886550;
        public static int m3 = 2131886617;
        public static int mlgb = 2131886094;
        public static int mmp = 2131886112;
        public static int n = 2131886170;
        public static int n0 = 2131886266;
        public static int n1 = 2131886386;
        public static int n2 = 2131886551;
        public static int n3 = 2131886618;
        public static int native1 = 2131886133;
        public static int new2 = 2131886118;
        public static int o = 2131886167;
        public static int o0 = 2131886267;
        public static int o1 = 2131886387;
        public static int o2 = 2131886552;
        public static int o3 = 2131886619;
        public static int or1 = 2131886095;
        public static int overides1 = 2131886105;
        public static int p = 2131886168;
        public static int p0 = 2131886268;
        public static int p1 = 2131886388;
        public static int p2 = 2131886467;
        public static int p3 = 2131886620;
        public static int package2 = 2131886143;
        public static int private3 = 2131886144;
        public static int protected9 = 2131886154;
        public static int public1 = 2131886134;
        public static int q = 2131886169;
        public static int q0 = 2131886269;
        public static int q1 = 2131886389;
        public static int q2 = 2131886468;
        public static int q3 = 2131886621;
        public static int r = 2131886216;
        public static int r0 = 2131886270;
        public static int r1 = 2131886390;
        public static int r2 = 2131886469;
        public static int r3 = 2131886622;
        public static int return2 = 2131886135;
        public static int s = 2131886212;
        public static int s0 = 2131886271;
        public static int s1 = 2131886391;
        public static int s2 = 2131886470;
        public static int s3 = 2131886623;
        public static int short2 = 2131886128;
        public static int static3 = 2131886136;
        public static int strictfp6 = 2131886147;
        public static int sub30 = 2131886084;
        public static int super3 = 2131886129;
        public static int switch1 = 2131886137;
        public static int synchronized2 = 2131886191;
        public static int t = 2131886213;
        public static int t0 = 2131886272;
        public static int t1 = 2131886392;
        public static int t2 = 2131886471;
        public static int t3 = 2131886624;
        public static int this3 = 2131886085;
        public static int this9 = 2131886123;
        public static int throw3 = 2131886130;
        public static int throws3 = 2131886138;
        public static int transient0 = 2131886155;
        public static int try3 = 2131886119;
        public static int u = 2131886214;
        public static int u0 = 2131886273;
        public static int u1 = 2131886393;
        public static int u2 = 2131886474;
        public static int u3 = 2131886625;
        /**
         * unname, var1, sub30 and this3 take 2131886082 to 2131886085, and the next name in the
         * shared order, mlgb, is 2131886094, leaving 2131886086 to 2131886093 without a field.
         */
        public static int unname = 2131886082;
        public static int v = 2131886215;
        public static int v0 = 2131886274;
        public static int v1 = 2131886394;
        public static int v2 = 2131886472;
        public static int v3 = 2131886626;
        public static int var1 = 2131886083;
        public static int void1 = 2131886124;
        public static int volatile7 = 2131886148;
        public static int w = 2131886217;
        public static int w0 = 2131886275;
        public static int w1 = 2131886395;
        public static int w2 = 2131886473;
        public static int w3 = 2131886627;
        public static int while4 = 2131886110;
        public static int wocao = 2131886114;
        public static int x = 2131886218;
        public static int x0 = 2131886276;
        public static int x1 = 2131886396;
        public static int x2 = 2131886475;
        public static int x3 = 2131886628;
        public static int y = 2131886219;
        public static int y0 = 2131886277;
        public static int y1 = 2131886397;
        public static int y2 = 2131886476;
        public static int y3 = 2131886629;
        public static int z = 2131886220;
        public static int z0 = 2131886278;
        public static int z1 = 2131886398;
        public static int z2 = 2131886479;
        public static int z3 = 2131886630;
    }

    /**
     * 属性数组，以及各属性在数组中的下标。
     */
    public static final class StyleableIds {

        /**
         * Holds 33 int[] arrays followed by int index fields. Reading all names in the order
         * LayoutIds declares them, each non-empty array is followed by a run of index fields
         * valued 0, 1, 2 and so on up to its length minus one. No index field reuses an array's
         * name, so there is no index field named H, d, l, best, f2 or T4.
         */
        private StyleableIds() {

        }

        /**
         * 29 ascending entries, all AttrIds values: unname[0] is AttrIds.boolean2 (2130968638) and
         * unname[28] is AttrIds.U1 (2130969306). The index fields var1 (0), sub30 (1), this3 (2)
         * and onward in AttrIds name order up to void1 (28) cover exactly indices 0 to 28. The
         * array and its elements are mutable, and any change is seen by every reader.
         */
        public static int[] unname = new int[]{2130968638,2130968645,2130968646,2130968776,2130968777,2130968778,2130968779,2130968780,2130968781,2130968807,2130968816,2130968817,2130968844,2130968909,2130968915,2130968921,2130968922,2130968924,2130968935,2130968948,2130969072,2130969106,2130969127,2130969131,2130969132,2130969220,2130969223,2130969296,2130969306};

        /**
         * A single entry, 16842931, below every AttrIds value, so only index 0 is in range;
         * class1, left at 0, is the run that follows it. J2 starts with the same number.
         */
        public static int[] break1 = new int[]{16842931};

        /**
         * A single entry, 16843071, which no other array here contains; short2, implicitly 0,
         * follows it in the name order.
         */
        public static int[] final2 = new int[]{16843071};

        /**
         * Empty: its length is 0, so any index, 0 included, throws ArrayIndexOutOfBoundsException
         * and a loop over it does nothing. No run of index fields follows it in the name order.
         */
        public static int[] super3 = new int[]{};

        /**
         * Six ascending entries, all AttrIds values: boolean2, default2, d, S, n1 and U1. Five of
         * them also appear in unname; d (2130968744) does not. import2 (0) through switch1 (5)
         * span its six indices.
         */
        public static int[] throw3 = new int[]{2130968638,2130968645,2130968744,2130968909,2130969223,2130969306};

        /**
         * Two entries, the values of AttrIds.P (2130968864) and AttrIds.a0 (2130968936); boolean2
         * (0) and default2 (1) cover both indices.
         */
        public static int[] throws3 = new int[]{2130968864,2130968936};

        /**
         * Eight ascending entries starting at 16842994. 2130968691 has no AttrIds field, and the
         * other six equal implements1, g0, h0, t0, a1 and b1. finally1 (0) through interface8 (7)
         * span indices 0 to 7.
         */
        public static int[] extend1 = new int[]{16842994,2130968691,2130968692,2130969061,2130969062,2130969103,2130969184,2130969187};

        /**
         * Four entries. 2130969199 is AttrIds.g1, but 2130969294 and 2130969295, between K1
         * (2130969293) and L1 (2130969296), have no AttrIds field. transient0 to synchronized2
         * take 0 to 3.
         */
        public static int[] protected9 = new int[]{16843033,2130969199,2130969294,2130969295};

        /**
         * An array named best, unrelated in value to AttrIds.best: 16843074 followed by the values
         * of AttrIds.I1, J1 and K1 (2130969291 to 2130969293). logictis (0), a (1), b (2) and c
         * (3) span its four indices.
         */
        public static int[] best = new int[]{16843074,2130969291,2130969292,2130969293};

        /**
         * Seven ascending entries, all below the AttrIds range: 16842804, then 16843117 to
         * 16843120, 16843666 and 16843667. e (0) through k (6) cover its indices.
         */
        public static int[] d = new int[]{16842804,16843117,16843118,16843119,16843120,16843666,16843667};

        /**
         * 21 entries: 16842804, which also opens d, then 20 values in the AttrIds range. Several
         * of these, such as 2130968632 to 2130968636, have no AttrIds field. Its indices 0 to 20
         * match the run m, n to z and A to G.
         */
        public static int[] l = new int[]{16842804,2130968632,2130968633,2130968634,2130968635,2130968636,2130968828,2130968829,2130968830,2130968831,2130968833,2130968834,2130968835,2130968836,2130968887,2130968892,2130968901,2130968967,2130969055,2130969255,2130969283};

        /**
         * 127 ascending entries, indices 0 to 126, the longest array here and the only one long
         * enough for an index above 29. H[0] is 16842839, H[2] equals AttrIds.unname (2130968581),
         * and H[126] equals AttrIds.k2 (2130969349).
         */
        public static int[] H = new int[]{16842839,16842926,2130968581,2130968582,2130968583,2130968584,2130968585,2130968586,2130968587,2130968588,2130968589,2130968590,2130968591,2130968592,2130968593,2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,2130968609,2130968610,2130968611,2130968612,2130968613,2130968617,2130968618,2130968619,2130968620,2130968621,2130968631,2130968666,2130968684,2130968685,2130968686,2130968687,2130968688,2130968693,2130968694,2130968709,2130968716,2130968750,2130968751,2130968752,2130968753,2130968754,2130968755,2130968756,2130968763,2130968764,2130968770,2130968788,2130968813,2130968814,2130968815,2130968822,2130968824,2130968838,2130968839,2130968841,2130968842,2130968843,2130968921,2130968933,2130969057,2130969058,2130969059,2130969060,2130969063,2130969064,2130969065,2130969066,2130969067,2130969068,2130969069,2130969070,2130969071,2130969116,2130969117,2130969118,2130969126,2130969128,2130969136,2130969138,2130969139,2130969140,2130969167,2130969168,2130969169,2130969170,2130969195,2130969196,2130969227,2130969266,2130969268,2130969269,2130969270,2130969272,2130969273,2130969274,2130969275,2130969279,2130969280,2130969308,2130969309,2130969310,2130969311,2130969319,2130969340,2130969341,2130969342,2130969343,2130969344,2130969345,2130969346,2130969347,2130969348,2130969349};

        /**
         * A single entry equal to AttrIds.public1 (2130968624); g2, implicitly 0, is its only
         * valid index.
         */
        public static int[] f2 = new int[]{2130968624};

        /**
         * Three entries. The last, 2130968625, is AttrIds.return2. i2 (0), j2 (1) and k2 (2) cover
         * them.
         */
        public static int[] h2 = new int[]{16843173,16843551,2130968625};

        /**
         * Four entries: 16843015, then 2130968689, which has no AttrIds field, then AttrIds.best
         * and AttrIds.logictis in value order. m2 to p2 take 0 to 3.
         */
        public static int[] l2 = new int[]{16843015,2130968689,2130968696,2130968697};

        /**
         * Eight ascending entries, all AttrIds values: static3, switch1, private3, g, H, Q, c1 and
         * E1. None lies below the AttrIds range. r2 (0) through y2 (7) span its indices.
         */
        public static int[] q2 = new int[]{2130968629,2130968630,2130968652,2130968749,2130968832,2130968905,2130969194,2130969287};

        /**
         * Nine entries: five below the AttrIds range, then the values of AttrIds.D, F, s0 and Y0.
         * A2 (0) through I2 (8) span its indices.
         */
        public static int[] z2 = new int[]{16842927,16842948,16843046,16843047,16843048,2130968817,2130968823,2130969100,2130969181};

        /**
         * Four entries, all below the AttrIds range; its first, 16842931, is break1's single
         * entry. K2 to N2 take 0 to 3.
         */
        public static int[] J2 = new int[]{16842931,16842996,16842997,16843137};

        /**
         * Two consecutive values, 16843436 and 16843437, indexed by P2 (0) and Q2 (1).
         */
        public static int[] O2 = new int[]{16843436,16843437};

        /**
         * Six entries; all except 16843232 also appear in Y2. S2 (0) through X2 (5) span its
         * indices.
         */
        public static int[] R2 = new int[]{16842766,16842960,16843156,16843230,16843231,16843232};

        /**
         * 23 entries: 13 below the AttrIds range, then ten within it. Of those ten, only the
         * values of foreach, class1, final2 and X0 have AttrIds fields. Z2 (0), a3 (1) and onward
         * to v3 (22) cover its indices.
         */
        public static int[] Y2 = new int[]{16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,16843235,16843236,16843237,16843375,2130968594,2130968614,2130968616,2130968626,2130968775,2130968930,2130968931,2130969110,2130969177,2130969312};

        /**
         * Nine entries: seven below the AttrIds range, including the run 16843052 to 16843057,
         * then AttrIds.I0 and AttrIds.i1. x3 (0), y3, z3 and A3 to F3 (8) span its indices.
         */
        public static int[] w3 = new int[]{16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969129,2130969218};

        /**
         * Three entries; the last is AttrIds.x0 (2130969111), and 16843126 also appears in h4. H3,
         * I3 and J3 take 0 to 2.
         */
        public static int[] G3 = new int[]{16843126,16843465,2130969111};

        /**
         * A single entry, AttrIds.h1 (2130969207), whose only index is L3 at 0.
         */
        public static int[] K3 = new int[]{2130969207};

        /**
         * Two entries, the values of AttrIds.y0 and AttrIds.B0 (2130969112 and 2130969115),
         * indexed by N3 (0) and O3 (1).
         */
        public static int[] M3 = new int[]{2130969112,2130969115};

        /**
         * 17 entries: four below the AttrIds range, then the values of AttrIds.c, q, z, R, X, d0,
         * L0, M0, R0, S0, j1, o1 and a2. Q3 (0) through g4 (16) span its indices.
         */
        public static int[] P3 = new int[]{16842970,16843039,16843296,16843364,2130968737,2130968771,2130968812,2130968906,2130968932,2130968968,2130969133,2130969134,2130969165,2130969166,2130969219,2130969224,2130969320};

        /**
         * Five entries. The last, 2130969127, is AttrIds.G0, which unname and T4 also contain. i4
         * to m4 take 0 to 4.
         */
        public static int[] h4 = new int[]{16842930,16843126,16843131,16843362,2130969127};

        /**
         * 14 entries: three below the AttrIds range, then eleven AttrIds values from Z0
         * (2130969183) to Z1 (2130969315). o4 (0) through B4 (13) span its indices.
         */
        public static int[] n4 = new int[]{16843044,16843045,16843074,2130969183,2130969198,2130969225,2130969226,2130969228,2130969288,2130969289,2130969290,2130969313,2130969314,2130969315};

        /**
         * 16 entries. Its last four, 2130968892, 2130968901, 2130969255 and 2130969283, also
         * appear in l. D4 (0) through S4 (15) span its indices.
         */
        public static int[] C4 = new int[]{16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,16843108,16843692,16844165,2130968892,2130968901,2130969255,2130969283};

        /**
         * 30 entries, indices 0 to 29, the second-longest array here. It shares with unname the
         * six values of AttrIds.r to AttrIds.w (2130968776 to 2130968781). U4 (0) through x5 (29)
         * span its indices.
         */
        public static int[] T4 = new int[]{16842927,16843072,2130968690,2130968745,2130968746,2130968776,2130968777,2130968778,2130968779,2130968780,2130968781,2130969072,2130969073,2130969095,2130969101,2130969104,2130969105,2130969127,2130969220,2130969221,2130969222,2130969296,2130969298,2130969299,2130969300,2130969301,2130969302,2130969303,2130969304,2130969305};

        /**
         * Five entries. 2130969113 and 2130969114 are AttrIds.z0 and A0, and 2130969285 is
         * AttrIds.D1. z5 to D5 take 0 to 4.
         */
        public static int[] y5 = new int[]{16842752,16842970,2130969113,2130969114,2130969285};

        /**
         * Three entries: 16842964, then AttrIds.finally1 and AttrIds.package2. F5, G5 and H5 take
         * 0 to 2.
         */
        public static int[] E5 = new int[]{16842964,2130968647,2130968648};

        /**
         * Three entries, all below the AttrIds range; 16842960 also appears in R2 and Y2. J5, K5
         * and L5 take 0 to 2, ending the index fields.
         */
        public static int[] I5 = new int[]{16842960,16842994,16842995};

        /**
         * Index fields start here and are declared in character order of their names, so each
         * array's run is scattered through the list. A = 14 continues the run m 0, n to z 1 to 13
         * and A to G 14 to 20, which covers the 21 positions of l. These are not constant
         * expressions, so none can serve as a switch case label.
         */
        public static int A = 14;
        public static int A0 = 44;
        public static int A1 = 96;
        /**
         * No initializer, so the Java default 0 applies; every run of index fields begins with
         * such a bare declaration, 32 of them, one per non-empty array.
         */
        public static int A2;
        public static int A3 = 3;
        public static int A4 = 12;
        public static int A5 = 1;
        public static int B = 15;
        public static int B0 = 45;
        public static int B1 = 97;
        public static int B2 = 1;
        public static int B3 = 4;
        public static int B4 = 13;
        public static int B5 = 2;
        public static int C = 16;
        public static int C0 = 46;
        public static int C1 = 98;
        public static int C2 = 2;
        public static int C3 = 5;
        public static int C5 = 3;
        public static int D = 17;
        public static int D0 = 47;
        public static int D1 = 99;
        public static int D2 = 3;
        public static int D3 = 6;
        /**
         * Implicitly 0, starting C4's run that ends at S4 = 15.
         */
        public static int D4;
        public static int D5 = 4;
        public static int E = 18;
        public static int E0 = 48;
        public static int E1 = 100;
        public static int E2 = 4;
        public static int E3 = 7;
        public static int E4 = 1;
        public static int F = 19;
        public static int F0 = 49;
        public static int F1 = 101;
        public static int F2 = 5;
        public static int F3 = 8;
        public static int F4 = 2;
        public static int F5;
        public static int G = 20;
        public static int G0 = 50;
        public static int G1 = 102;
        public static int G2 = 6;
        public static int G4 = 3;
        public static int G5 = 1;
        public static int H0 = 51;
        public static int H1 = 103;
        public static int H2 = 7;
        public static int H3;
        public static int H4 = 4;
        public static int H5 = 2;
        /**
         * Implicitly 0, and it opens H's run: J to Z take 1 to 17, a0 to z0 18 to 43, A0 to Z0 44
         * to 69, a1 to z1 70 to 95, A1 to Z1 96 to 121, and a2 to e2 122 to 126, filling all 127
         * positions without gaps.
         */
        public static int I;
        public static int I0 = 52;
        public static int I1 = 104;
        public static int I2 = 8;
        public static int I3 = 1;
        public static int I4 = 5;
        public static int J = 1;
        public static int J0 = 53;
        public static int J1 = 105;
        public static int J3 = 2;
        public static int J4 = 6;
        public static int J5;
        public static int K = 2;
        public static int K0 = 54;
        public static int K1 = 106;
        /**
         * Implicitly 0; K2 to N2 (0 to 3) span J2's four entries.
         */
        public static int K2;
        public static int K4 = 7;
        public static int K5 = 1;
        public static int L = 3;
        public static int L0 = 55;
        public static int L1 = 107;
        public static int L2 = 1;
        public static int L3;
        public static int L4 = 8;
        public static int L5 = 2;
        public static int M = 4;
        public static int M0 = 56;
        public static int M1 = 108;
        public static int M2 = 2;
        public static int M4 = 9;
        public static int N = 5;
        public static int N0 = 57;
        public static int N1 = 109;
        public static int N2 = 3;
        public static int N3;
        public static int N4 = 10;
        public static int O = 6;
        public static int O0 = 58;
        public static int O1 = 110;
        public static int O3 = 1;
        public static int O4 = 11;
        public static int P = 7;
        public static int P0 = 59;
        public static int P1 = 111;
        /**
         * Implicitly 0; with Q2 = 1 it covers O2's two entries.
         */
        public static int P2;
        public static int P4 = 12;
        public static int Q = 8;
        public static int Q0 = 60;
        public static int Q1 = 112;
        public static int Q2 = 1;
        public static int Q3;
        public static int Q4 = 13;
        public static int R = 9;
        public static int R0 = 61;
        public static int R1 = 113;
        public static int R3 = 1;
        public static int R4 = 14;
        public static int S = 10;
        public static int S0 = 62;
        public static int S1 = 114;
        /**
         * Implicitly 0; S2 to X2 (0 to 5) match R2's six entries.
         */
        public static int S2;
        public static int S3 = 2;
        public static int S4 = 15;
        public static int T = 11;
        public static int T0 = 63;
        public static int T1 = 115;
        public static int T2 = 1;
        public static int T3 = 3;
        public static int U = 12;
        public static int U0 = 64;
        public static int U1 = 116;
        public static int U2 = 2;
        public static int U3 = 4;
        /**
         * Implicitly 0, the start of T4's 30-long run, which ends at x5 = 29.
         */
        public static int U4;
        public static int V = 13;
        public static int V0 = 65;
        public static int V1 = 117;
        public static int V2 = 3;
        public static int V3 = 5;
        public static int V4 = 1;
        public static int W = 14;
        public static int W0 = 66;
        public static int W1 = 118;
        public static int W2 = 4;
        public static int W3 = 6;
        public static int W4 = 2;
        public static int X = 15;
        public static int X0 = 67;
        public static int X1 = 119;
        public static int X2 = 5;
        public static int X3 = 7;
        public static int X4 = 3;
        public static int Y = 16;
        public static int Y0 = 68;
        public static int Y1 = 120;
        public static int Y3 = 8;
        public static int Y4 = 4;
        public static int Z = 17;
        public static int Z0 = 69;
        public static int Z1 = 121;
        /**
         * Implicitly 0. Z2 is the first of Y2's 23 positions, followed by a3 = 1 through v3 = 22.
         */
        public static int Z2;
        public static int Z3 = 9;
        public static int Z4 = 5;
        public static int a = 1;
        public static int a0 = 18;
        public static int a1 = 70;
        public static int a2 = 122;
        public static int a3 = 1;
        public static int a4 = 10;
        public static int a5 = 6;
        public static int abstract4 = 3;
        public static int b = 2;
        public static int b0 = 19;
        public static int b1 = 71;
        public static int b2 = 123;
        public static int b3 = 2;
        public static int b4 = 11;
        public static int b5 = 7;
        /**
         * Implicitly 0; with default2 = 1 it spans throws3's two entries.
         */
        public static int boolean2;
        public static int c = 3;
        public static int c0 = 20;
        public static int c1 = 72;
        public static int c2 = 124;
        public static int c3 = 3;
        public static int c4 = 12;
        public static int c5 = 8;
        /**
         * Implicitly 0, the only valid position in the one-entry break1.
         */
        public static int class1;
        public static int continue5 = 4;
        public static int d0 = 21;
        public static int d1 = 73;
        public static int d2 = 125;
        public static int d3 = 4;
        public static int d4 = 13;
        public static int d5 = 9;
        public static int default2 = 1;
        /**
         * Implicitly 0; e to k (0 to 6) span the seven entries of d.
         */
        public static int e;
        public static int e0 = 22;
        public static int e1 = 74;
        /**
         * 126 is the highest index value here; it is the last position of the 127-entry H, and out
         * of range for every other array.
         */
        public static int e2 = 126;
        public static int e3 = 5;
        public static int e4 = 14;
        public static int e5 = 10;
        public static int else4 = 24;
        public static int end4 = 6;
        public static int extends2 = 8;
        public static int f = 1;
        public static int f0 = 23;
        public static int f1 = 75;
        public static int f3 = 6;
        public static int f4 = 15;
        public static int f5 = 11;
        /**
         * Implicitly 0; finally1 through interface8 (0 to 7) cover extend1's eight entries.
         */
        public static int finally1;
        public static int for1 = 20;
        public static int for3 = 11;
        public static int foreach = 12;
        public static int g = 2;
        public static int g0 = 24;
        public static int g1 = 76;
        /**
         * Implicitly 0, the only position in the one-entry f2.
         */
        public static int g2;
        public static int g3 = 7;
        public static int g4 = 16;
        public static int g5 = 12;
        public static int goto1 = 15;
        public static int goto30 = 25;
        public static int gun = 17;
        public static int h = 3;
        public static int h0 = 25;
        public static int h1 = 77;
        public static int h3 = 8;
        public static int h5 = 13;
        public static int i = 4;
        public static int i0 = 26;
        public static int i1 = 78;
        /**
         * Implicitly 0; i2, j2 and k2 cover h2's three entries.
         */
        public static int i2;
        public static int i3 = 9;
        /**
         * Implicitly 0; i4 to m4 (0 to 4) cover h4's five entries.
         */
        public static int i4;
        public static int i5 = 14;
        public static int if1 = 19;
        public static int if2 = 5;
        public static int implement = 7;
        public static int implements1 = 1;
        /**
         * Implicitly 0; import2 to switch1 (0 to 5) cover throw3's six entries.
         */
        public static int import2;
        public static int instanceof1 = 2;
        public static int int1 = 21;
        public static int interface8 = 7;
        public static int it1 = 10;
        public static int j = 5;
        public static int j0 = 27;
        public static int j1 = 79;
        public static int j2 = 1;
        public static int j3 = 10;
        public static int j4 = 1;
        public static int j5 = 15;
        public static int k = 6;
        public static int k0 = 28;
        public static int k1 = 80;
        public static int k2 = 2;
        public static int k3 = 11;
        public static int k4 = 2;
        public static int k5 = 16;
        public static int l0 = 29;
        public static int l1 = 81;
        public static int l3 = 12;
        public static int l4 = 3;
        public static int l5 = 17;
        /**
         * Implicitly 0; logictis, a, b and c (0 to 3) cover the four entries of the array best.
         */
        public static int logictis;
        public static int long1 = 26;
        public static int loop3 = 13;
        /**
         * Implicitly 0; it opens l's run, which ends at G = 20.
         */
        public static int m;
        public static int m0 = 30;
        public static int m1 = 82;
        /**
         * Implicitly 0; m2 to p2 (0 to 3) cover l2's four entries.
         */
        public static int m2;
        public static int m3 = 13;
        public static int m4 = 4;
        public static int m5 = 18;
        public static int mlgb = 3;
        public static int mmp = 16;
        public static int n = 1;
        public static int n0 = 31;
        public static int n1 = 83;
        public static int n2 = 1;
        public static int n3 = 14;
        public static int n5 = 19;
        public static int native1 = 1;
        public static int new2 = 22;
        public static int o = 2;
        public static int o0 = 32;
        public static int o1 = 84;
        public static int o2 = 2;
        public static int o3 = 15;
        /**
         * Implicitly 0; o4 to B4 (0 to 13) cover n4's 14 entries.
         */
        public static int o4;
        public static int o5 = 20;
        public static int or1 = 4;
        public static int overides1 = 9;
        public static int p = 3;
        public static int p0 = 33;
        public static int p1 = 85;
        public static int p2 = 3;
        public static int p3 = 16;
        public static int p4 = 1;
        public static int p5 = 21;
        public static int package2 = 1;
        public static int private3 = 2;
        public static int public1 = 2;
        public static int q = 4;
        public static int q0 = 34;
        public static int q1 = 86;
        public static int q3 = 17;
        public static int q4 = 2;
        public static int q5 = 22;
        public static int r = 5;
        public static int r0 = 35;
        public static int r1 = 87;
        /**
         * Implicitly 0; r2 to y2 (0 to 7) cover q2's eight entries.
         */
        public static int r2;
        public static int r3 = 18;
        public static int r4 = 3;
        public static int r5 = 23;
        public static int return2 = 3;
        public static int s = 6;
        public static int s0 = 36;
        public static int s1 = 88;
        public static int s2 = 1;
        public static int s3 = 19;
        public static int s4 = 4;
        public static int s5 = 24;
        /**
         * Implicitly 0, the only position in the one-entry final2.
         */
        public static int short2;
        public static int static3 = 4;
        public static int strictfp6 = 5;
        public static int sub30 = 1;
        public static int switch1 = 5;
        public static int synchronized2 = 3;
        public static int t = 7;
        public static int t0 = 37;
        public static int t1 = 89;
        public static int t2 = 2;
        public static int t3 = 20;
        public static int t4 = 5;
        public static int t5 = 25;
        public static int this3 = 2;
        public static int this9 = 27;
        /**
         * Implicitly 0; transient0 to synchronized2 (0 to 3) cover protected9's four entries.
         */
        public static int transient0;
        public static int try3 = 23;
        public static int u = 8;
        public static int u0 = 38;
        public static int u1 = 90;
        public static int u2 = 3;
        public static int u3 = 21;
        public static int u4 = 6;
        public static int u5 = 26;
        public static int v = 9;
        public static int v0 = 39;
        public static int v1 = 91;
        public static int v2 = 4;
        public static int v3 = 22;
        public static int v4 = 7;
        public static int v5 = 27;
        /**
         * Implicitly 0, the start of the 0 to 28 run that ends at void1 and matches unname's 29
         * entries.
         */
        public static int var1;
        /**
         * 28 is the last position of the 29-entry unname. One more field in this run would point
         * past its end.
         */
        public static int void1 = 28;
        public static int volatile7 = 6;
        public static int w = 10;
        public static int w0 = 40;
        public static int w1 = 92;
        public static int w2 = 5;
        public static int w4 = 8;
        public static int w5 = 28;
        public static int while4 = 14;
        public static int wocao = 18;
        public static int x = 11;
        public static int x0 = 41;
        public static int x1 = 93;
        public static int x2 = 6;
        /**
         * Implicitly 0; x3 to F3 (0 to 8) cover w3's nine entries.
         */
        public static int x3;
        public static int x4 = 9;
        /**
         * 29 is the last position of the 30-entry T4, the largest index below H's range.
         */
        public static int x5 = 29;
        public static int y = 12;
        public static int y0 = 42;
        public static int y1 = 94;
        public static int y2 = 7;
        public static int y3 = 1;
        public static int y4 = 10;
        public static int z = 13;
        public static int z0 = 43;
        public static int z1 = 95;
        public static int z3 = 2;
        public static int z4 = 11;
        /**
         * Implicitly 0; z5 to D5 (0 to 4) cover y5's five entries.
         */
        public static int z5;
    }
}
