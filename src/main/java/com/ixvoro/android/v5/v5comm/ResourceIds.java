/*
 * Maps names to fixed integers, grouped into nested holder classes, so other code can refer to a
 * number by field name instead of by literal. Every holder except StyleableIds keeps its values
 * inside its own 65536-wide band, so those holders never share a value, even where they reuse a
 * field name such as mlgb or unname. StyleableIds pairs int[] fields with small int fields. The
 * arrays list ascending numbers, and their larger numbers fall in AttrIds's band. The int fields
 * count 0, 1, 2 and upward through the positions of the array whose name comes just before them.
 * Nothing here computes anything: readers load static fields, and because no field is final, each
 * read fetches the current value at run time instead of an inlined constant.
 */
package com.ixvoro.android.v5.v5comm;

/**
 * Holds no fields of its own; the nested holders carry every value. Subtracting 2130706432 from a
 * holder value and dividing by 65536 gives that holder's band: 1 AnimIds, 2 DrawableIds, 4
 * AttrIds, 5 BoolIds, 6 StringIds, 7 StyleIds, 8 IdIds, 9 ViewIds, 10 IntegerIds, 11
 * InterpolatorIds, 12 LayoutIds, 15 RawIds, 16 XmlIds, 17 TextIds, 18 ThemeIds, 20 XmlFileIds. For
 * example, 2130968638 minus 2130706432 is 262206, which is 4 × 65536 + 62, so the number belongs
 * to AttrIds, where it is synchronized2.
 */
public final class ResourceIds {
    /**
     * The only constructor is private, so code outside this top-level class cannot create an
     * instance. Every member is static, so an instance would carry no state anyway.
     */
    private ResourceIds() {
    }

    /**
     * Holds 31 fields with 31 distinct values from 2130771968 to 2130772003. No field takes
     * 2130771980, 2130771981 or 2130771998 through 2130772000. Fields are listed by name, so
     * source order says nothing about value order: break1 is listed first yet holds the largest
     * value.
     */
    public static final class AnimIds {

        /**
         * At 2130772003, 35 above the band start, this is the highest value in the holder. The
         * field is not final, so it is not a constant expression: it cannot serve as a switch case
         * label, and callers read whatever value it holds at run time.
         */
        public static int break1 = 2130772003;
        public static int else4 = 2130771995;
        public static int end4 = 2130771975;
        public static int extends2 = 2130771977;
        public static int for1 = 2130771991;
        public static int for3 = 2130771982;
        public static int foreach = 2130771983;
        public static int goto1 = 2130771986;
        public static int goto30 = 2130771996;
        public static int gun = 2130771988;
        public static int if1 = 2130771990;
        public static int if2 = 2130771974;
        public static int implement = 2130771976;
        public static int int1 = 2130771992;
        public static int it1 = 2130771979;
        public static int long1 = 2130771997;
        public static int loop3 = 2130771984;
        public static int mlgb = 2130771972;
        public static int mmp = 2130771987;
        public static int new2 = 2130771993;
        public static int or1 = 2130771973;
        public static int overides1 = 2130771978;
        public static int sub30 = 2130771970;
        public static int this3 = 2130771971;
        public static int this9 = 2130772001;
        public static int try3 = 2130771994;
        /**
         * 2130771968 is the band's first number. Counting up from it, unname, var1, sub30, this3,
         * mlgb, or1, if2, end4, implement, extends2 and overides1 take 2130771968 through
         * 2130771978 one by one. These names keep the same relative order at the bottom of AttrIds
         * and InterpolatorIds.
         */
        public static int unname = 2130771968;
        public static int var1 = 2130771969;
        public static int void1 = 2130772002;
        public static int while4 = 2130771985;
        public static int wocao = 2130771989;

        private AnimIds() {
        }
    }

    /**
     * Reuses 15 names from AnimIds, but with values one band higher, from 2130837504 through
     * 2130837524. So AnimIds.mlgb is 2130771972 while DrawableIds.mlgb is 2130837514, and a field
     * name alone never identifies a number without its holder. No field takes 2130837507 through
     * 2130837512.
     */
    public static final class DrawableIds {
        public static int end4 = 2130837517;
        public static int extends2 = 2130837519;
        public static int for3 = 2130837522;
        public static int foreach = 2130837523;
        public static int if2 = 2130837516;
        public static int implement = 2130837518;
        public static int it1 = 2130837521;
        public static int loop3 = 2130837524;
        public static int mlgb = 2130837514;
        public static int or1 = 2130837515;
        public static int overides1 = 2130837520;
        /**
         * Sits at 2130837506, directly before the unused gap. this3 resumes the sequence at
         * 2130837513, and the contiguous run from there to 2130837524 covers the remaining twelve
         * fields.
         */
        public static int sub30 = 2130837506;
        public static int this3 = 2130837513;
        /**
         * The band's first number, 2130837504, exactly as unname holds the first number of the
         * AnimIds band.
         */
        public static int unname = 2130837504;
        public static int var1 = 2130837505;

        private DrawableIds() {
        }
    }

    /**
     * The largest holder, spanning 2130968576 to 2130969352, and the band most StyleableIds arrays
     * draw from. Names built from a letter and an optional suffix rise in value in the order a–z,
     * A–Z, a0–z0, A0–Z0, a1–z1 and so on through the a suffix. The sequence has gaps where no
     * field takes a number: z is 2130968666, A is 2130968667, Z is 2130968696 and a0 is
     * 2130968697. Every other name sits below a, from unname at 2130968576 up to logictis at
     * 2130968640.
     */
    public static final class AttrIds {
        /**
         * 2130968667 follows z directly. The uppercase series then skips 2130968668, 2130968672,
         * 2130968683 and 2130968695, which no field here takes, before Z lands on 2130968696.
         */
        public static int A = 2130968667;
        public static int A0 = 2130968725;
        public static int A1 = 2130968777;
        public static int A2 = 2130968836;
        /**
         * A3 opens the uppercase 3-suffix group at 2130968890, three above z3's 2130968887. No
         * field takes 2130968888 or 2130968889.
         */
        public static int A3 = 2130968890;
        public static int A4 = 2130968946;
        public static int A5 = 2130969001;
        public static int A6 = 2130969074;
        public static int A7 = 2130969130;
        public static int A8 = 2130969207;
        public static int A9 = 2130969259;
        public static int Aa = 2130969312;
        public static int B = 2130968669;
        public static int B0 = 2130968726;
        public static int B1 = 2130968778;
        public static int B2 = 2130968837;
        public static int B3 = 2130968891;
        public static int B4 = 2130968947;
        public static int B5 = 2130969002;
        public static int B6 = 2130969075;
        public static int B7 = 2130969131;
        public static int B8 = 2130969208;
        public static int B9 = 2130969260;
        public static int Ba = 2130969313;
        public static int C = 2130968670;
        public static int C0 = 2130968727;
        public static int C1 = 2130968779;
        public static int C2 = 2130968838;
        public static int C3 = 2130968892;
        public static int C4 = 2130968948;
        public static int C5 = 2130969003;
        public static int C6 = 2130969076;
        public static int C7 = 2130969132;
        public static int C8 = 2130969209;
        public static int C9 = 2130969261;
        public static int Ca = 2130969314;
        public static int D = 2130968671;
        public static int D0 = 2130968728;
        public static int D1 = 2130968780;
        public static int D2 = 2130968839;
        public static int D3 = 2130968893;
        public static int D4 = 2130968949;
        public static int D5 = 2130969004;
        public static int D6 = 2130969077;
        public static int D7 = 2130969133;
        public static int D8 = 2130969210;
        public static int D9 = 2130969262;
        public static int Da = 2130969315;
        public static int E = 2130968673;
        public static int E0 = 2130968729;
        public static int E1 = 2130968781;
        public static int E2 = 2130968840;
        public static int E3 = 2130968894;
        public static int E4 = 2130968950;
        public static int E5 = 2130969005;
        public static int E6 = 2130969078;
        public static int E7 = 2130969134;
        public static int E8 = 2130969211;
        public static int E9 = 2130969263;
        public static int Ea = 2130969316;
        public static int F = 2130968674;
        public static int F0 = 2130968730;
        public static int F1 = 2130968782;
        public static int F2 = 2130968841;
        public static int F3 = 2130968895;
        public static int F4 = 2130968951;
        public static int F5 = 2130969006;
        public static int F6 = 2130969079;
        public static int F7 = 2130969136;
        public static int F8 = 2130969212;
        public static int F9 = 2130969264;
        public static int Fa = 2130969317;
        public static int G = 2130968675;
        public static int G0 = 2130968731;
        public static int G1 = 2130968783;
        public static int G2 = 2130968842;
        public static int G3 = 2130968896;
        public static int G4 = 2130968952;
        public static int G5 = 2130969007;
        public static int G6 = 2130969080;
        public static int G7 = 2130969137;
        public static int G8 = 2130969213;
        public static int G9 = 2130969265;
        /**
         * 2130969318 is listed in StyleableIds.Hb, Kb and Ye; in Kb and Ye it is the only element.
         */
        public static int Ga = 2130969318;
        public static int H = 2130968676;
        public static int H0 = 2130968732;
        public static int H1 = 2130968784;
        public static int H2 = 2130968843;
        public static int H3 = 2130968897;
        public static int H4 = 2130968953;
        public static int H5 = 2130969008;
        public static int H6 = 2130969081;
        public static int H7 = 2130969138;
        public static int H8 = 2130969214;
        public static int H9 = 2130969266;
        public static int Ha = 2130969319;
        public static int I = 2130968677;
        public static int I0 = 2130968733;
        public static int I1 = 2130968785;
        public static int I2 = 2130968844;
        public static int I3 = 2130968898;
        public static int I4 = 2130968954;
        public static int I5 = 2130969009;
        public static int I6 = 2130969082;
        public static int I7 = 2130969139;
        public static int I8 = 2130969215;
        public static int I9 = 2130969267;
        public static int Ia = 2130969320;
        public static int J = 2130968678;
        public static int J0 = 2130968734;
        public static int J1 = 2130968786;
        public static int J2 = 2130968845;
        public static int J3 = 2130968900;
        public static int J4 = 2130968955;
        public static int J5 = 2130969010;
        public static int J6 = 2130969083;
        public static int J7 = 2130969140;
        public static int J8 = 2130969216;
        public static int J9 = 2130969268;
        /**
         * Jumps to 2130969340 from Ia's 2130969320. Ja through Sa take 2130969340 to 2130969349,
         * and these ten numbers are exactly the last ten elements of StyleableIds.n0.
         */
        public static int Ja = 2130969340;
        public static int K = 2130968679;
        public static int K0 = 2130968735;
        public static int K1 = 2130968787;
        public static int K2 = 2130968846;
        public static int K3 = 2130968901;
        public static int K4 = 2130968956;
        public static int K5 = 2130969011;
        public static int K6 = 2130969084;
        public static int K7 = 2130969147;
        public static int K8 = 2130969217;
        public static int K9 = 2130969269;
        public static int Ka = 2130969341;
        public static int L = 2130968680;
        public static int L0 = 2130968736;
        public static int L1 = 2130968788;
        public static int L2 = 2130968847;
        public static int L3 = 2130968902;
        public static int L4 = 2130968957;
        public static int L5 = 2130969012;
        public static int L6 = 2130969085;
        public static int L7 = 2130969148;
        public static int L8 = 2130969218;
        public static int L9 = 2130969270;
        public static int La = 2130969342;
        public static int M = 2130968681;
        public static int M0 = 2130968737;
        public static int M1 = 2130968789;
        public static int M2 = 2130968848;
        public static int M3 = 2130968904;
        public static int M4 = 2130968958;
        public static int M5 = 2130969013;
        public static int M6 = 2130969086;
        public static int M7 = 2130969149;
        public static int M8 = 2130969219;
        public static int M9 = 2130969271;
        public static int Ma = 2130969343;
        public static int N = 2130968682;
        public static int N0 = 2130968738;
        public static int N1 = 2130968790;
        public static int N2 = 2130968849;
        public static int N3 = 2130968905;
        public static int N4 = 2130968959;
        public static int N5 = 2130969014;
        public static int N6 = 2130969087;
        public static int N7 = 2130969153;
        public static int N8 = 2130969220;
        public static int N9 = 2130969272;
        public static int Na = 2130969344;
        public static int O = 2130968684;
        public static int O0 = 2130968739;
        public static int O1 = 2130968791;
        public static int O2 = 2130968850;
        public static int O3 = 2130968906;
        public static int O4 = 2130968960;
        public static int O5 = 2130969015;
        public static int O6 = 2130969088;
        public static int O7 = 2130969154;
        public static int O8 = 2130969221;
        public static int O9 = 2130969273;
        public static int Oa = 2130969345;
        public static int P = 2130968685;
        public static int P0 = 2130968740;
        public static int P1 = 2130968792;
        public static int P2 = 2130968851;
        public static int P3 = 2130968907;
        public static int P4 = 2130968961;
        public static int P5 = 2130969016;
        public static int P6 = 2130969089;
        public static int P7 = 2130969155;
        public static int P8 = 2130969222;
        public static int P9 = 2130969274;
        public static int Pa = 2130969346;
        public static int Q = 2130968686;
        public static int Q0 = 2130968741;
        public static int Q1 = 2130968793;
        public static int Q2 = 2130968852;
        public static int Q3 = 2130968909;
        public static int Q4 = 2130968962;
        public static int Q5 = 2130969017;
        public static int Q6 = 2130969090;
        public static int Q7 = 2130969165;
        public static int Q8 = 2130969223;
        public static int Q9 = 2130969275;
        public static int Qa = 2130969347;
        public static int R = 2130968687;
        public static int R0 = 2130968742;
        public static int R1 = 2130968794;
        public static int R2 = 2130968853;
        public static int R3 = 2130968910;
        public static int R4 = 2130968963;
        public static int R5 = 2130969018;
        public static int R6 = 2130969091;
        public static int R7 = 2130969166;
        public static int R8 = 2130969224;
        public static int R9 = 2130969276;
        public static int Ra = 2130969348;
        public static int S = 2130968688;
        public static int S0 = 2130968743;
        public static int S1 = 2130968795;
        public static int S2 = 2130968854;
        public static int S3 = 2130968911;
        public static int S4 = 2130968965;
        public static int S5 = 2130969019;
        public static int S6 = 2130969092;
        public static int S7 = 2130969167;
        public static int S8 = 2130969225;
        public static int S9 = 2130969277;
        public static int Sa = 2130969349;
        public static int T = 2130968689;
        public static int T0 = 2130968744;
        public static int T1 = 2130968796;
        public static int T2 = 2130968855;
        public static int T3 = 2130968912;
        public static int T4 = 2130968966;
        public static int T5 = 2130969020;
        public static int T6 = 2130969093;
        public static int T7 = 2130969168;
        public static int T8 = 2130969226;
        public static int T9 = 2130969279;
        public static int Ta = 2130969350;
        public static int U = 2130968690;
        public static int U0 = 2130968745;
        public static int U1 = 2130968797;
        public static int U2 = 2130968856;
        public static int U3 = 2130968913;
        public static int U4 = 2130968967;
        public static int U5 = 2130969026;
        public static int U6 = 2130969094;
        public static int U7 = 2130969169;
        public static int U8 = 2130969227;
        public static int U9 = 2130969280;
        public static int Ua = 2130969351;
        public static int V = 2130968691;
        public static int V0 = 2130968746;
        public static int V1 = 2130968798;
        public static int V2 = 2130968857;
        public static int V3 = 2130968914;
        public static int V4 = 2130968968;
        public static int V5 = 2130969027;
        public static int V6 = 2130969095;
        public static int V7 = 2130969170;
        public static int V8 = 2130969228;
        public static int V9 = 2130969281;
        public static int Va = 2130969352;
        public static int W = 2130968692;
        public static int W0 = 2130968747;
        public static int W1 = 2130968799;
        public static int W2 = 2130968858;
        public static int W3 = 2130968915;
        public static int W4 = 2130968969;
        public static int W5 = 2130969028;
        public static int W6 = 2130969096;
        /**
         * 2130969171 and Z7's 2130969174 appear together in StyleableIds.Mb, n3, P3, P8, Da, wb
         * and Vf; Mb holds only these two numbers.
         */
        public static int W7 = 2130969171;
        public static int W8 = 2130969229;
        public static int W9 = 2130969282;
        public static int X = 2130968693;
        public static int X0 = 2130968748;
        public static int X1 = 2130968800;
        public static int X2 = 2130968859;
        public static int X3 = 2130968916;
        public static int X4 = 2130968971;
        public static int X5 = 2130969029;
        public static int X6 = 2130969098;
        public static int X7 = 2130969172;
        public static int X8 = 2130969230;
        public static int X9 = 2130969283;
        public static int Y = 2130968694;
        public static int Y0 = 2130968749;
        public static int Y1 = 2130968801;
        public static int Y2 = 2130968860;
        public static int Y3 = 2130968917;
        public static int Y4 = 2130968972;
        public static int Y5 = 2130969030;
        public static int Y6 = 2130969100;
        public static int Y7 = 2130969173;
        public static int Y8 = 2130969231;
        public static int Y9 = 2130969284;
        public static int Z = 2130968696;
        public static int Z0 = 2130968750;
        public static int Z1 = 2130968802;
        public static int Z2 = 2130968861;
        public static int Z3 = 2130968918;
        public static int Z4 = 2130968974;
        public static int Z5 = 2130969031;
        public static int Z6 = 2130969101;
        public static int Z7 = 2130969174;
        public static int Z8 = 2130969232;
        public static int Z9 = 2130969285;
        /**
         * Opens the lettered series at 2130968641, one above logictis. StyleableIds.sa lists
         * logictis, a, b and c, that is 2130968640 to 2130968643.
         */
        public static int a = 2130968641;
        public static int a0 = 2130968697;
        public static int a1 = 2130968751;
        public static int a2 = 2130968803;
        public static int a3 = 2130968862;
        public static int a4 = 2130968919;
        public static int a5 = 2130968975;
        public static int a6 = 2130969033;
        public static int a7 = 2130969102;
        public static int a8 = 2130969175;
        public static int a9 = 2130969233;
        public static int aa = 2130969286;
        /**
         * 2130968629 and continue5's 2130968630 are the first two elements of StyleableIds.o8.
         */
        public static int abstract4 = 2130968629;
        public static int b = 2130968642;
        public static int b0 = 2130968700;
        public static int b1 = 2130968752;
        public static int b2 = 2130968804;
        public static int b3 = 2130968863;
        public static int b4 = 2130968920;
        public static int b5 = 2130968976;
        public static int b6 = 2130969034;
        public static int b7 = 2130969103;
        public static int b8 = 2130969177;
        public static int b9 = 2130969234;
        public static int ba = 2130969287;
        public static int best = 2130968639;
        public static int boolean2 = 2130968621;
        public static int break1 = 2130968607;
        public static int c = 2130968643;
        public static int c0 = 2130968701;
        public static int c1 = 2130968753;
        public static int c2 = 2130968805;
        public static int c3 = 2130968864;
        public static int c4 = 2130968921;
        public static int c5 = 2130968977;
        public static int c6 = 2130969046;
        public static int c7 = 2130969104;
        public static int c8 = 2130969181;
        public static int c9 = 2130969235;
        public static int ca = 2130969288;
        public static int class1 = 2130968608;
        public static int continue5 = 2130968630;
        public static int d = 2130968644;
        public static int d0 = 2130968702;
        public static int d1 = 2130968754;
        public static int d2 = 2130968806;
        public static int d3 = 2130968865;
        public static int d4 = 2130968922;
        public static int d5 = 2130968978;
        public static int d6 = 2130969049;
        public static int d7 = 2130969105;
        public static int d8 = 2130969182;
        public static int d9 = 2130969236;
        public static int da = 2130969289;
        public static int default2 = 2130968624;
        public static int e = 2130968645;
        public static int e0 = 2130968703;
        public static int e1 = 2130968755;
        public static int e2 = 2130968807;
        public static int e3 = 2130968866;
        public static int e4 = 2130968923;
        public static int e5 = 2130968979;
        public static int e6 = 2130969050;
        public static int e7 = 2130969106;
        public static int e8 = 2130969183;
        public static int e9 = 2130969237;
        public static int ea = 2130969290;
        public static int else4 = 2130968602;
        public static int end4 = 2130968583;
        public static int extend1 = 2130968625;
        public static int extends2 = 2130968585;
        public static int f = 2130968646;
        public static int f0 = 2130968704;
        public static int f1 = 2130968756;
        public static int f2 = 2130968808;
        public static int f3 = 2130968867;
        public static int f4 = 2130968924;
        public static int f5 = 2130968980;
        public static int f6 = 2130969053;
        public static int f7 = 2130969107;
        public static int f8 = 2130969184;
        public static int f9 = 2130969238;
        public static int fa = 2130969291;
        public static int final2 = 2130968609;
        public static int finally1 = 2130968626;
        public static int for1 = 2130968597;
        public static int for3 = 2130968588;
        public static int foreach = 2130968589;
        public static int g = 2130968647;
        public static int g0 = 2130968705;
        public static int g1 = 2130968757;
        public static int g2 = 2130968809;
        public static int g3 = 2130968868;
        public static int g4 = 2130968925;
        public static int g5 = 2130968981;
        public static int g6 = 2130969054;
        public static int g7 = 2130969109;
        public static int g8 = 2130969186;
        public static int g9 = 2130969239;
        public static int ga = 2130969292;
        public static int goto1 = 2130968592;
        public static int goto30 = 2130968603;
        public static int gun = 2130968594;
        public static int h = 2130968648;
        public static int h0 = 2130968706;
        public static int h1 = 2130968758;
        public static int h2 = 2130968810;
        public static int h3 = 2130968869;
        public static int h4 = 2130968926;
        public static int h5 = 2130968982;
        public static int h6 = 2130969055;
        public static int h7 = 2130969110;
        public static int h8 = 2130969187;
        public static int h9 = 2130969240;
        public static int ha = 2130969293;
        public static int i = 2130968649;
        public static int i0 = 2130968707;
        public static int i1 = 2130968759;
        public static int i2 = 2130968811;
        public static int i3 = 2130968870;
        public static int i4 = 2130968927;
        public static int i5 = 2130968983;
        public static int i6 = 2130969056;
        public static int i7 = 2130969111;
        public static int i8 = 2130969188;
        public static int i9 = 2130969241;
        public static int ia = 2130969294;
        public static int if1 = 2130968596;
        public static int if2 = 2130968582;
        public static int implement = 2130968584;
        public static int implements1 = 2130968636;
        public static int import2 = 2130968614;
        public static int instanceof1 = 2130968637;
        public static int int1 = 2130968598;
        public static int interface8 = 2130968633;
        public static int it1 = 2130968587;
        public static int j = 2130968650;
        public static int j0 = 2130968708;
        public static int j1 = 2130968760;
        public static int j2 = 2130968812;
        public static int j3 = 2130968871;
        public static int j4 = 2130968928;
        public static int j5 = 2130968984;
        public static int j6 = 2130969057;
        public static int j7 = 2130969112;
        public static int j8 = 2130969189;
        public static int j9 = 2130969242;
        public static int ja = 2130969295;
        public static int k = 2130968651;
        public static int k0 = 2130968709;
        public static int k1 = 2130968761;
        public static int k2 = 2130968813;
        public static int k3 = 2130968872;
        public static int k4 = 2130968929;
        public static int k5 = 2130968985;
        public static int k6 = 2130969058;
        public static int k7 = 2130969113;
        public static int k8 = 2130969190;
        public static int k9 = 2130969243;
        public static int ka = 2130969296;
        public static int l = 2130968652;
        public static int l0 = 2130968710;
        public static int l1 = 2130968762;
        public static int l2 = 2130968814;
        public static int l3 = 2130968873;
        public static int l4 = 2130968930;
        public static int l5 = 2130968986;
        public static int l6 = 2130969059;
        public static int l7 = 2130969114;
        public static int l8 = 2130969191;
        public static int l9 = 2130969244;
        public static int la = 2130969297;
        public static int logictis = 2130968640;
        public static int long1 = 2130968604;
        public static int loop3 = 2130968590;
        public static int m = 2130968653;
        public static int m0 = 2130968711;
        public static int m1 = 2130968763;
        public static int m2 = 2130968815;
        public static int m3 = 2130968874;
        public static int m4 = 2130968931;
        public static int m5 = 2130968987;
        public static int m6 = 2130969060;
        public static int m7 = 2130969115;
        public static int m8 = 2130969192;
        public static int m9 = 2130969245;
        public static int ma = 2130969298;
        /**
         * 2130968580 is four above the band start, the same offset mlgb has in AnimIds
         * (2130771972) and StringIds (2131099652). In XmlIds the offset differs, so offsets cannot
         * be carried from one holder to another.
         */
        public static int mlgb = 2130968580;
        public static int mmp = 2130968593;
        public static int n = 2130968654;
        public static int n0 = 2130968712;
        public static int n1 = 2130968764;
        public static int n2 = 2130968816;
        public static int n3 = 2130968875;
        public static int n4 = 2130968932;
        public static int n5 = 2130968988;
        public static int n6 = 2130969061;
        public static int n7 = 2130969116;
        public static int n8 = 2130969193;
        public static int n9 = 2130969246;
        public static int na = 2130969299;
        public static int native1 = 2130968615;
        public static int new2 = 2130968600;
        public static int o = 2130968655;
        public static int o0 = 2130968713;
        public static int o1 = 2130968765;
        public static int o2 = 2130968817;
        public static int o3 = 2130968876;
        public static int o4 = 2130968933;
        public static int o5 = 2130968989;
        public static int o6 = 2130969062;
        public static int o7 = 2130969117;
        public static int o8 = 2130969194;
        public static int o9 = 2130969247;
        public static int oa = 2130969300;
        public static int or1 = 2130968581;
        public static int overides1 = 2130968586;
        public static int p = 2130968656;
        public static int p0 = 2130968714;
        public static int p1 = 2130968766;
        public static int p2 = 2130968822;
        public static int p3 = 2130968877;
        public static int p4 = 2130968935;
        public static int p5 = 2130968990;
        public static int p6 = 2130969063;
        public static int p7 = 2130969118;
        public static int p8 = 2130969195;
        public static int p9 = 2130969248;
        public static int pa = 2130969301;
        public static int package2 = 2130968627;
        public static int private3 = 2130968628;
        public static int protected9 = 2130968634;
        public static int public1 = 2130968616;
        public static int q = 2130968657;
        public static int q0 = 2130968715;
        public static int q1 = 2130968767;
        public static int q2 = 2130968823;
        public static int q3 = 2130968878;
        public static int q4 = 2130968936;
        public static int q5 = 2130968991;
        public static int q6 = 2130969064;
        public static int q7 = 2130969119;
        public static int q8 = 2130969196;
        public static int q9 = 2130969249;
        public static int qa = 2130969302;
        public static int r = 2130968658;
        public static int r0 = 2130968716;
        public static int r1 = 2130968768;
        public static int r2 = 2130968824;
        public static int r3 = 2130968879;
        public static int r4 = 2130968937;
        public static int r5 = 2130968992;
        public static int r6 = 2130969065;
        public static int r7 = 2130969120;
        public static int r8 = 2130969197;
        public static int r9 = 2130969250;
        public static int ra = 2130969303;
        public static int return2 = 2130968617;
        public static int s = 2130968659;
        public static int s0 = 2130968717;
        public static int s1 = 2130968769;
        public static int s2 = 2130968828;
        public static int s3 = 2130968880;
        public static int s4 = 2130968938;
        public static int s5 = 2130968993;
        public static int s6 = 2130969066;
        public static int s7 = 2130969121;
        public static int s8 = 2130969198;
        public static int s9 = 2130969251;
        public static int sa = 2130969304;
        public static int short2 = 2130968611;
        public static int static3 = 2130968618;
        public static int strictfp6 = 2130968631;
        public static int sub30 = 2130968578;
        public static int super3 = 2130968612;
        public static int switch1 = 2130968619;
        public static int synchronized2 = 2130968638;
        public static int t = 2130968660;
        public static int t0 = 2130968718;
        public static int t1 = 2130968770;
        public static int t2 = 2130968829;
        public static int t3 = 2130968881;
        public static int t4 = 2130968939;
        public static int t5 = 2130968994;
        public static int t6 = 2130969067;
        public static int t7 = 2130969122;
        public static int t8 = 2130969199;
        public static int t9 = 2130969252;
        public static int ta = 2130969305;
        public static int this3 = 2130968579;
        public static int this9 = 2130968605;
        public static int throw3 = 2130968613;
        public static int throws3 = 2130968620;
        public static int transient0 = 2130968635;
        public static int try3 = 2130968601;
        public static int u = 2130968661;
        public static int u0 = 2130968719;
        public static int u1 = 2130968771;
        public static int u2 = 2130968830;
        public static int u3 = 2130968882;
        public static int u4 = 2130968940;
        public static int u5 = 2130968995;
        public static int u6 = 2130969068;
        public static int u7 = 2130969123;
        public static int u8 = 2130969200;
        public static int u9 = 2130969253;
        public static int ua = 2130969306;
        /**
         * The lowest value in the holder. StyleableIds.x8 begins with it, followed by var1's
         * 2130968577 and this3's 2130968579.
         */
        public static int unname = 2130968576;
        public static int v = 2130968662;
        public static int v0 = 2130968720;
        public static int v1 = 2130968772;
        public static int v2 = 2130968831;
        public static int v3 = 2130968883;
        public static int v4 = 2130968941;
        public static int v5 = 2130968996;
        public static int v6 = 2130969069;
        public static int v7 = 2130969125;
        public static int v8 = 2130969202;
        public static int v9 = 2130969254;
        public static int va = 2130969307;
        public static int var1 = 2130968577;
        public static int void1 = 2130968606;
        public static int volatile7 = 2130968632;
        public static int w = 2130968663;
        public static int w0 = 2130968721;
        public static int w1 = 2130968773;
        public static int w2 = 2130968832;
        public static int w3 = 2130968884;
        public static int w4 = 2130968942;
        public static int w5 = 2130968997;
        public static int w6 = 2130969070;
        public static int w7 = 2130969126;
        public static int w8 = 2130969203;
        public static int w9 = 2130969255;
        public static int wa = 2130969308;
        public static int while4 = 2130968591;
        public static int wocao = 2130968595;
        public static int x = 2130968664;
        public static int x0 = 2130968722;
        public static int x1 = 2130968774;
        public static int x2 = 2130968833;
        public static int x3 = 2130968885;
        public static int x4 = 2130968943;
        public static int x5 = 2130968998;
        public static int x6 = 2130969071;
        public static int x7 = 2130969127;
        public static int x8 = 2130969204;
        public static int x9 = 2130969256;
        public static int xa = 2130969309;
        public static int y = 2130968665;
        public static int y0 = 2130968723;
        public static int y1 = 2130968775;
        public static int y2 = 2130968834;
        public static int y3 = 2130968886;
        public static int y4 = 2130968944;
        public static int y5 = 2130968999;
        public static int y6 = 2130969072;
        public static int y7 = 2130969128;
        public static int y8 = 2130969205;
        public static int y9 = 2130969257;
        public static int ya = 2130969310;
        public static int z = 2130968666;
        public static int z0 = 2130968724;
        public static int z1 = 2130968776;
        public static int z2 = 2130968835;
        public static int z3 = 2130968887;
        public static int z4 = 2130968945;
        public static int z5 = 2130969000;
        public static int z6 = 2130969073;
        public static int z7 = 2130969129;
        public static int z8 = 2130969206;
        public static int z9 = 2130969258;
        public static int za = 2130969311;

        private AttrIds() {
        }
    }

    /**
     * Three fields, at 2131034112, 2131034113 and 2131034117. The same three names open AnimIds,
     * AttrIds and InterpolatorIds, but there sub30 sits directly after var1, not four above it.
     */
    public static final class BoolIds {

        public static int sub30 = 2131034117;
        public static int unname = 2131034112;
        public static int var1 = 2131034113;

        private BoolIds() {
        }
    }

    /**
     * Follows the AttrIds scheme one band higher. Keyword-like names fill 2131099648 to
     * 2131099748. The lettered names then run a–z from 2131099749, followed by A–Z, a0–z0, A0–Z0,
     * a1–z1, and then A1 and B1. Each group's values rise in that name order, though not always by
     * one.
     */
    public static final class StringIds {

        public static int A = 2131099775;
        public static int A0 = 2131099836;
        public static int A1 = 2131099900;
        /**
         * Jumps to 2131099781 from A's 2131099775; no field takes the five numbers in between.
         */
        public static int B = 2131099781;
        public static int B0 = 2131099837;
        public static int B1 = 2131099901;
        public static int C = 2131099782;
        public static int C0 = 2131099838;
        public static int D = 2131099787;
        public static int D0 = 2131099839;
        public static int E = 2131099788;
        public static int E0 = 2131099840;
        public static int F = 2131099789;
        public static int F0 = 2131099841;
        public static int G = 2131099790;
        public static int G0 = 2131099842;
        public static int H = 2131099791;
        public static int H0 = 2131099843;
        public static int I = 2131099792;
        public static int I0 = 2131099844;
        public static int J = 2131099793;
        public static int J0 = 2131099845;
        public static int K = 2131099794;
        public static int K0 = 2131099846;
        public static int L = 2131099795;
        public static int L0 = 2131099847;
        public static int M = 2131099796;
        public static int M0 = 2131099848;
        public static int N = 2131099797;
        public static int N0 = 2131099849;
        public static int O = 2131099798;
        public static int O0 = 2131099850;
        public static int P = 2131099799;
        public static int P0 = 2131099851;
        public static int Q = 2131099800;
        public static int Q0 = 2131099852;
        public static int R = 2131099801;
        public static int R0 = 2131099853;
        public static int S = 2131099802;
        public static int S0 = 2131099854;
        public static int T = 2131099803;
        public static int T0 = 2131099855;
        public static int U = 2131099804;
        public static int U0 = 2131099856;
        public static int V = 2131099805;
        public static int V0 = 2131099857;
        public static int W = 2131099806;
        public static int W0 = 2131099858;
        public static int X = 2131099807;
        public static int X0 = 2131099859;
        public static int Y = 2131099808;
        public static int Y0 = 2131099860;
        public static int Z = 2131099809;
        public static int Z0 = 2131099861;
        public static int a = 2131099749;
        public static int a0 = 2131099810;
        public static int a1 = 2131099862;
        public static int abstract4 = 2131099737;
        public static int b = 2131099750;
        public static int b0 = 2131099811;
        public static int b1 = 2131099863;
        public static int best = 2131099747;
        public static int boolean2 = 2131099731;
        public static int break1 = 2131099695;
        public static int c = 2131099751;
        public static int c0 = 2131099812;
        public static int c1 = 2131099864;
        public static int class1 = 2131099696;
        public static int continue5 = 2131099738;
        public static int d = 2131099752;
        public static int d0 = 2131099813;
        public static int d1 = 2131099865;
        public static int default2 = 2131099732;
        public static int e = 2131099753;
        public static int e0 = 2131099814;
        public static int e1 = 2131099868;
        public static int else4 = 2131099683;
        public static int end4 = 2131099657;
        public static int extend1 = 2131099733;
        public static int extends2 = 2131099659;
        public static int f = 2131099754;
        public static int f0 = 2131099815;
        public static int f1 = 2131099869;
        public static int final2 = 2131099697;
        public static int finally1 = 2131099734;
        public static int for1 = 2131099671;
        public static int for3 = 2131099662;
        public static int foreach = 2131099663;
        public static int g = 2131099755;
        public static int g0 = 2131099816;
        public static int g1 = 2131099870;
        public static int goto1 = 2131099666;
        public static int goto30 = 2131099684;
        public static int gun = 2131099668;
        public static int h = 2131099756;
        public static int h0 = 2131099817;
        public static int h1 = 2131099871;
        public static int i = 2131099757;
        public static int i0 = 2131099818;
        public static int i1 = 2131099872;
        public static int if1 = 2131099670;
        public static int if2 = 2131099656;
        public static int implement = 2131099658;
        public static int implements1 = 2131099744;
        public static int import2 = 2131099701;
        public static int instanceof1 = 2131099745;
        public static int int1 = 2131099672;
        public static int interface8 = 2131099741;
        public static int it1 = 2131099661;
        public static int j = 2131099758;
        public static int j0 = 2131099819;
        public static int j1 = 2131099873;
        public static int k = 2131099759;
        public static int k0 = 2131099820;
        public static int k1 = 2131099874;
        public static int l = 2131099760;
        public static int l0 = 2131099821;
        public static int l1 = 2131099875;
        public static int logictis = 2131099748;
        public static int long1 = 2131099685;
        public static int loop3 = 2131099664;
        public static int m = 2131099761;
        public static int m0 = 2131099822;
        public static int m1 = 2131099877;
        public static int mlgb = 2131099652;
        public static int mmp = 2131099667;
        public static int n = 2131099762;
        public static int n0 = 2131099823;
        public static int n1 = 2131099878;
        public static int native1 = 2131099702;
        public static int new2 = 2131099673;
        public static int o = 2131099763;
        public static int o0 = 2131099824;
        public static int o1 = 2131099879;
        public static int or1 = 2131099655;
        public static int overides1 = 2131099660;
        public static int p = 2131099764;
        public static int p0 = 2131099825;
        public static int p1 = 2131099880;
        public static int package2 = 2131099735;
        public static int private3 = 2131099736;
        public static int protected9 = 2131099742;
        public static int public1 = 2131099703;
        public static int q = 2131099765;
        public static int q0 = 2131099826;
        public static int q1 = 2131099881;
        public static int r = 2131099766;
        public static int r0 = 2131099827;
        public static int r1 = 2131099882;
        public static int return2 = 2131099704;
        public static int s = 2131099767;
        public static int s0 = 2131099828;
        public static int s1 = 2131099883;
        public static int short2 = 2131099698;
        public static int static3 = 2131099705;
        public static int strictfp6 = 2131099739;
        public static int sub30 = 2131099650;
        public static int super3 = 2131099699;
        public static int switch1 = 2131099706;
        public static int synchronized2 = 2131099746;
        public static int t = 2131099768;
        public static int t0 = 2131099829;
        public static int t1 = 2131099884;
        public static int this3 = 2131099651;
        public static int this9 = 2131099686;
        public static int throw3 = 2131099700;
        public static int throws3 = 2131099730;
        public static int transient0 = 2131099743;
        public static int try3 = 2131099674;
        public static int u = 2131099769;
        public static int u0 = 2131099830;
        public static int u1 = 2131099885;
        /**
         * 2131099648 is the band's first number; var1, sub30, this3 and mlgb follow at 2131099649
         * through 2131099652.
         */
        public static int unname = 2131099648;
        public static int v = 2131099770;
        public static int v0 = 2131099831;
        public static int v1 = 2131099886;
        public static int var1 = 2131099649;
        public static int void1 = 2131099694;
        public static int volatile7 = 2131099740;
        public static int w = 2131099771;
        public static int w0 = 2131099832;
        public static int w1 = 2131099887;
        public static int while4 = 2131099665;
        public static int wocao = 2131099669;
        public static int x = 2131099772;
        public static int x0 = 2131099833;
        public static int x1 = 2131099888;
        public static int y = 2131099773;
        public static int y0 = 2131099834;
        public static int y1 = 2131099889;
        public static int z = 2131099774;
        public static int z0 = 2131099835;
        public static int z1 = 2131099890;

        private StringIds() {
        }
    }

    /**
     * Starts at 2131165188 rather than at its band's first number, 2131165184: unname, var1, sub30
     * and this3 take 2131165188 to 2131165191. Lettered names again rise in the order a–z, A–Z,
     * a0–z0, A0–Z0 and so on through p4. The largest value, 2131165547, belongs to q4.
     */
    public static final class StyleIds {

        public static int A = 2131165281;
        public static int A0 = 2131165333;
        public static int A1 = 2131165387;
        public static int A2 = 2131165439;
        public static int A3 = 2131165491;
        public static int B = 2131165282;
        public static int B0 = 2131165334;
        public static int B1 = 2131165388;
        public static int B2 = 2131165440;
        public static int B3 = 2131165492;
        public static int C = 2131165283;
        public static int C0 = 2131165335;
        public static int C1 = 2131165389;
        public static int C2 = 2131165441;
        public static int C3 = 2131165493;
        public static int D = 2131165284;
        public static int D0 = 2131165336;
        public static int D1 = 2131165390;
        public static int D2 = 2131165442;
        public static int D3 = 2131165494;
        public static int E = 2131165285;
        public static int E0 = 2131165337;
        public static int E1 = 2131165391;
        public static int E2 = 2131165443;
        public static int E3 = 2131165495;
        public static int F = 2131165286;
        public static int F0 = 2131165338;
        public static int F1 = 2131165392;
        public static int F2 = 2131165444;
        public static int F3 = 2131165496;
        public static int G = 2131165287;
        public static int G0 = 2131165339;
        public static int G1 = 2131165393;
        public static int G2 = 2131165445;
        public static int G3 = 2131165497;
        public static int H = 2131165288;
        public static int H0 = 2131165342;
        public static int H1 = 2131165394;
        public static int H2 = 2131165446;
        public static int H3 = 2131165498;
        public static int I = 2131165289;
        public static int I0 = 2131165343;
        public static int I1 = 2131165395;
        public static int I2 = 2131165447;
        public static int I3 = 2131165499;
        public static int J = 2131165290;
        public static int J0 = 2131165344;
        public static int J1 = 2131165396;
        public static int J2 = 2131165448;
        public static int J3 = 2131165500;
        public static int K = 2131165291;
        public static int K0 = 2131165345;
        public static int K1 = 2131165397;
        public static int K2 = 2131165449;
        public static int K3 = 2131165501;
        public static int L = 2131165292;
        public static int L0 = 2131165346;
        public static int L1 = 2131165398;
        public static int L2 = 2131165450;
        public static int L3 = 2131165502;
        public static int M = 2131165293;
        public static int M0 = 2131165347;
        public static int M1 = 2131165399;
        public static int M2 = 2131165451;
        public static int M3 = 2131165503;
        public static int N = 2131165294;
        public static int N0 = 2131165348;
        public static int N1 = 2131165400;
        public static int N2 = 2131165452;
        public static int N3 = 2131165504;
        public static int O = 2131165295;
        public static int O0 = 2131165349;
        public static int O1 = 2131165401;
        public static int O2 = 2131165453;
        public static int O3 = 2131165505;
        public static int P = 2131165296;
        public static int P0 = 2131165350;
        public static int P1 = 2131165402;
        public static int P2 = 2131165454;
        public static int P3 = 2131165506;
        public static int Q = 2131165297;
        public static int Q0 = 2131165351;
        public static int Q1 = 2131165403;
        public static int Q2 = 2131165455;
        public static int Q3 = 2131165507;
        public static int R = 2131165298;
        public static int R0 = 2131165352;
        public static int R1 = 2131165404;
        public static int R2 = 2131165456;
        public static int R3 = 2131165508;
        public static int S = 2131165299;
        public static int S0 = 2131165353;
        public static int S1 = 2131165405;
        public static int S2 = 2131165457;
        public static int S3 = 2131165509;
        public static int T = 2131165300;
        public static int T0 = 2131165354;
        public static int T1 = 2131165406;
        public static int T2 = 2131165458;
        public static int T3 = 2131165510;
        public static int U = 2131165301;
        public static int U0 = 2131165355;
        public static int U1 = 2131165407;
        public static int U2 = 2131165459;
        public static int U3 = 2131165511;
        public static int V = 2131165302;
        public static int V0 = 2131165356;
        public static int V1 = 2131165408;
        public static int V2 = 2131165460;
        public static int V3 = 2131165512;
        public static int W = 2131165303;
        public static int W0 = 2131165357;
        public static int W1 = 2131165409;
        public static int W2 = 2131165461;
        public static int W3 = 2131165513;
        public static int X = 2131165304;
        public static int X0 = 2131165358;
        public static int X1 = 2131165410;
        public static int X2 = 2131165462;
        public static int X3 = 2131165514;
        public static int Y = 2131165305;
        public static int Y0 = 2131165359;
        public static int Y1 = 2131165411;
        public static int Y2 = 2131165463;
        public static int Y3 = 2131165515;
        public static int Z = 2131165306;
        public static int Z0 = 2131165360;
        public static int Z1 = 2131165412;
        public static int Z2 = 2131165464;
        public static int Z3 = 2131165516;
        public static int a = 2131165252;
        public static int a0 = 2131165307;
        public static int a1 = 2131165361;
        public static int a2 = 2131165413;
        public static int a3 = 2131165465;
        public static int a4 = 2131165517;
        public static int abstract4 = 2131165237;
        public static int b = 2131165253;
        public static int b0 = 2131165308;
        public static int b1 = 2131165362;
        public static int b2 = 2131165414;
        public static int b3 = 2131165466;
        public static int b4 = 2131165518;
        public static int best = 2131165250;
        public static int boolean2 = 2131165231;
        public static int break1 = 2131165218;
        public static int c = 2131165254;
        public static int c0 = 2131165309;
        public static int c1 = 2131165363;
        public static int c2 = 2131165415;
        public static int c3 = 2131165467;
        public static int c4 = 2131165519;
        public static int class1 = 2131165219;
        public static int continue5 = 2131165238;
        public static int d = 2131165255;
        public static int d0 = 2131165310;
        public static int d1 = 2131165364;
        public static int d2 = 2131165416;
        public static int d3 = 2131165468;
        public static int d4 = 2131165520;
        public static int default2 = 2131165232;
        public static int e = 2131165256;
        public static int e0 = 2131165311;
        public static int e1 = 2131165365;
        public static int e2 = 2131165417;
        public static int e3 = 2131165469;
        public static int e4 = 2131165521;
        public static int else4 = 2131165213;
        public static int end4 = 2131165195;
        public static int extend1 = 2131165233;
        public static int extends2 = 2131165197;
        public static int f = 2131165257;
        public static int f0 = 2131165312;
        public static int f1 = 2131165366;
        public static int f2 = 2131165418;
        public static int f3 = 2131165470;
        public static int f4 = 2131165522;
        public static int final2 = 2131165220;
        public static int finally1 = 2131165234;
        public static int for1 = 2131165209;
        public static int for3 = 2131165200;
        public static int foreach = 2131165201;
        public static int g = 2131165258;
        public static int g0 = 2131165313;
        public static int g1 = 2131165367;
        public static int g2 = 2131165419;
        public static int g3 = 2131165471;
        public static int g4 = 2131165523;
        public static int goto1 = 2131165204;
        public static int goto30 = 2131165214;
        public static int gun = 2131165206;
        public static int h = 2131165259;
        public static int h0 = 2131165314;
        public static int h1 = 2131165368;
        public static int h2 = 2131165420;
        public static int h3 = 2131165472;
        public static int h4 = 2131165524;
        public static int i = 2131165260;
        public static int i0 = 2131165315;
        public static int i1 = 2131165369;
        public static int i2 = 2131165421;
        public static int i3 = 2131165473;
        public static int i4 = 2131165525;
        public static int if1 = 2131165208;
        public static int if2 = 2131165194;
        public static int implement = 2131165196;
        public static int implements1 = 2131165244;
        public static int import2 = 2131165224;
        public static int instanceof1 = 2131165245;
        public static int int1 = 2131165210;
        public static int interface8 = 2131165241;
        public static int it1 = 2131165199;
        public static int j = 2131165261;
        public static int j0 = 2131165316;
        public static int j1 = 2131165370;
        public static int j2 = 2131165422;
        public static int j3 = 2131165474;
        /**
         * Jumps to 2131165540, 15 above i4's 2131165525. j4 through q4 then climb by one, up to
         * 2131165547.
         */
        public static int j4 = 2131165540;
        public static int k = 2131165262;
        public static int k0 = 2131165317;
        public static int k1 = 2131165371;
        public static int k2 = 2131165423;
        public static int k3 = 2131165475;
        public static int k4 = 2131165541;
        public static int l = 2131165263;
        public static int l0 = 2131165318;
        public static int l1 = 2131165372;
        public static int l2 = 2131165424;
        public static int l3 = 2131165476;
        public static int l4 = 2131165542;
        public static int logictis = 2131165251;
        public static int long1 = 2131165215;
        public static int loop3 = 2131165202;
        public static int m = 2131165264;
        public static int m0 = 2131165319;
        public static int m1 = 2131165373;
        public static int m2 = 2131165425;
        public static int m3 = 2131165477;
        public static int m4 = 2131165543;
        public static int mlgb = 2131165192;
        public static int mmp = 2131165205;
        public static int n = 2131165265;
        public static int n0 = 2131165320;
        public static int n1 = 2131165374;
        public static int n2 = 2131165426;
        public static int n3 = 2131165478;
        public static int n4 = 2131165544;
        public static int native1 = 2131165225;
        public static int new2 = 2131165211;
        public static int o = 2131165266;
        public static int o0 = 2131165321;
        public static int o1 = 2131165375;
        public static int o2 = 2131165427;
        public static int o3 = 2131165479;
        public static int o4 = 2131165545;
        public static int or1 = 2131165193;
        public static int overides1 = 2131165198;
        public static int p = 2131165267;
        public static int p0 = 2131165322;
        public static int p1 = 2131165376;
        public static int p2 = 2131165428;
        public static int p3 = 2131165480;
        public static int p4 = 2131165546;
        public static int package2 = 2131165235;
        public static int private3 = 2131165236;
        public static int protected9 = 2131165242;
        public static int public1 = 2131165226;
        public static int q = 2131165268;
        public static int q0 = 2131165323;
        public static int q1 = 2131165377;
        public static int q2 = 2131165429;
        public static int q3 = 2131165481;
        public static int q4 = 2131165547;
        public static int r = 2131165269;
        public static int r0 = 2131165324;
        public static int r1 = 2131165378;
        public static int r2 = 2131165430;
        public static int r3 = 2131165482;
        public static int return2 = 2131165227;
        public static int s = 2131165270;
        public static int s0 = 2131165325;
        public static int s1 = 2131165379;
        public static int s2 = 2131165431;
        public static int s3 = 2131165483;
        public static int short2 = 2131165221;
        public static int static3 = 2131165228;
        public static int strictfp6 = 2131165239;
        public static int sub30 = 2131165190;
        public static int super3 = 2131165222;
        public static int switch1 = 2131165229;
        public static int synchronized2 = 2131165246;
        public static int t = 2131165273;
        public static int t0 = 2131165326;
        public static int t1 = 2131165380;
        public static int t2 = 2131165432;
        public static int t3 = 2131165484;
        public static int this3 = 2131165191;
        public static int this9 = 2131165216;
        public static int throw3 = 2131165223;
        public static int throws3 = 2131165230;
        public static int transient0 = 2131165243;
        public static int try3 = 2131165212;
        public static int u = 2131165275;
        public static int u0 = 2131165327;
        public static int u1 = 2131165381;
        public static int u2 = 2131165433;
        public static int u3 = 2131165485;
        /**
         * The holder's lowest value, four above the band start.
         */
        public static int unname = 2131165188;
        public static int v = 2131165276;
        public static int v0 = 2131165328;
        public static int v1 = 2131165382;
        public static int v2 = 2131165434;
        public static int v3 = 2131165486;
        public static int var1 = 2131165189;
        public static int void1 = 2131165217;
        public static int volatile7 = 2131165240;
        public static int w = 2131165277;
        public static int w0 = 2131165329;
        public static int w1 = 2131165383;
        public static int w2 = 2131165435;
        public static int w3 = 2131165487;
        public static int while4 = 2131165203;
        public static int wocao = 2131165207;
        public static int x = 2131165278;
        public static int x0 = 2131165330;
        public static int x1 = 2131165384;
        public static int x2 = 2131165436;
        public static int x3 = 2131165488;
        public static int y = 2131165279;
        public static int y0 = 2131165331;
        public static int y1 = 2131165385;
        public static int y2 = 2131165437;
        public static int y3 = 2131165489;
        public static int z = 2131165280;
        public static int z0 = 2131165332;
        public static int z1 = 2131165386;
        public static int z2 = 2131165438;
        public static int z3 = 2131165490;

        private StyleIds() {
        }
    }

    /**
     * The lowest value is unname's 2131230726, six above the band start of 2131230720. The
     * lettered names rise a–z, A–Z, then a0–z0 and A0, with wide jumps: n is 2131230873 after m's
     * 2131230804, p is 2131230981 after o's 2131230874, and y0 is 2131231122 after x0's
     * 2131231091.
     */
    public static final class IdIds {

        public static int A = 2131230992;
        public static int A0 = 2131231124;
        public static int B = 2131230993;
        public static int C = 2131230994;
        public static int D = 2131230996;
        public static int E = 2131230997;
        public static int F = 2131231000;
        public static int G = 2131231001;
        public static int H = 2131231006;
        public static int I = 2131231012;
        public static int J = 2131231013;
        public static int K = 2131231015;
        public static int L = 2131231016;
        public static int M = 2131231020;
        public static int N = 2131231021;
        public static int O = 2131231022;
        public static int P = 2131231023;
        public static int Q = 2131231058;
        public static int R = 2131231059;
        public static int S = 2131231060;
        public static int T = 2131231061;
        public static int U = 2131231062;
        public static int V = 2131231063;
        public static int W = 2131231064;
        public static int X = 2131231065;
        public static int Y = 2131231066;
        public static int Z = 2131231067;
        public static int a = 2131230787;
        public static int a0 = 2131231068;
        public static int abstract4 = 2131230775;
        public static int b = 2131230788;
        public static int b0 = 2131231069;
        public static int best = 2131230785;
        public static int boolean2 = 2131230769;
        public static int break1 = 2131230756;
        public static int c = 2131230791;
        public static int c0 = 2131231070;
        public static int class1 = 2131230757;
        public static int continue5 = 2131230776;
        public static int d = 2131230792;
        public static int d0 = 2131231071;
        public static int default2 = 2131230770;
        public static int e = 2131230793;
        public static int e0 = 2131231072;
        public static int else4 = 2131230751;
        public static int end4 = 2131230733;
        public static int extend1 = 2131230771;
        public static int extends2 = 2131230735;
        public static int f = 2131230794;
        public static int f0 = 2131231073;
        public static int final2 = 2131230758;
        public static int finally1 = 2131230772;
        public static int for1 = 2131230747;
        public static int for3 = 2131230738;
        public static int foreach = 2131230739;
        public static int g = 2131230795;
        public static int g0 = 2131231074;
        public static int goto1 = 2131230742;
        public static int goto30 = 2131230752;
        public static int gun = 2131230744;
        public static int h = 2131230799;
        public static int h0 = 2131231075;
        public static int i = 2131230800;
        public static int i0 = 2131231076;
        public static int if1 = 2131230746;
        public static int if2 = 2131230732;
        public static int implement = 2131230734;
        public static int implements1 = 2131230782;
        public static int import2 = 2131230762;
        public static int instanceof1 = 2131230783;
        public static int int1 = 2131230748;
        public static int interface8 = 2131230779;
        public static int it1 = 2131230737;
        public static int j = 2131230801;
        public static int j0 = 2131231077;
        public static int k = 2131230802;
        public static int k0 = 2131231078;
        public static int l = 2131230803;
        public static int l0 = 2131231079;
        public static int logictis = 2131230786;
        public static int long1 = 2131230753;
        public static int loop3 = 2131230740;
        public static int m = 2131230804;
        public static int m0 = 2131231080;
        public static int mlgb = 2131230730;
        public static int mmp = 2131230743;
        public static int n = 2131230873;
        public static int n0 = 2131231081;
        public static int native1 = 2131230763;
        public static int new2 = 2131230749;
        public static int o = 2131230874;
        public static int o0 = 2131231082;
        public static int or1 = 2131230731;
        public static int overides1 = 2131230736;
        public static int p = 2131230981;
        public static int p0 = 2131231083;
        public static int package2 = 2131230773;
        public static int private3 = 2131230774;
        public static int protected9 = 2131230780;
        public static int public1 = 2131230764;
        public static int q = 2131230982;
        public static int q0 = 2131231084;
        public static int r = 2131230983;
        public static int r0 = 2131231085;
        public static int return2 = 2131230765;
        public static int s = 2131230984;
        public static int s0 = 2131231086;
        public static int short2 = 2131230759;
        public static int static3 = 2131230766;
        public static int strictfp6 = 2131230777;
        public static int sub30 = 2131230728;
        public static int super3 = 2131230760;
        public static int switch1 = 2131230767;
        public static int synchronized2 = 2131230784;
        public static int t = 2131230985;
        public static int t0 = 2131231087;
        public static int this3 = 2131230729;
        public static int this9 = 2131230754;
        public static int throw3 = 2131230761;
        public static int throws3 = 2131230768;
        public static int transient0 = 2131230781;
        public static int try3 = 2131230750;
        public static int u = 2131230986;
        public static int u0 = 2131231088;
        public static int unname = 2131230726;
        public static int v = 2131230987;
        public static int v0 = 2131231089;
        public static int var1 = 2131230727;
        public static int void1 = 2131230755;
        public static int volatile7 = 2131230778;
        public static int w = 2131230988;
        public static int w0 = 2131231090;
        public static int while4 = 2131230741;
        public static int wocao = 2131230745;
        public static int x = 2131230989;
        public static int x0 = 2131231091;
        public static int y = 2131230990;
        public static int y0 = 2131231122;
        public static int z = 2131230991;
        public static int z0 = 2131231123;

        private IdIds() {
        }
    }

    /**
     * The lowest value is unname's 2131296257, one above the band start. Most keyword-like names
     * sit between 2131296264 and 2131296320. Five sit far above them, just under a's 2131297470:
     * implements1 (2131296510), instanceof1 (2131297464), synchronized2 (2131297465), best
     * (2131297467) and logictis (2131297469).
     */
    public static final class ViewIds {
        public static int A = 2131297533;
        public static int A0 = 2131297879;
        public static int A1 = 2131298087;
        public static int A2 = 2131298165;
        public static int B = 2131297534;
        public static int B0 = 2131297885;
        public static int B1 = 2131298088;
        public static int B2 = 2131298166;
        public static int C = 2131297535;
        public static int C0 = 2131297886;
        public static int C1 = 2131298089;
        public static int C2 = 2131298167;
        public static int D = 2131297536;
        public static int D0 = 2131297887;
        public static int D1 = 2131298090;
        public static int D2 = 2131298168;
        public static int E = 2131297540;
        public static int E0 = 2131297888;
        public static int E1 = 2131298091;
        public static int E2 = 2131298169;
        public static int F = 2131297541;
        public static int F0 = 2131297889;
        public static int F1 = 2131298092;
        public static int F2 = 2131298173;
        public static int G = 2131297542;
        public static int G0 = 2131297890;
        public static int G1 = 2131298093;
        public static int G2 = 2131298174;
        public static int H = 2131297543;
        public static int H0 = 2131297891;
        public static int H1 = 2131298095;
        public static int H2 = 2131298175;
        public static int I = 2131297544;
        public static int I0 = 2131298034;
        public static int I1 = 2131298097;
        public static int I2 = 2131298176;
        public static int J = 2131297545;
        public static int J0 = 2131298035;
        public static int J1 = 2131298100;
        public static int J2 = 2131298177;
        public static int K = 2131297546;
        public static int K0 = 2131298036;
        public static int K1 = 2131298101;
        public static int K2 = 2131298181;
        public static int L = 2131297554;
        public static int L0 = 2131298041;
        public static int L1 = 2131298104;
        public static int L2 = 2131298183;
        public static int M = 2131297560;
        public static int M0 = 2131298042;
        public static int M1 = 2131298110;
        public static int M2 = 2131298184;
        public static int N = 2131297561;
        public static int N0 = 2131298043;
        public static int N1 = 2131298111;
        public static int N2 = 2131298185;
        public static int O = 2131297562;
        public static int O0 = 2131298044;
        public static int O1 = 2131298112;
        public static int O2 = 2131298187;
        public static int P = 2131297563;
        public static int P0 = 2131298045;
        public static int P1 = 2131298114;
        public static int P2 = 2131298188;
        public static int Q = 2131297564;
        public static int Q0 = 2131298046;
        public static int Q1 = 2131298119;
        public static int Q2 = 2131298189;
        public static int R = 2131297578;
        public static int R0 = 2131298047;
        public static int R1 = 2131298120;
        public static int R2 = 2131298190;
        public static int S = 2131297579;
        public static int S0 = 2131298048;
        public static int S1 = 2131298121;
        public static int S2 = 2131298192;
        public static int T = 2131297580;
        public static int T0 = 2131298049;
        public static int T1 = 2131298122;
        public static int T2 = 2131298193;
        public static int U = 2131297581;
        public static int U0 = 2131298050;
        public static int U1 = 2131298124;
        public static int U2 = 2131298196;
        public static int V = 2131297597;
        public static int V0 = 2131298051;
        public static int V1 = 2131298125;
        public static int V2 = 2131298197;
        public static int W = 2131297619;
        public static int W0 = 2131298052;
        public static int W1 = 2131298126;
        public static int W2 = 2131298198;
        public static int X = 2131297625;
        public static int X0 = 2131298053;
        public static int X1 = 2131298127;
        public static int X2 = 2131298199;
        public static int Y = 2131297626;
        public static int Y0 = 2131298054;
        public static int Y1 = 2131298128;
        public static int Y2 = 2131298200;
        public static int Z = 2131297628;
        public static int Z0 = 2131298055;
        public static int Z1 = 2131298129;
        public static int Z2 = 2131298201;
        /**
         * From here the lettered series rises through a–z, A–Z, a0–z0, A0–Z0, a1–z1, A1–Z1, a2–z2,
         * A2–Z2 and a3–v3. It ends at v3's 2131298343, the holder's largest value.
         */
        public static int a = 2131297470;
        public static int a0 = 2131297629;
        public static int a1 = 2131298056;
        public static int a2 = 2131298130;
        public static int a3 = 2131298202;
        public static int abstract4 = 2131296314;
        public static int b = 2131297471;
        public static int b0 = 2131297637;
        public static int b1 = 2131298057;
        public static int b2 = 2131298131;
        public static int b3 = 2131298203;
        public static int best = 2131297467;
        public static int boolean2 = 2131296308;
        public static int break1 = 2131296295;
        public static int c = 2131297479;
        public static int c0 = 2131297638;
        public static int c1 = 2131298058;
        public static int c2 = 2131298132;
        public static int c3 = 2131298204;
        public static int class1 = 2131296296;
        public static int continue5 = 2131296315;
        public static int d = 2131297480;
        public static int d0 = 2131297639;
        public static int d1 = 2131298059;
        public static int d2 = 2131298133;
        public static int d3 = 2131298206;
        public static int default2 = 2131296309;
        public static int e = 2131297481;
        public static int e0 = 2131297640;
        public static int e1 = 2131298060;
        public static int e2 = 2131298134;
        public static int e3 = 2131298207;
        public static int else4 = 2131296290;
        public static int end4 = 2131296272;
        public static int extend1 = 2131296310;
        public static int extends2 = 2131296274;
        public static int f = 2131297500;
        public static int f0 = 2131297646;
        public static int f1 = 2131298061;
        public static int f2 = 2131298135;
        public static int f3 = 2131298208;
        public static int final2 = 2131296297;
        public static int finally1 = 2131296311;
        public static int for1 = 2131296286;
        public static int for3 = 2131296277;
        public static int foreach = 2131296278;
        public static int g = 2131297501;
        public static int g0 = 2131297647;
        public static int g1 = 2131298062;
        public static int g2 = 2131298136;
        public static int g3 = 2131298209;
        public static int goto1 = 2131296281;
        public static int goto30 = 2131296291;
        public static int gun = 2131296283;
        public static int h = 2131297502;
        public static int h0 = 2131297653;
        public static int h1 = 2131298063;
        public static int h2 = 2131298137;
        public static int h3 = 2131298210;
        public static int i = 2131297503;
        public static int i0 = 2131297657;
        public static int i1 = 2131298064;
        public static int i2 = 2131298139;
        public static int i3 = 2131298211;
        public static int if1 = 2131296285;
        public static int if2 = 2131296271;
        public static int implement = 2131296273;
        public static int implements1 = 2131296510;
        public static int import2 = 2131296301;
        public static int instanceof1 = 2131297464;
        public static int int1 = 2131296287;
        public static int interface8 = 2131296318;
        public static int it1 = 2131296276;
        public static int j = 2131297507;
        public static int j0 = 2131297658;
        public static int j1 = 2131298065;
        public static int j2 = 2131298140;
        public static int j3 = 2131298212;
        public static int k = 2131297512;
        public static int k0 = 2131297790;
        public static int k1 = 2131298066;
        public static int k2 = 2131298141;
        public static int k3 = 2131298213;
        public static int l = 2131297513;
        public static int l0 = 2131297791;
        public static int l1 = 2131298067;
        public static int l2 = 2131298142;
        public static int l3 = 2131298214;
        public static int logictis = 2131297469;
        public static int long1 = 2131296292;
        public static int loop3 = 2131296279;
        public static int m = 2131297514;
        public static int m0 = 2131297793;
        public static int m1 = 2131298068;
        public static int m2 = 2131298143;
        /**
         * m3 is 2131298286, 72 above l3's 2131298214, one of the widest jumps in this holder.
         */
        public static int m3 = 2131298286;
        public static int mlgb = 2131296269;
        public static int mmp = 2131296282;
        public static int n = 2131297515;
        public static int n0 = 2131297794;
        public static int n1 = 2131298069;
        public static int n2 = 2131298144;
        public static int n3 = 2131298287;
        public static int native1 = 2131296302;
        public static int new2 = 2131296288;
        public static int o = 2131297516;
        public static int o0 = 2131297795;
        public static int o1 = 2131298070;
        public static int o2 = 2131298145;
        public static int o3 = 2131298288;
        public static int or1 = 2131296270;
        public static int overides1 = 2131296275;
        public static int p = 2131297517;
        public static int p0 = 2131297801;
        public static int p1 = 2131298071;
        public static int p2 = 2131298147;
        public static int p3 = 2131298289;
        public static int package2 = 2131296312;
        public static int private3 = 2131296313;
        public static int protected9 = 2131296319;
        public static int public1 = 2131296303;
        public static int q = 2131297518;
        public static int q0 = 2131297802;
        public static int q1 = 2131298072;
        public static int q2 = 2131298148;
        public static int q3 = 2131298290;
        public static int r = 2131297519;
        public static int r0 = 2131297811;
        public static int r1 = 2131298073;
        public static int r2 = 2131298149;
        public static int r3 = 2131298317;
        public static int return2 = 2131296304;
        public static int s = 2131297522;
        public static int s0 = 2131297812;
        public static int s1 = 2131298075;
        public static int s2 = 2131298150;
        public static int s3 = 2131298331;
        public static int short2 = 2131296298;
        public static int static3 = 2131296305;
        public static int strictfp6 = 2131296316;
        public static int sub30 = 2131296264;
        public static int super3 = 2131296299;
        public static int switch1 = 2131296306;
        public static int synchronized2 = 2131297465;
        public static int t = 2131297525;
        public static int t0 = 2131297819;
        public static int t1 = 2131298076;
        public static int t2 = 2131298156;
        public static int t3 = 2131298341;
        public static int this3 = 2131296265;
        public static int this9 = 2131296293;
        public static int throw3 = 2131296300;
        public static int throws3 = 2131296307;
        public static int transient0 = 2131296320;
        public static int try3 = 2131296289;
        public static int u = 2131297527;
        public static int u0 = 2131297820;
        public static int u1 = 2131298077;
        public static int u2 = 2131298158;
        public static int u3 = 2131298342;
        public static int unname = 2131296257;
        public static int v = 2131297528;
        public static int v0 = 2131297821;
        public static int v1 = 2131298078;
        public static int v2 = 2131298159;
        public static int v3 = 2131298343;
        public static int var1 = 2131296258;
        public static int void1 = 2131296294;
        public static int volatile7 = 2131296317;
        public static int w = 2131297529;
        public static int w0 = 2131297823;
        public static int w1 = 2131298079;
        public static int w2 = 2131298160;
        public static int while4 = 2131296280;
        public static int wocao = 2131296284;
        public static int x = 2131297530;
        public static int x0 = 2131297824;
        public static int x1 = 2131298081;
        public static int x2 = 2131298161;
        public static int y = 2131297531;
        public static int y0 = 2131297827;
        public static int y1 = 2131298082;
        public static int y2 = 2131298162;
        public static int z = 2131297532;
        public static int z0 = 2131297828;
        public static int z1 = 2131298084;
        public static int z2 = 2131298163;

        private ViewIds() {
        }
    }

    /**
     * 21 fields taking every value from 2131361792 to 2131361813 except 2131361800. Counting up
     * from unname, the order is var1, sub30, this3, mlgb, or1, if2 and end4. Then, after the
     * unused number, come implement, extends2, overides1, it1, for3, foreach, loop3, while4,
     * goto1, mmp, gun, wocao and if1.
     */
    public static final class IntegerIds {

        public static int end4 = 2131361799;
        public static int extends2 = 2131361802;
        public static int for3 = 2131361805;
        public static int foreach = 2131361806;
        public static int goto1 = 2131361809;
        public static int gun = 2131361811;
        public static int if1 = 2131361813;
        public static int if2 = 2131361798;
        public static int implement = 2131361801;
        public static int it1 = 2131361804;
        public static int loop3 = 2131361807;
        public static int mlgb = 2131361796;
        public static int mmp = 2131361810;
        public static int or1 = 2131361797;
        public static int overides1 = 2131361803;
        public static int sub30 = 2131361794;
        public static int this3 = 2131361795;
        public static int unname = 2131361792;
        public static int var1 = 2131361793;
        public static int while4 = 2131361808;
        public static int wocao = 2131361812;

        private IntegerIds() {
        }
    }

    /**
     * Eleven fields on the eleven consecutive numbers 2131427328 to 2131427338, in the order
     * unname, var1, sub30, this3, mlgb, or1, if2, end4, implement, extends2, overides1. These
     * names take the same order at the bottom of AnimIds and AttrIds.
     */
    public static final class InterpolatorIds {
        public static int end4 = 2131427335;
        public static int extends2 = 2131427337;
        public static int if2 = 2131427334;
        public static int implement = 2131427336;
        public static int mlgb = 2131427332;
        public static int or1 = 2131427333;
        public static int overides1 = 2131427338;
        public static int sub30 = 2131427330;
        public static int this3 = 2131427331;
        public static int unname = 2131427328;
        public static int var1 = 2131427329;

        private InterpolatorIds() {
        }
    }

    /**
     * Keyword-like names form two clusters, 2131492864 to 2131492891 and 2131493024 to 2131493167.
     * The lettered names follow: a to z on 2131493168 to 2131493193 without a gap, then A to X
     * from 2131493194 to 2131493222. No field takes 2131493202 to 2131493206.
     */
    public static final class LayoutIds {

        public static int A = 2131493194;
        public static int B = 2131493195;
        public static int C = 2131493196;
        public static int D = 2131493197;
        public static int E = 2131493198;
        public static int F = 2131493199;
        public static int G = 2131493200;
        public static int H = 2131493201;
        public static int I = 2131493207;
        public static int J = 2131493208;
        public static int K = 2131493209;
        public static int L = 2131493210;
        public static int M = 2131493211;
        public static int N = 2131493212;
        public static int O = 2131493213;
        public static int P = 2131493214;
        public static int Q = 2131493215;
        public static int R = 2131493216;
        public static int S = 2131493217;
        public static int T = 2131493218;
        public static int U = 2131493219;
        public static int V = 2131493220;
        public static int W = 2131493221;
        public static int X = 2131493222;
        public static int a = 2131493168;
        public static int abstract4 = 2131493156;
        public static int b = 2131493169;
        public static int best = 2131493166;
        public static int boolean2 = 2131493039;
        public static int break1 = 2131493026;
        public static int c = 2131493170;
        public static int class1 = 2131493027;
        public static int continue5 = 2131493157;
        public static int d = 2131493171;
        public static int default2 = 2131493044;
        public static int e = 2131493172;
        public static int else4 = 2131492889;
        public static int end4 = 2131492871;
        public static int extend1 = 2131493050;
        public static int extends2 = 2131492873;
        public static int f = 2131493173;
        public static int final2 = 2131493028;
        public static int finally1 = 2131493055;
        public static int for1 = 2131492885;
        public static int for3 = 2131492876;
        public static int foreach = 2131492877;
        public static int g = 2131493174;
        public static int goto1 = 2131492880;
        public static int goto30 = 2131492890;
        public static int gun = 2131492882;
        public static int h = 2131493175;
        public static int i = 2131493176;
        public static int if1 = 2131492884;
        public static int if2 = 2131492870;
        public static int implement = 2131492872;
        public static int implements1 = 2131493163;
        public static int import2 = 2131493032;
        public static int instanceof1 = 2131493164;
        public static int int1 = 2131492886;
        public static int interface8 = 2131493160;
        public static int it1 = 2131492875;
        public static int j = 2131493177;
        public static int k = 2131493178;
        public static int l = 2131493179;
        public static int logictis = 2131493167;
        public static int long1 = 2131492891;
        public static int loop3 = 2131492878;
        public static int m = 2131493180;
        public static int mlgb = 2131492868;
        public static int mmp = 2131492881;
        public static int n = 2131493181;
        public static int native1 = 2131493033;
        public static int new2 = 2131492887;
        public static int o = 2131493182;
        public static int or1 = 2131492869;
        public static int overides1 = 2131492874;
        public static int p = 2131493183;
        public static int package2 = 2131493154;
        public static int private3 = 2131493155;
        public static int protected9 = 2131493161;
        public static int public1 = 2131493034;
        public static int q = 2131493184;
        public static int r = 2131493185;
        public static int return2 = 2131493035;
        public static int s = 2131493186;
        public static int short2 = 2131493029;
        public static int static3 = 2131493036;
        public static int strictfp6 = 2131493158;
        public static int sub30 = 2131492866;
        public static int super3 = 2131493030;
        public static int switch1 = 2131493037;
        public static int synchronized2 = 2131493165;
        public static int t = 2131493187;
        public static int this3 = 2131492867;
        public static int this9 = 2131493024;
        public static int throw3 = 2131493031;
        public static int throws3 = 2131493038;
        public static int transient0 = 2131493162;
        public static int try3 = 2131492888;
        public static int u = 2131493188;
        public static int unname = 2131492864;
        public static int v = 2131493189;
        public static int var1 = 2131492865;
        public static int void1 = 2131493025;
        public static int volatile7 = 2131493159;
        public static int w = 2131493190;
        public static int while4 = 2131492879;
        public static int wocao = 2131492883;
        public static int x = 2131493191;
        public static int y = 2131493192;
        public static int z = 2131493193;

        private LayoutIds() {
        }
    }

    /**
     * A single field, placed at the first number of band 15: 2131689472 minus 2130706432 is
     * 983040, exactly 15 × 65536.
     */
    public static final class RawIds {
        public static int unname = 2131689472;

        private RawIds() {
        }
    }

    /**
     * Seven values between 2131755008 and 2131755023, not consecutive: unname 2131755008, var1
     * 2131755009, sub30 2131755012, this3 2131755014, mlgb 2131755019, or1 2131755020, if2
     * 2131755023. Here mlgb is 11 above the band start, against 4 in AttrIds.
     */
    public static final class XmlIds {
        public static int if2 = 2131755023;
        public static int mlgb = 2131755019;
        public static int or1 = 2131755020;
        public static int sub30 = 2131755012;
        public static int this3 = 2131755014;
        public static int unname = 2131755008;
        public static int var1 = 2131755009;

        private XmlIds() {
        }
    }

    /**
     * The lowest value is unname's 2131820547, three above the band start. Keyword-like names fill
     * up to logictis at 2131820638. Lowercase a to z run from 2131820639 to 2131820664 without a
     * gap. Uppercase A to V follow on 2131820665 to 2131820686, then W at 2131820688, X at
     * 2131820689 and Y at 2131820699.
     */
    public static final class TextIds {

        public static int A = 2131820665;
        public static int B = 2131820666;
        public static int C = 2131820667;
        public static int D = 2131820668;
        public static int E = 2131820669;
        public static int F = 2131820670;
        public static int G = 2131820671;
        public static int H = 2131820672;
        public static int I = 2131820673;
        public static int J = 2131820674;
        public static int K = 2131820675;
        public static int L = 2131820676;
        public static int M = 2131820677;
        public static int N = 2131820678;
        public static int O = 2131820679;
        public static int P = 2131820680;
        public static int Q = 2131820681;
        public static int R = 2131820682;
        public static int S = 2131820683;
        public static int T = 2131820684;
        public static int U = 2131820685;
        public static int V = 2131820686;
        public static int W = 2131820688;
        public static int X = 2131820689;
        /**
         * 2131820699, ten above X, is the holder's largest value.
         */
        public static int Y = 2131820699;
        public static int a = 2131820639;
        public static int abstract4 = 2131820604;
        public static int b = 2131820640;
        public static int best = 2131820637;
        public static int boolean2 = 2131820596;
        public static int break1 = 2131820577;
        public static int c = 2131820641;
        public static int class1 = 2131820579;
        public static int continue5 = 2131820605;
        public static int d = 2131820642;
        public static int default2 = 2131820599;
        public static int e = 2131820643;
        public static int else4 = 2131820572;
        public static int end4 = 2131820554;
        public static int extend1 = 2131820600;
        public static int extends2 = 2131820556;
        public static int f = 2131820644;
        public static int final2 = 2131820581;
        public static int finally1 = 2131820601;
        public static int for1 = 2131820568;
        public static int for3 = 2131820559;
        public static int foreach = 2131820560;
        public static int g = 2131820645;
        public static int goto1 = 2131820563;
        public static int goto30 = 2131820573;
        public static int gun = 2131820565;
        public static int h = 2131820646;
        public static int i = 2131820647;
        public static int if1 = 2131820567;
        public static int if2 = 2131820553;
        public static int implement = 2131820555;
        public static int implements1 = 2131820634;
        public static int import2 = 2131820587;
        public static int instanceof1 = 2131820635;
        public static int int1 = 2131820569;
        public static int interface8 = 2131820608;
        public static int it1 = 2131820558;
        public static int j = 2131820648;
        public static int k = 2131820649;
        public static int l = 2131820650;
        public static int logictis = 2131820638;
        public static int long1 = 2131820574;
        public static int loop3 = 2131820561;
        public static int m = 2131820651;
        public static int mlgb = 2131820551;
        public static int mmp = 2131820564;
        public static int n = 2131820652;
        public static int native1 = 2131820588;
        public static int new2 = 2131820570;
        public static int o = 2131820653;
        public static int or1 = 2131820552;
        public static int overides1 = 2131820557;
        public static int p = 2131820654;
        public static int package2 = 2131820602;
        public static int private3 = 2131820603;
        public static int protected9 = 2131820616;
        public static int public1 = 2131820589;
        public static int q = 2131820655;
        public static int r = 2131820656;
        public static int return2 = 2131820592;
        public static int s = 2131820657;
        public static int short2 = 2131820582;
        public static int static3 = 2131820593;
        public static int strictfp6 = 2131820606;
        public static int sub30 = 2131820549;
        public static int super3 = 2131820585;
        public static int switch1 = 2131820594;
        public static int synchronized2 = 2131820636;
        public static int t = 2131820658;
        public static int this3 = 2131820550;
        public static int this9 = 2131820575;
        public static int throw3 = 2131820586;
        public static int throws3 = 2131820595;
        public static int transient0 = 2131820617;
        public static int try3 = 2131820571;
        public static int u = 2131820659;
        public static int unname = 2131820547;
        public static int v = 2131820660;
        public static int var1 = 2131820548;
        public static int void1 = 2131820576;
        public static int volatile7 = 2131820607;
        public static int w = 2131820661;
        public static int while4 = 2131820562;
        public static int wocao = 2131820566;
        public static int x = 2131820662;
        public static int y = 2131820663;
        public static int z = 2131820664;

        private TextIds() {
        }
    }

    /**
     * Unlike AttrIds, name order and value order diverge here. Lowercase o jumps to 2131886190
     * after n's 2131886156, while y and z fall back to 2131886157 and 2131886158. B (2131886163)
     * lies above C, D and E, which take 2131886160 to 2131886162. A value's position in this band
     * therefore cannot be worked out from its name; read the field.
     */
    public static final class ThemeIds {
        public static int A = 2131886159;
        public static int A0 = 2131886221;
        public static int A1 = 2131886273;
        public static int A2 = 2131886329;
        public static int A3 = 2131886375;
        public static int A4 = 2131886433;
        /**
         * 2131886562 is 69 above A6's 2131886493, one of the places where a higher suffix carries
         * a lower value.
         */
        public static int A5 = 2131886562;
        public static int A6 = 2131886493;
        public static int A7 = 2131886590;
        public static int A8 = 2131886642;
        public static int A9 = 2131886694;
        public static int Aa = 2131886746;
        public static int B = 2131886163;
        public static int B0 = 2131886222;
        public static int B1 = 2131886274;
        public static int B2 = 2131886330;
        public static int B3 = 2131886376;
        public static int B4 = 2131886434;
        public static int B5 = 2131886563;
        public static int B6 = 2131886494;
        public static int B7 = 2131886591;
        public static int B8 = 2131886643;
        public static int B9 = 2131886695;
        public static int Ba = 2131886747;
        public static int C = 2131886160;
        public static int C0 = 2131886223;
        public static int C1 = 2131886275;
        public static int C2 = 2131886331;
        public static int C3 = 2131886383;
        public static int C4 = 2131886435;
        public static int C5 = 2131886564;
        public static int C6 = 2131886495;
        public static int C7 = 2131886592;
        public static int C8 = 2131886644;
        public static int C9 = 2131886696;
        public static int Ca = 2131886748;
        public static int D = 2131886161;
        public static int D0 = 2131886224;
        public static int D1 = 2131886276;
        public static int D2 = 2131886332;
        public static int D3 = 2131886384;
        public static int D4 = 2131886436;
        public static int D5 = 2131886565;
        public static int D6 = 2131886496;
        public static int D7 = 2131886593;
        public static int D8 = 2131886645;
        public static int D9 = 2131886697;
        public static int Da = 2131886749;
        public static int E = 2131886162;
        public static int E0 = 2131886225;
        public static int E1 = 2131886277;
        public static int E2 = 2131886333;
        public static int E3 = 2131886385;
        public static int E4 = 2131886437;
        public static int E5 = 2131886566;
        public static int E6 = 2131886497;
        public static int E7 = 2131886594;
        public static int E8 = 2131886646;
        public static int E9 = 2131886698;
        public static int Ea = 2131886750;
        public static int F = 2131886164;
        public static int F0 = 2131886230;
        public static int F1 = 2131886278;
        public static int F2 = 2131886334;
        public static int F3 = 2131886386;
        public static int F4 = 2131886438;
        public static int F5 = 2131886567;
        public static int F6 = 2131886498;
        public static int F7 = 2131886595;
        public static int F8 = 2131886647;
        public static int F9 = 2131886699;
        public static int Fa = 2131886751;
        public static int G = 2131886165;
        public static int G0 = 2131886226;
        public static int G1 = 2131886279;
        public static int G2 = 2131886335;
        public static int G3 = 2131886387;
        public static int G4 = 2131886439;
        public static int G5 = 2131886568;
        public static int G6 = 2131886499;
        public static int G7 = 2131886596;
        public static int G8 = 2131886648;
        public static int G9 = 2131886700;
        public static int Ga = 2131886752;
        public static int H = 2131886166;
        public static int H0 = 2131886227;
        public static int H1 = 2131886280;
        public static int H2 = 2131886336;
        public static int H3 = 2131886388;
        public static int H4 = 2131886440;
        public static int H5 = 2131886569;
        public static int H6 = 2131886500;
        public static int H7 = 2131886597;
        public static int H8 = 2131886649;
        public static int H9 = 2131886701;
        public static int Ha = 2131886753;
        public static int I = 2131886170;
        public static int I0 = 2131886228;
        public static int I1 = 2131886281;
        public static int I2 = 2131886337;
        public static int I3 = 2131886389;
        public static int I4 = 2131886441;
        public static int I5 = 2131886570;
        public static int I6 = 2131886501;
        public static int I7 = 2131886598;
        public static int I8 = 2131886650;
        public static int I9 = 2131886702;
        public static int Ia = 2131886754;
        public static int J = 2131886167;
        public static int J0 = 2131886229;
        public static int J1 = 2131886282;
        public static int J2 = 2131886338;
        public static int J3 = 2131886390;
        public static int J4 = 2131886442;
        public static int J5 = 2131886571;
        public static int J6 = 2131886502;
        public static int J7 = 2131886599;
        public static int J8 = 2131886651;
        public static int J9 = 2131886703;
        public static int Ja = 2131886755;
        public static int K = 2131886168;
        public static int K0 = 2131886231;
        public static int K1 = 2131886283;
        public static int K2 = 2131886339;
        public static int K3 = 2131886391;
        public static int K4 = 2131886443;
        public static int K5 = 2131886572;
        public static int K6 = 2131886503;
        public static int K7 = 2131886600;
        public static int K8 = 2131886652;
        public static int K9 = 2131886704;
        public static int Ka = 2131886756;
        public static int L = 2131886169;
        public static int L0 = 2131886232;
        public static int L1 = 2131886284;
        public static int L2 = 2131886340;
        public static int L3 = 2131886392;
        public static int L4 = 2131886444;
        public static int L5 = 2131886573;
        public static int L6 = 2131886504;
        public static int L7 = 2131886606;
        public static int L8 = 2131886653;
        public static int L9 = 2131886705;
        public static int La = 2131886757;
        public static int M = 2131886171;
        public static int M0 = 2131886233;
        public static int M1 = 2131886285;
        public static int M2 = 2131886341;
        public static int M3 = 2131886393;
        public static int M4 = 2131886445;
        public static int M5 = 2131886574;
        public static int M6 = 2131886512;
        public static int M7 = 2131886607;
        public static int M8 = 2131886654;
        public static int M9 = 2131886706;
        public static int Ma = 2131886758;
        public static int N = 2131886172;
        public static int N0 = 2131886234;
        public static int N1 = 2131886286;
        public static int N2 = 2131886342;
        public static int N3 = 2131886394;
        public static int N4 = 2131886446;
        public static int N5 = 2131886575;
        public static int N6 = 2131886505;
        public static int N7 = 2131886601;
        public static int N8 = 2131886655;
        public static int N9 = 2131886707;
        public static int Na = 2131886759;
        public static int O = 2131886173;
        public static int O0 = 2131886235;
        public static int O1 = 2131886287;
        public static int O2 = 2131886343;
        public static int O3 = 2131886395;
        public static int O4 = 2131886447;
        public static int O5 = 2131886576;
        public static int O6 = 2131886506;
        public static int O7 = 2131886602;
        public static int O8 = 2131886656;
        public static int O9 = 2131886712;
        public static int Oa = 2131886760;
        public static int P = 2131886174;
        public static int P0 = 2131886236;
        public static int P1 = 2131886288;
        public static int P2 = 2131886349;
        public static int P3 = 2131886396;
        public static int P4 = 2131886448;
        public static int P5 = 2131886577;
        public static int P6 = 2131886507;
        public static int P7 = 2131886603;
        public static int P8 = 2131886657;
        public static int P9 = 2131886708;
        public static int Pa = 2131886761;
        public static int Q = 2131886179;
        public static int Q0 = 2131886237;
        public static int Q1 = 2131886289;
        public static int Q2 = 2131886344;
        public static int Q3 = 2131886397;
        public static int Q4 = 2131886449;
        public static int Q5 = 2131886578;
        public static int Q6 = 2131886508;
        public static int Q7 = 2131886604;
        public static int Q8 = 2131886658;
        public static int Q9 = 2131886709;
        public static int Qa = 2131886762;
        public static int R = 2131886175;
        public static int R0 = 2131886238;
        public static int R1 = 2131886290;
        public static int R2 = 2131886345;
        public static int R3 = 2131886398;
        public static int R4 = 2131886450;
        public static int R5 = 2131886579;
        public static int R6 = 2131886509;
        public static int R7 = 2131886605;
        public static int R8 = 2131886659;
        public static int R9 = 2131886710;
        public static int Ra = 2131886763;
        public static int S = 2131886176;
        public static int S0 = 2131886239;
        public static int S1 = 2131886291;
        public static int S2 = 2131886346;
        public static int S3 = 2131886399;
        public static int S4 = 2131886451;
        public static int S5 = 2131886580;
        public static int S6 = 2131886510;
        public static int S7 = 2131886608;
        public static int S8 = 2131886660;
        public static int S9 = 2131886711;
        public static int Sa = 2131886764;
        public static int T = 2131886177;
        public static int T0 = 2131886240;
        public static int T1 = 2131886292;
        public static int T2 = 2131886347;
        public static int T3 = 2131886400;
        public static int T4 = 2131886452;
        public static int T5 = 2131886581;
        public static int T6 = 2131886511;
        public static int T7 = 2131886609;
        public static int T8 = 2131886661;
        public static int T9 = 2131886713;
        public static int Ta = 2131886765;
        public static int U = 2131886178;
        public static int U0 = 2131886241;
        public static int U1 = 2131886293;
        public static int U2 = 2131886348;
        public static int U3 = 2131886401;
        public static int U4 = 2131886453;
        public static int U5 = 2131886582;
        public static int U6 = 2131886513;
        public static int U7 = 2131886610;
        public static int U8 = 2131886662;
        public static int U9 = 2131886714;
        public static int Ua = 2131886766;
        public static int V = 2131886180;
        public static int V0 = 2131886242;
        public static int V1 = 2131886294;
        public static int V2 = 2131886350;
        public static int V3 = 2131886402;
        public static int V4 = 2131886454;
        public static int V5 = 2131886583;
        public static int V6 = 2131886514;
        public static int V7 = 2131886611;
        public static int V8 = 2131886663;
        public static int V9 = 2131886715;
        public static int W = 2131886181;
        public static int W0 = 2131886243;
        public static int W1 = 2131886295;
        public static int W2 = 2131886351;
        public static int W3 = 2131886403;
        public static int W4 = 2131886455;
        public static int W5 = 2131886584;
        public static int W6 = 2131886515;
        public static int W7 = 2131886612;
        public static int W8 = 2131886664;
        public static int W9 = 2131886716;
        public static int X = 2131886182;
        public static int X0 = 2131886244;
        public static int X1 = 2131886296;
        public static int X2 = 2131886357;
        public static int X3 = 2131886404;
        public static int X4 = 2131886456;
        public static int X5 = 2131886585;
        public static int X6 = 2131886523;
        public static int X7 = 2131886613;
        public static int X8 = 2131886665;
        public static int X9 = 2131886717;
        public static int Y = 2131886183;
        public static int Y0 = 2131886245;
        public static int Y1 = 2131886297;
        public static int Y2 = 2131886358;
        public static int Y3 = 2131886405;
        public static int Y4 = 2131886457;
        public static int Y5 = 2131886586;
        public static int Y6 = 2131886516;
        public static int Y7 = 2131886614;
        public static int Y8 = 2131886666;
        public static int Y9 = 2131886718;
        public static int Z = 2131886184;
        public static int Z0 = 2131886251;
        public static int Z1 = 2131886298;
        public static int Z2 = 2131886359;
        public static int Z3 = 2131886406;
        public static int Z4 = 2131886458;
        public static int Z5 = 2131886587;
        public static int Z6 = 2131886517;
        public static int Z7 = 2131886615;
        public static int Z8 = 2131886667;
        public static int Z9 = 2131886719;
        public static int a = 2131886143;
        public static int a0 = 2131886189;
        public static int a1 = 2131886252;
        public static int a2 = 2131886299;
        public static int a3 = 2131886360;
        public static int a4 = 2131886407;
        public static int a5 = 2131886459;
        public static int a6 = 2131886588;
        public static int a7 = 2131886518;
        public static int a8 = 2131886616;
        public static int a9 = 2131886668;
        public static int aa = 2131886720;
        public static int abstract4 = 2131886131;
        public static int b = 2131886144;
        public static int b0 = 2131886185;
        public static int b1 = 2131886246;
        public static int b2 = 2131886300;
        public static int b3 = 2131886361;
        public static int b4 = 2131886408;
        public static int b5 = 2131886460;
        public static int b6 = 2131886467;
        public static int b7 = 2131886519;
        public static int b8 = 2131886617;
        public static int b9 = 2131886669;
        public static int ba = 2131886721;
        public static int best = 2131886141;
        public static int boolean2 = 2131886125;
        public static int break1 = 2131886112;
        public static int c = 2131886145;
        public static int c0 = 2131886186;
        public static int c1 = 2131886247;
        public static int c2 = 2131886301;
        public static int c3 = 2131886362;
        public static int c4 = 2131886409;
        public static int c5 = 2131886461;
        public static int c6 = 2131886468;
        public static int c7 = 2131886520;
        public static int c8 = 2131886618;
        public static int c9 = 2131886670;
        public static int ca = 2131886722;
        public static int class1 = 2131886113;
        public static int continue5 = 2131886132;
        public static int d = 2131886146;
        public static int d0 = 2131886187;
        public static int d1 = 2131886248;
        public static int d2 = 2131886302;
        public static int d3 = 2131886363;
        public static int d4 = 2131886410;
        public static int d5 = 2131886462;
        public static int d6 = 2131886469;
        public static int d7 = 2131886521;
        public static int d8 = 2131886619;
        public static int d9 = 2131886671;
        public static int da = 2131886726;
        public static int default2 = 2131886126;
        public static int e = 2131886147;
        public static int e0 = 2131886188;
        public static int e1 = 2131886249;
        public static int e2 = 2131886304;
        public static int e3 = 2131886364;
        public static int e4 = 2131886411;
        public static int e5 = 2131886463;
        public static int e6 = 2131886470;
        public static int e7 = 2131886522;
        public static int e8 = 2131886620;
        public static int e9 = 2131886672;
        public static int ea = 2131886723;
        public static int else4 = 2131886107;
        public static int end4 = 2131886089;
        public static int extend1 = 2131886127;
        public static int extends2 = 2131886091;
        public static int f = 2131886148;
        public static int f0 = 2131886209;
        public static int f1 = 2131886250;
        public static int f2 = 2131886305;
        public static int f3 = 2131886365;
        public static int f4 = 2131886412;
        public static int f5 = 2131886464;
        public static int f6 = 2131886471;
        public static int f7 = 2131886524;
        public static int f8 = 2131886621;
        public static int f9 = 2131886673;
        public static int fa = 2131886724;
        public static int final2 = 2131886114;
        public static int finally1 = 2131886128;
        public static int for1 = 2131886103;
        public static int for3 = 2131886094;
        public static int foreach = 2131886095;
        public static int g = 2131886149;
        public static int g0 = 2131886210;
        public static int g1 = 2131886253;
        public static int g2 = 2131886306;
        public static int g3 = 2131886366;
        public static int g4 = 2131886413;
        public static int g5 = 2131886465;
        public static int g6 = 2131886474;
        public static int g7 = 2131886525;
        public static int g8 = 2131886622;
        public static int g9 = 2131886674;
        public static int ga = 2131886725;
        public static int goto1 = 2131886098;
        public static int goto30 = 2131886108;
        public static int gun = 2131886101;
        public static int h = 2131886150;
        public static int h0 = 2131886211;
        public static int h1 = 2131886254;
        public static int h2 = 2131886308;
        public static int h3 = 2131886367;
        public static int h4 = 2131886414;
        public static int h5 = 2131886466;
        public static int h6 = 2131886472;
        public static int h7 = 2131886526;
        public static int h8 = 2131886623;
        public static int h9 = 2131886675;
        public static int ha = 2131886727;
        public static int i = 2131886151;
        public static int i0 = 2131886200;
        public static int i1 = 2131886255;
        public static int i2 = 2131886310;
        public static int i3 = 2131886368;
        public static int i4 = 2131886415;
        public static int i5 = 2131886544;
        public static int i6 = 2131886473;
        public static int i7 = 2131886527;
        public static int i8 = 2131886624;
        public static int i9 = 2131886676;
        public static int ia = 2131886728;
        public static int if1 = 2131886102;
        public static int if2 = 2131886088;
        public static int implement = 2131886090;
        public static int implements1 = 2131886138;
        public static int import2 = 2131886118;
        public static int instanceof1 = 2131886139;
        public static int int1 = 2131886104;
        public static int interface8 = 2131886135;
        public static int it1 = 2131886093;
        public static int j = 2131886152;
        public static int j0 = 2131886201;
        public static int j1 = 2131886256;
        public static int j2 = 2131886311;
        public static int j3 = 2131886369;
        public static int j4 = 2131886416;
        public static int j5 = 2131886545;
        public static int j6 = 2131886475;
        public static int j7 = 2131886528;
        public static int j8 = 2131886625;
        public static int j9 = 2131886677;
        public static int ja = 2131886729;
        public static int k = 2131886153;
        public static int k0 = 2131886202;
        public static int k1 = 2131886257;
        public static int k2 = 2131886312;
        public static int k3 = 2131886370;
        public static int k4 = 2131886417;
        public static int k5 = 2131886546;
        public static int k6 = 2131886476;
        public static int k7 = 2131886529;
        public static int k8 = 2131886626;
        public static int k9 = 2131886678;
        public static int ka = 2131886730;
        public static int l = 2131886154;
        public static int l0 = 2131886203;
        public static int l1 = 2131886258;
        public static int l2 = 2131886313;
        public static int l3 = 2131886371;
        public static int l4 = 2131886418;
        public static int l5 = 2131886547;
        public static int l6 = 2131886479;
        public static int l7 = 2131886530;
        public static int l8 = 2131886627;
        public static int l9 = 2131886679;
        public static int la = 2131886731;
        public static int logictis = 2131886142;
        public static int long1 = 2131886109;
        public static int loop3 = 2131886096;
        public static int m = 2131886155;
        public static int m0 = 2131886204;
        public static int m1 = 2131886259;
        public static int m2 = 2131886314;
        public static int m3 = 2131886352;
        public static int m4 = 2131886419;
        public static int m5 = 2131886548;
        public static int m6 = 2131886477;
        public static int m7 = 2131886538;
        public static int m8 = 2131886628;
        public static int m9 = 2131886680;
        public static int ma = 2131886732;
        public static int mlgb = 2131886086;
        public static int mmp = 2131886099;
        public static int n = 2131886156;
        public static int n0 = 2131886205;
        public static int n1 = 2131886260;
        public static int n2 = 2131886315;
        public static int n3 = 2131886353;
        public static int n4 = 2131886420;
        public static int n5 = 2131886549;
        public static int n6 = 2131886478;
        public static int n7 = 2131886531;
        public static int n8 = 2131886629;
        public static int n9 = 2131886681;
        public static int na = 2131886733;
        public static int native1 = 2131886119;
        public static int new2 = 2131886105;
        /**
         * 2131886190, 34 above n's 2131886156, while y and z below drop back to 2131886157 and
         * 2131886158.
         */
        public static int o = 2131886190;
        public static int o0 = 2131886206;
        public static int o1 = 2131886261;
        public static int o2 = 2131886316;
        public static int o3 = 2131886354;
        public static int o4 = 2131886421;
        public static int o5 = 2131886550;
        public static int o6 = 2131886481;
        public static int o7 = 2131886532;
        public static int o8 = 2131886630;
        public static int o9 = 2131886682;
        public static int oa = 2131886734;
        public static int or1 = 2131886087;
        public static int overides1 = 2131886092;
        public static int p = 2131886191;
        public static int p0 = 2131886207;
        public static int p1 = 2131886262;
        public static int p2 = 2131886317;
        public static int p3 = 2131886355;
        public static int p4 = 2131886422;
        public static int p5 = 2131886551;
        public static int p6 = 2131886482;
        public static int p7 = 2131886533;
        public static int p8 = 2131886631;
        public static int p9 = 2131886683;
        public static int pa = 2131886735;
        public static int package2 = 2131886129;
        public static int private3 = 2131886130;
        public static int protected9 = 2131886136;
        public static int public1 = 2131886120;
        public static int q = 2131886192;
        public static int q0 = 2131886208;
        public static int q1 = 2131886263;
        public static int q2 = 2131886318;
        public static int q3 = 2131886356;
        public static int q4 = 2131886423;
        public static int q5 = 2131886552;
        public static int q6 = 2131886483;
        public static int q7 = 2131886534;
        public static int q8 = 2131886632;
        public static int q9 = 2131886684;
        public static int qa = 2131886736;
        public static int r = 2131886193;
        public static int r0 = 2131886216;
        public static int r1 = 2131886264;
        public static int r2 = 2131886319;
        public static int r3 = 2131886377;
        public static int r4 = 2131886424;
        public static int r5 = 2131886553;
        public static int r6 = 2131886486;
        public static int r7 = 2131886535;
        public static int r8 = 2131886633;
        public static int r9 = 2131886685;
        public static int ra = 2131886737;
        public static int return2 = 2131886121;
        public static int s = 2131886194;
        public static int s0 = 2131886212;
        public static int s1 = 2131886265;
        public static int s2 = 2131886321;
        public static int s3 = 2131886378;
        public static int s4 = 2131886425;
        public static int s5 = 2131886554;
        public static int s6 = 2131886484;
        public static int s7 = 2131886536;
        public static int s8 = 2131886634;
        public static int s9 = 2131886686;
        public static int sa = 2131886738;
        public static int short2 = 2131886115;
        public static int static3 = 2131886122;
        public static int strictfp6 = 2131886133;
        public static int sub30 = 2131886084;
        public static int super3 = 2131886116;
        public static int switch1 = 2131886123;
        public static int synchronized2 = 2131886140;
        public static int t = 2131886195;
        public static int t0 = 2131886213;
        public static int t1 = 2131886266;
        public static int t2 = 2131886322;
        public static int t3 = 2131886379;
        public static int t4 = 2131886426;
        public static int t5 = 2131886555;
        public static int t6 = 2131886485;
        public static int t7 = 2131886537;
        public static int t8 = 2131886635;
        public static int t9 = 2131886687;
        public static int ta = 2131886739;
        public static int this3 = 2131886085;
        public static int this9 = 2131886110;
        public static int throw3 = 2131886117;
        public static int throws3 = 2131886124;
        public static int transient0 = 2131886137;
        public static int try3 = 2131886106;
        public static int u = 2131886196;
        public static int u0 = 2131886214;
        public static int u1 = 2131886267;
        public static int u2 = 2131886323;
        public static int u3 = 2131886380;
        public static int u4 = 2131886427;
        public static int u5 = 2131886556;
        public static int u6 = 2131886487;
        public static int u7 = 2131886539;
        public static int u8 = 2131886636;
        public static int u9 = 2131886688;
        public static int ua = 2131886740;
        public static int unname = 2131886082;
        public static int v = 2131886197;
        public static int v0 = 2131886215;
        public static int v1 = 2131886268;
        public static int v2 = 2131886324;
        public static int v3 = 2131886381;
        public static int v4 = 2131886428;
        public static int v5 = 2131886557;
        public static int v6 = 2131886488;
        public static int v7 = 2131886540;
        public static int v8 = 2131886637;
        public static int v9 = 2131886689;
        public static int va = 2131886741;
        public static int var1 = 2131886083;
        public static int void1 = 2131886111;
        public static int volatile7 = 2131886134;
        public static int w = 2131886198;
        public static int w0 = 2131886217;
        public static int w1 = 2131886269;
        public static int w2 = 2131886325;
        public static int w3 = 2131886382;
        public static int w4 = 2131886429;
        public static int w5 = 2131886558;
        public static int w6 = 2131886489;
        public static int w7 = 2131886541;
        public static int w8 = 2131886638;
        public static int w9 = 2131886690;
        public static int wa = 2131886742;
        public static int while4 = 2131886097;
        public static int wocao = 2131886100;
        public static int x = 2131886199;
        public static int x0 = 2131886218;
        public static int x1 = 2131886270;
        public static int x2 = 2131886326;
        public static int x3 = 2131886372;
        public static int x4 = 2131886430;
        public static int x5 = 2131886559;
        public static int x6 = 2131886490;
        public static int x7 = 2131886542;
        public static int x8 = 2131886639;
        public static int x9 = 2131886691;
        public static int xa = 2131886743;
        public static int y = 2131886157;
        public static int y0 = 2131886219;
        public static int y1 = 2131886271;
        public static int y2 = 2131886327;
        public static int y3 = 2131886373;
        public static int y4 = 2131886431;
        public static int y5 = 2131886560;
        public static int y6 = 2131886491;
        public static int y7 = 2131886543;
        public static int y8 = 2131886640;
        public static int y9 = 2131886692;
        public static int ya = 2131886744;
        public static int z = 2131886158;
        public static int z0 = 2131886220;
        public static int z1 = 2131886272;
        public static int z2 = 2131886328;
        public static int z3 = 2131886374;
        public static int z4 = 2131886432;
        public static int z5 = 2131886561;
        public static int z6 = 2131886492;
        public static int z7 = 2131886589;
        public static int z8 = 2131886641;
        public static int z9 = 2131886693;
        public static int za = 2131886745;

        private ThemeIds() {
        }
    }

    /**
     * The int[] fields list numbers in ascending order. Some are small numbers below 2130706432
     * that match no field here; the rest fall in AttrIds's band. Take the names in the order their
     * AttrIds counterparts' values follow (keyword-like names first, then a–z, A–Z, a0–z0, A0–Z0
     * and so on). In that order, each array is followed by a run of int fields numbered 0, 1, 2
     * and upward, one per element of that array. For example, R has 21 elements and S through m0
     * hold 0 through 20; unname has 29 and var1 through void1 hold 0 through 28.
     */
    public static final class StyleableIds {
        /**
         * No initializer, so Java sets it to 0. It opens the run after z: z holds four elements,
         * and A, B, C and D number them 0 to 3.
         */
        public static int A;
        /**
         * Part of the run after n0. Its 127 elements are numbered by o0 (0) through z0 (11), then
         * A0 (12) onward, ending at K2 (126).
         */
        public static int A0 = 12;
        public static int A1 = 64;
        public static int A2 = 116;
        /**
         * Left at the default 0. z3 has a single element, 2130968624 (AttrIds.default2), and A3 is
         * its only position number.
         */
        public static int A3;
        public static int A4 = 36;
        public static int A5 = 11;
        public static int A7 = 51;
        public static int A8 = 2;
        public static int A9 = 6;
        public static int Aa = 2;
        public static int Ab = 3;
        public static int Ac = 22;
        public static int Ad = 9;
        public static int Af = 21;
        public static int Ag = 30;
        public static int Ah = 24;
        public static int B = 1;
        public static int B0 = 13;
        public static int B1 = 65;
        public static int B2 = 117;
        public static int B4 = 37;
        public static int B5 = 12;
        /**
         * Default 0, the first position of A6's 80 elements. The run continues through B6–Z6
         * (0–24), a7–z7 (25–50), A7–Z7 (51–76) and a8–c8 (77–79).
         */
        public static int B6;
        public static int B7 = 52;
        public static int B8 = 3;
        public static int B9 = 7;
        public static int Ba = 3;
        public static int Bb = 4;
        public static int Bd = 10;
        public static int Be;
        public static int Bf = 22;
        public static int Bg = 31;
        public static int Bh = 25;
        public static int C = 2;
        public static int C0 = 14;
        public static int C1 = 66;
        public static int C2 = 118;
        public static int C3;
        public static int C4 = 38;
        public static int C5 = 13;
        public static int C6 = 1;
        public static int C7 = 53;
        public static int C8 = 4;
        public static int C9 = 8;
        public static int Ca = 4;
        public static int Cb = 5;
        public static int Cc;
        public static int Cd = 11;
        public static int Ce = 1;
        public static int Cf = 23;
        public static int Cg = 32;
        public static int Ch = 26;
        public static int D = 3;
        public static int D0 = 15;
        public static int D1 = 67;
        public static int D2 = 119;
        public static int D3 = 1;
        public static int D4 = 39;
        public static int D5 = 14;
        public static int D6 = 2;
        public static int D7 = 54;
        public static int D8 = 5;
        public static int D9 = 9;
        public static int Db = 6;
        public static int Dc = 1;
        public static int De = 2;
        public static int Df = 24;
        public static int Dg = 33;
        public static int Dh = 27;
        public static int E0 = 16;
        public static int E1 = 68;
        public static int E2 = 120;
        public static int E3 = 2;
        public static int E5 = 15;
        public static int E6 = 3;
        public static int E7 = 55;
        public static int E8 = 6;
        public static int Ea;
        public static int Eb = 7;
        public static int Ec = 2;
        public static int Ed;
        public static int Ee = 3;
        public static int Eg = 34;
        public static int Eh = 28;
        public static int F;
        public static int F0 = 17;
        public static int F1 = 69;
        public static int F2 = 121;
        public static int F3 = 3;
        public static int F4;
        public static int F5 = 16;
        public static int F6 = 4;
        public static int F7 = 56;
        public static int F8 = 7;
        public static int F9;
        public static int Fa = 1;
        public static int Fb = 8;
        public static int Fc = 3;
        public static int Fe = 4;
        public static int Ff;
        public static int Fg = 35;
        public static int Fh = 29;
        public static int G = 1;
        public static int G0 = 18;
        public static int G1 = 70;
        public static int G2 = 122;
        public static int G3 = 4;
        public static int G4 = 1;
        public static int G5 = 17;
        public static int G6 = 5;
        public static int G7 = 57;
        public static int G9 = 1;
        public static int Ga = 2;
        public static int Gb = 9;
        public static int Gc = 4;
        public static int Gd;
        public static int Ge = 5;
        public static int Gf = 1;
        public static int Gg = 36;
        public static int H = 2;
        public static int H0 = 19;
        public static int H1 = 71;
        public static int H2 = 123;
        public static int H3 = 5;
        public static int H4 = 2;
        public static int H5 = 18;
        public static int H6 = 6;
        public static int H7 = 58;
        public static int H8;
        public static int H9 = 2;
        public static int Ha = 3;
        public static int Hc = 5;
        public static int Hf = 2;
        public static int Hg = 37;
        public static int Hh;
        public static int I = 3;
        public static int I0 = 20;
        public static int I1 = 72;
        public static int I2 = 124;
        public static int I3 = 6;
        public static int I4 = 3;
        public static int I5 = 19;
        public static int I6 = 7;
        public static int I7 = 59;
        public static int I8 = 1;
        public static int Ia = 4;
        public static int Ib;
        public static int Ic = 6;
        public static int Id;
        public static int Ie;
        public static int If = 3;
        public static int Ig = 38;
        public static int Ih = 1;
        public static int J0 = 21;
        public static int J1 = 73;
        public static int J2 = 125;
        public static int J3 = 7;
        public static int J4 = 4;
        public static int J5 = 20;
        public static int J6 = 8;
        public static int J7 = 60;
        public static int J8 = 2;
        public static int J9;
        public static int Ja = 5;
        public static int Jb = 1;
        public static int Jc = 7;
        public static int Jd = 1;
        public static int Jf = 4;
        public static int Jg = 39;
        public static int Jh = 2;
        public static int K;
        public static int K0 = 22;
        public static int K1 = 74;
        /**
         * 126, the last position of n0. The next name in the order, L2, is itself an array, so the
         * counting restarts at M2, whose default is 0.
         */
        public static int K2 = 126;
        public static int K3 = 8;
        public static int K4 = 5;
        public static int K5 = 21;
        public static int K6 = 9;
        public static int K7 = 61;
        public static int K8 = 3;
        public static int K9 = 1;
        public static int Ka = 6;
        public static int Kc = 8;
        public static int Kd = 2;
        public static int Ke;
        public static int Kf = 5;
        public static int Kg = 40;
        public static int Kh = 3;
        public static int L = 1;
        public static int L0 = 23;
        public static int L1 = 75;
        public static int L3 = 9;
        public static int L5 = 22;
        public static int L6 = 10;
        public static int L7 = 62;
        public static int L8 = 4;
        public static int L9 = 2;
        public static int La = 7;
        public static int Lb;
        public static int Ld = 3;
        public static int Le = 1;
        public static int Lf = 6;
        public static int Lg = 41;
        public static int Lh = 4;
        public static int M = 2;
        public static int M0 = 24;
        public static int M1 = 76;
        public static int M2;
        public static int M3 = 10;
        public static int M4;
        public static int M5 = 23;
        public static int M6 = 11;
        public static int M7 = 63;
        public static int M9 = 3;
        public static int Ma = 8;
        public static int Mc;
        public static int Md = 4;
        public static int Me = 2;
        public static int Mf = 7;
        public static int Mg = 42;
        public static int N = 3;
        public static int N0 = 25;
        public static int N1 = 77;
        public static int N2 = 1;
        public static int N3 = 11;
        public static int N4 = 1;
        public static int N5 = 24;
        public static int N6 = 12;
        public static int N7 = 64;
        public static int N8;
        public static int N9 = 4;
        public static int Na = 9;
        public static int Nb;
        public static int Nc = 1;
        public static int Nd = 5;
        public static int Ne = 3;
        public static int Nf = 8;
        public static int Ng = 43;
        public static int Nh;
        public static int O = 4;
        public static int O0 = 26;
        public static int O1 = 78;
        public static int O2 = 2;
        public static int O3 = 12;
        public static int O4 = 2;
        public static int O5 = 25;
        public static int O6 = 13;
        public static int O7 = 65;
        public static int O8 = 1;
        public static int O9 = 5;
        public static int Oa = 10;
        public static int Ob = 1;
        public static int Oc = 2;
        public static int Od = 6;
        public static int Oe = 4;
        public static int Of = 9;
        public static int Og = 44;
        public static int Oh = 1;
        public static int P = 5;
        public static int P0 = 27;
        public static int P1 = 79;
        public static int P2 = 3;
        public static int P4 = 3;
        public static int P5 = 26;
        public static int P6 = 14;
        public static int P7 = 66;
        public static int P9 = 6;
        public static int Pa = 11;
        public static int Pc = 3;
        public static int Pd = 7;
        public static int Pe = 5;
        public static int Pf = 10;
        public static int Pg = 45;
        public static int Ph = 2;
        public static int Q = 6;
        public static int Q0 = 28;
        public static int Q1 = 80;
        public static int Q2 = 4;
        public static int Q3;
        public static int Q4 = 4;
        public static int Q5 = 27;
        public static int Q6 = 15;
        public static int Q7 = 67;
        public static int Q8;
        public static int Q9 = 7;
        public static int Qa = 12;
        public static int Qb;
        public static int Qc = 4;
        public static int Qd = 8;
        public static int Qe = 6;
        public static int Qf = 11;
        public static int Qg = 46;
        public static int R0 = 29;
        public static int R1 = 81;
        public static int R3 = 1;
        public static int R4 = 5;
        public static int R5 = 28;
        public static int R6 = 16;
        public static int R7 = 68;
        public static int R8 = 1;
        public static int R9 = 8;
        public static int Ra = 13;
        public static int Rb = 1;
        public static int Rc = 5;
        public static int Rd = 9;
        public static int Re = 7;
        public static int Rf = 12;
        public static int Rg = 47;
        public static int Rh;
        /**
         * Default 0, the first position of R. R's 21 elements are numbered through Z (7), then a0
         * (8) up to m0 (20).
         */
        public static int S;
        public static int S0 = 30;
        public static int S1 = 82;
        public static int S2;
        public static int S3 = 2;
        public static int S4 = 6;
        public static int S5 = 29;
        public static int S6 = 17;
        public static int S7 = 69;
        public static int S8 = 2;
        public static int S9 = 9;
        public static int Sa = 14;
        public static int Sc = 6;
        public static int Sd = 10;
        public static int Se = 8;
        public static int Sf = 13;
        public static int Sg = 48;
        public static int T = 1;
        public static int T0 = 31;
        public static int T1 = 83;
        public static int T2 = 1;
        public static int T3 = 3;
        public static int T4 = 7;
        public static int T5 = 30;
        public static int T6 = 18;
        public static int T7 = 70;
        public static int T8 = 3;
        public static int T9 = 10;
        public static int Ta = 15;
        public static int Tb;
        public static int Tc = 7;
        public static int Td = 11;
        public static int Te = 9;
        public static int Tf = 14;
        public static int Tg = 49;
        public static int Th;
        public static int U = 2;
        public static int U0 = 32;
        public static int U1 = 84;
        public static int U2 = 2;
        public static int U3 = 4;
        public static int U4 = 8;
        public static int U5 = 31;
        public static int U6 = 19;
        public static int U7 = 71;
        public static int U8 = 4;
        public static int U9 = 11;
        public static int Ua = 16;
        public static int Ub = 1;
        public static int Uc = 8;
        public static int Ud = 12;
        public static int Ue = 10;
        public static int Uf = 15;
        public static int Uh = 1;
        public static int V = 3;
        public static int V0 = 33;
        public static int V1 = 85;
        public static int V2 = 3;
        public static int V3 = 5;
        public static int V4 = 9;
        public static int V5 = 32;
        public static int V6 = 20;
        public static int V7 = 72;
        public static int V8 = 5;
        public static int Va = 17;
        public static int Vb = 2;
        public static int Vc = 9;
        public static int Vd = 13;
        public static int Ve = 11;
        public static int Vg;
        public static int Vh = 2;
        public static int W = 4;
        public static int W0 = 34;
        public static int W1 = 86;
        public static int W2 = 4;
        public static int W3 = 6;
        public static int W4 = 10;
        public static int W5 = 33;
        public static int W6 = 21;
        public static int W7 = 73;
        public static int W8 = 6;
        public static int W9;
        public static int Wa = 18;
        public static int Wc = 10;
        public static int Wd = 14;
        public static int We = 12;
        public static int Wf;
        public static int Wg = 1;
        public static int X = 5;
        public static int X0 = 35;
        public static int X1 = 87;
        public static int X2 = 5;
        public static int X3 = 7;
        public static int X4 = 11;
        public static int X5 = 34;
        public static int X6 = 22;
        public static int X7 = 74;
        public static int X8 = 7;
        public static int X9 = 1;
        public static int Xa = 19;
        public static int Xb;
        public static int Xc = 11;
        public static int Xd = 15;
        public static int Xe = 13;
        public static int Xf = 1;
        public static int Y = 6;
        public static int Y0 = 36;
        public static int Y1 = 88;
        public static int Y2 = 6;
        public static int Y3 = 8;
        public static int Y4 = 12;
        public static int Y5 = 35;
        public static int Y6 = 23;
        public static int Y7 = 75;
        public static int Y8 = 8;
        public static int Yb = 1;
        public static int Yc = 12;
        public static int Yd = 16;
        public static int Yf = 2;
        public static int Yg;
        public static int Z = 7;
        public static int Z0 = 37;
        public static int Z1 = 89;
        public static int Z2 = 7;
        public static int Z3 = 9;
        public static int Z4 = 13;
        public static int Z5 = 36;
        public static int Z6 = 24;
        public static int Z7 = 76;
        public static int Z8 = 9;
        public static int Z9;
        public static int Za;
        public static int Zb = 2;
        public static int Zc = 13;
        public static int Ze;
        public static int Zf = 3;
        public static int Zg = 1;
        public static int a0 = 8;
        public static int a1 = 38;
        public static int a2 = 90;
        public static int a4 = 10;
        public static int a5 = 14;
        public static int a6 = 37;
        public static int a7 = 25;
        public static int a8 = 77;
        public static int a9 = 10;
        public static int ab = 1;
        public static int abstract4 = 3;
        public static int ac = 3;
        public static int ad = 14;
        public static int ae;
        public static int ag = 4;
        public static int ah = 2;
        /**
         * Together with c = 1, this default 0 numbers the two elements of a, 16842960 and
         * 16843161.
         */
        public static int b;
        public static int b0 = 9;
        public static int b1 = 39;
        public static int b2 = 91;
        public static int b3;
        public static int b4 = 11;
        public static int b5 = 15;
        public static int b6 = 38;
        public static int b7 = 26;
        public static int b8 = 78;
        public static int b9 = 11;
        public static int ba;
        public static int bc = 4;
        public static int bd = 15;
        public static int be = 1;
        public static int best = 4;
        public static int bf;
        public static int bg = 5;
        /**
         * Default 0; together with default2 = 1 it covers the two elements of throws3.
         */
        public static int boolean2;
        public static int c = 1;
        public static int c0 = 10;
        public static int c1 = 40;
        public static int c2 = 92;
        public static int c3 = 1;
        public static int c4 = 12;
        public static int c6 = 39;
        public static int c7 = 27;
        public static int c8 = 79;
        public static int c9 = 12;
        public static int ca = 1;
        public static int cb;
        public static int cc = 5;
        public static int cd = 16;
        public static int ce = 2;
        public static int cf = 1;
        public static int cg = 6;
        public static int ch;
        /**
         * Default 0, the one position of break1, whose single element is 16842931.
         */
        public static int class1;
        public static int continue5 = 4;
        public static int d0 = 11;
        public static int d1 = 41;
        public static int d2 = 93;
        public static int d3 = 2;
        public static int d4 = 13;
        public static int d5;
        public static int d6 = 40;
        public static int d7 = 28;
        public static int d9 = 13;
        public static int da = 2;
        public static int db = 1;
        public static int dd = 17;
        public static int de = 3;
        public static int default2 = 1;
        public static int df = 2;
        public static int dg = 7;
        public static int dh = 1;
        public static int e;
        public static int e0 = 12;
        public static int e1 = 42;
        public static int e2 = 94;
        public static int e3 = 3;
        public static int e4 = 14;
        public static int e5 = 1;
        public static int e6 = 41;
        public static int e7 = 29;
        public static int e8;
        public static int e9 = 14;
        public static int ea = 3;
        public static int eb = 2;
        public static int ec;
        public static int ed = 18;
        public static int ee = 4;
        public static int eg = 8;
        public static int eh = 2;
        public static int else4 = 24;
        public static int end4 = 6;
        public static int extends2 = 8;
        public static int f = 1;
        public static int f0 = 13;
        public static int f1 = 43;
        public static int f2 = 95;
        public static int f3 = 4;
        public static int f4 = 15;
        public static int f6 = 42;
        public static int f7 = 30;
        public static int f8 = 1;
        public static int f9 = 15;
        public static int fa = 4;
        public static int fb = 3;
        public static int fc = 1;
        public static int fd = 19;
        public static int fe = 5;
        public static int ff;
        public static int fg = 9;
        public static int fh = 3;
        /**
         * Default 0, the first of eight counters (finally1, package2, private3, abstract4,
         * continue5, strictfp6, volatile7, interface8) running 0 to 7 over extend1's eight
         * elements.
         */
        public static int finally1;
        public static int for1 = 20;
        public static int for3 = 11;
        public static int foreach = 12;
        public static int g = 2;
        public static int g0 = 14;
        public static int g1 = 44;
        public static int g2 = 96;
        public static int g3 = 5;
        public static int g4 = 16;
        public static int g5;
        public static int g6 = 43;
        public static int g7 = 31;
        public static int ga = 5;
        public static int gb = 4;
        public static int gc = 2;
        public static int gd = 20;
        public static int ge = 6;
        public static int gf = 1;
        public static int gg = 10;
        public static int gh = 4;
        public static int goto1 = 15;
        public static int goto30 = 25;
        public static int gun = 17;
        public static int h = 3;
        public static int h0 = 15;
        public static int h1 = 45;
        public static int h2 = 97;
        public static int h3 = 6;
        public static int h4 = 17;
        public static int h5 = 1;
        public static int h6 = 44;
        public static int h7 = 32;
        public static int h8;
        public static int h9;
        public static int ha = 6;
        public static int hb = 5;
        public static int hc = 3;
        public static int he = 7;
        public static int hf = 2;
        public static int hg = 11;
        public static int hh = 5;
        public static int i0 = 16;
        public static int i1 = 46;
        public static int i2 = 98;
        public static int i3 = 7;
        public static int i4 = 18;
        public static int i5 = 2;
        public static int i6 = 45;
        public static int i7 = 33;
        public static int i8 = 1;
        public static int ia = 7;
        public static int ib = 6;
        public static int ic = 4;
        public static int id;
        public static int ie = 8;
        /**
         * Its value, 3, fills the slot between hf = 2 and jf = 4 in the run that numbers ef's 25
         * elements.
         */
        public static int if__2 = 3;
        public static int if1 = 19;
        public static int if2 = 5;
        public static int ig = 12;
        public static int ih = 6;
        public static int implement = 7;
        public static int implements1 = 1;
        /**
         * Default 0, opening the run import2, native1, public1, return2, static3, switch1 (0 to 5)
         * over throw3's six elements.
         */
        public static int import2;
        public static int instanceof1 = 2;
        public static int int1 = 21;
        public static int interface8 = 7;
        public static int it1 = 10;
        public static int j;
        public static int j0 = 17;
        public static int j1 = 47;
        public static int j2 = 99;
        public static int j3 = 8;
        public static int j4 = 19;
        public static int j6 = 46;
        public static int j7 = 34;
        public static int j8 = 2;
        public static int j9;
        public static int ja = 8;
        public static int jb = 7;
        public static int jc = 5;
        public static int jd = 1;
        public static int je = 9;
        public static int jf = 4;
        public static int jg = 13;
        public static int jh = 7;
        public static int k = 1;
        public static int k0 = 18;
        public static int k1 = 48;
        public static int k2 = 100;
        public static int k3 = 9;
        public static int k4 = 20;
        public static int k5;
        public static int k6 = 47;
        public static int k7 = 35;
        public static int k8 = 3;
        public static int k9 = 1;
        public static int kb = 8;
        public static int kc = 6;
        public static int kd = 2;
        public static int kf = 5;
        public static int kg = 14;
        public static int kh = 8;
        public static int l = 2;
        public static int l0 = 19;
        public static int l1 = 49;
        public static int l2 = 101;
        public static int l3 = 10;
        public static int l4 = 21;
        public static int l5 = 1;
        public static int l6 = 48;
        public static int l7 = 36;
        public static int l8 = 4;
        public static int la;
        public static int lc = 7;
        public static int le;
        public static int lf = 6;
        public static int lg = 15;
        public static int lh = 9;
        public static int logictis = 5;
        public static int long1 = 26;
        public static int loop3 = 13;
        public static int m = 3;
        public static int m0 = 20;
        public static int m1 = 50;
        public static int m2 = 102;
        public static int m3 = 11;
        public static int m4 = 22;
        public static int m5 = 2;
        public static int m6 = 49;
        public static int m7 = 37;
        public static int m8 = 5;
        public static int m9;
        public static int ma = 1;
        public static int mb;
        public static int mc = 8;
        public static int md;
        public static int me = 1;
        public static int mf = 7;
        public static int mg = 16;
        public static int mh = 10;
        /**
         * 3, so StyleableIds.unname[mlgb] is unname[3], which holds 2130968776, the value of
         * AttrIds.z1.
         */
        public static int mlgb = 3;
        public static int mmp = 16;
        public static int n = 4;
        public static int n1 = 51;
        public static int n2 = 103;
        public static int n4 = 23;
        public static int n5 = 3;
        public static int n6 = 50;
        public static int n7 = 38;
        public static int n8 = 6;
        public static int n9 = 1;
        public static int na = 2;
        public static int native1 = 1;
        public static int nb = 1;
        public static int nc = 9;
        public static int new2 = 22;
        public static int nf = 8;
        public static int ng = 17;
        public static int nh = 11;
        public static int o = 5;
        /**
         * Default 0, the start of the run over n0. The run is exactly as long as n0: 127 values, 0
         * to 126.
         */
        public static int o0;
        public static int o1 = 52;
        public static int o2 = 104;
        public static int o3;
        public static int o4 = 24;
        public static int o6 = 51;
        public static int o7 = 39;
        public static int o9 = 2;
        public static int oa = 3;
        public static int ob = 2;
        public static int oc = 10;
        public static int od;
        public static int oe;
        public static int of = 9;
        public static int og = 18;
        public static int oh = 12;
        public static int or1 = 4;
        public static int overides1 = 9;
        public static int p = 6;
        public static int p0 = 1;
        public static int p1 = 53;
        public static int p2 = 105;
        public static int p3 = 1;
        public static int p4 = 25;
        public static int p5;
        public static int p6 = 52;
        public static int p7 = 40;
        public static int p8;
        public static int p9 = 3;
        public static int package2 = 1;
        public static int pb = 3;
        public static int pc = 11;
        public static int pd = 1;
        public static int pe = 1;
        public static int pf = 10;
        public static int pg = 19;
        public static int ph = 13;
        public static int private3 = 2;
        public static int public1 = 2;
        public static int q = 7;
        public static int q0 = 2;
        public static int q1 = 54;
        public static int q2 = 106;
        public static int q3 = 2;
        public static int q4 = 26;
        public static int q5 = 1;
        public static int q6 = 53;
        public static int q7 = 41;
        public static int q8 = 1;
        public static int q9 = 4;
        public static int qa;
        public static int qb = 4;
        public static int qc = 12;
        public static int qe = 2;
        public static int qf = 11;
        public static int qg = 20;
        public static int qh = 14;
        public static int r0 = 3;
        public static int r1 = 55;
        public static int r2 = 107;
        public static int r3 = 3;
        public static int r4 = 27;
        public static int r5 = 2;
        public static int r6 = 54;
        public static int r7 = 42;
        public static int r8 = 2;
        public static int r9 = 5;
        public static int ra = 1;
        public static int rb = 5;
        public static int rc = 13;
        public static int rd;
        public static int re = 3;
        public static int return2 = 3;
        public static int rf = 12;
        public static int rg = 21;
        public static int rh = 15;
        public static int s;
        public static int s0 = 4;
        public static int s1 = 56;
        public static int s2 = 108;
        public static int s3 = 4;
        public static int s4 = 28;
        public static int s5 = 3;
        public static int s6 = 55;
        public static int s7 = 43;
        public static int s8 = 3;
        public static int s9 = 6;
        public static int sb = 6;
        public static int sc = 14;
        public static int sd = 1;
        public static int se = 4;
        public static int sf = 13;
        public static int sg = 22;
        public static int sh = 16;
        /**
         * Default 0, the one position of final2, whose single element is 16843071.
         */
        public static int short2;
        public static int static3 = 4;
        public static int strictfp6 = 5;
        public static int sub30 = 1;
        public static int switch1 = 5;
        public static int synchronized2 = 3;
        public static int t = 1;
        public static int t0 = 5;
        public static int t1 = 57;
        public static int t2 = 109;
        public static int t3 = 5;
        public static int t4 = 29;
        public static int t5 = 4;
        public static int t6 = 56;
        public static int t7 = 44;
        public static int t8 = 4;
        public static int ta;
        public static int tb = 7;
        public static int tc = 15;
        public static int td = 2;
        public static int te = 5;
        public static int tf = 14;
        public static int tg = 23;
        public static int th = 17;
        public static int this3 = 2;
        public static int this9 = 27;
        /**
         * Default 0. transient0 through logictis count protected9's six elements, 0 to 5. Be (0)
         * through Ge (5) count Ae's identical six elements in the same way.
         */
        public static int transient0;
        public static int try3 = 23;
        public static int u = 2;
        public static int u0 = 6;
        public static int u1 = 58;
        public static int u2 = 110;
        public static int u3 = 6;
        public static int u4 = 30;
        public static int u5 = 5;
        public static int u6 = 57;
        public static int u7 = 45;
        public static int u8 = 5;
        public static int u9;
        public static int ua = 1;
        public static int ub = 8;
        public static int uc = 16;
        public static int ud = 3;
        public static int uf = 15;
        public static int ug = 24;
        public static int uh = 18;
        public static int v = 3;
        public static int v0 = 7;
        public static int v1 = 59;
        public static int v2 = 111;
        public static int v3 = 7;
        public static int v4 = 31;
        public static int v5 = 6;
        public static int v6 = 58;
        public static int v7 = 46;
        public static int v8 = 6;
        public static int v9 = 1;
        public static int va = 2;
        /**
         * Default 0, the first position of unname. The run climbs through sub30 (1), this3 (2) and
         * mlgb (3), and on to void1 (28).
         */
        public static int var1;
        public static int vb = 9;
        public static int vc = 17;
        public static int vd = 4;
        public static int ve;
        public static int vf = 16;
        public static int vg = 25;
        public static int vh = 19;
        /**
         * 28, the last of unname's 29 positions; break1, the next name in the order, is an array.
         */
        public static int void1 = 28;
        public static int volatile7 = 6;
        public static int w0 = 8;
        public static int w1 = 60;
        public static int w2 = 112;
        public static int w3 = 8;
        public static int w4 = 32;
        public static int w5 = 7;
        public static int w6 = 59;
        public static int w7 = 47;
        public static int w8 = 7;
        public static int w9 = 2;
        public static int wa = 3;
        public static int wc = 18;
        public static int wd = 5;
        public static int we = 1;
        public static int wf = 17;
        public static int wg = 26;
        public static int wh = 20;
        public static int while4 = 14;
        public static int wocao = 18;
        public static int x;
        public static int x0 = 9;
        public static int x1 = 61;
        public static int x2 = 113;
        public static int x3 = 9;
        public static int x4 = 33;
        public static int x5 = 8;
        public static int x7 = 48;
        public static int x9 = 3;
        public static int xb;
        public static int xc = 19;
        public static int xd = 6;
        public static int xe = 2;
        public static int xf = 18;
        public static int xg = 27;
        public static int xh = 21;
        public static int y = 1;
        public static int y0 = 10;
        public static int y1 = 62;
        public static int y2 = 114;
        public static int y3 = 10;
        public static int y4 = 34;
        public static int y5 = 9;
        public static int y6;
        public static int y7 = 49;
        public static int y8;
        public static int y9 = 4;
        public static int ya;
        public static int yb = 1;
        public static int yc = 20;
        public static int yd = 7;
        public static int ye = 3;
        public static int yf = 19;
        public static int yg = 28;
        public static int yh = 22;
        public static int z0 = 11;
        public static int z1 = 63;
        public static int z2 = 115;
        public static int z4 = 35;
        public static int z5 = 10;
        public static int z6 = 1;
        public static int z7 = 50;
        public static int z8 = 1;
        public static int z9 = 5;
        public static int za = 1;
        public static int zb = 2;
        public static int zc = 21;
        public static int zd = 8;
        public static int ze = 4;
        public static int zf = 20;
        public static int zg = 29;
        public static int zh = 23;
        /**
         * 29 ascending values, each matching an AttrIds field: synchronized2, e, f, z1, A1, B1,
         * C1, D1, E1, e2, n2, o2, I2, Q3, W3, c4, d4, f4, p4, C4, y6, e7, x7, B7, C7, N8, Q8, ka
         * and ua. The array object is shared by every reader, so writing an element changes it for
         * all of them.
         */
        public static int[] unname = {2130968638, 2130968645, 2130968646, 2130968776, 2130968777, 2130968778,
                2130968779, 2130968780, 2130968781, 2130968807, 2130968816, 2130968817, 2130968844, 2130968909,
                2130968915, 2130968921, 2130968922, 2130968924, 2130968935, 2130968948, 2130969072, 2130969106,
                2130969127, 2130969131, 2130969132, 2130969220, 2130969223, 2130969296, 2130969306};
        /**
         * Holds one number, 16842931, which lies below every holder band; the same number also
         * opens g8 and ka.
         */
        public static int[] break1 = {16842931};
        public static int[] final2 = {16843071};
        /**
         * Has zero elements and no counter run: the next name in the order, throw3, is another
         * array.
         */
        public static int[] super3 = new int[0];
        /**
         * Six AttrIds values: synchronized2, e, T0, Q3, Q8 and ua. All but T0 also appear in
         * unname.
         */
        public static int[] throw3 = {2130968638, 2130968645, 2130968744, 2130968909, 2130969223, 2130969306};
        /**
         * AttrIds.c3 and AttrIds.q4, numbered 0 and 1 by boolean2 and default2.
         */
        public static int[] throws3 = {2130968864, 2130968936};
        /**
         * One small number, then AttrIds V, W, n6, o6, b7, f8 and h8.
         */
        public static int[] extend1 = {16842994, 2130968691, 2130968692, 2130969061, 2130969062, 2130969103, 2130969184,
                2130969187};
        /**
         * Holds the same six numbers, in the same order, as Ae, but the two fields hold separate
         * array objects, so a write to one leaves the other unchanged.
         */
        public static int[] protected9 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static int[] a = {16842960, 16843161};
        public static int[] d = {16843161, 16843849, 16843850, 16843851};
        public static int[] i = {16842964, 16843919, 16844096, 2130968844, 2130968865, 2130969053, 2130969054,
                2130969214};
        public static int[] r = {2130969208, 2130969209, 2130969211, 2130969212};
        public static int[] w = {2130969049, 2130969050};
        public static int[] z = {16843033, 2130969199, 2130969294, 2130969295};
        public static int[] E = {16843074, 2130969291, 2130969292, 2130969293};
        /**
         * Seven numbers, all below 2130706432; K through Q count them 0 to 6.
         */
        public static int[] J = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        /**
         * 21 elements: one number below the bands, then AttrIds values from volatile7 (2130968632)
         * to X9 (2130969283).
         */
        public static int[] R = {16842804, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968828,
                2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835, 2130968836, 2130968887,
                2130968892, 2130968901, 2130968967, 2130969055, 2130969255, 2130969283};
        /**
         * 127 elements, the longest array here: two small numbers, then 125 AttrIds values, ending
         * with Ja through Sa (2130969340 to 2130969349).
         */
        public static int[] n0 = {16842839, 16842926, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
                2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
                2130968611, 2130968612, 2130968613, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621,
                2130968631, 2130968666, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968693,
                2130968694, 2130968709, 2130968716, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754,
                2130968755, 2130968756, 2130968763, 2130968764, 2130968770, 2130968788, 2130968813, 2130968814,
                2130968815, 2130968822, 2130968824, 2130968838, 2130968839, 2130968841, 2130968842, 2130968843,
                2130968921, 2130968933, 2130969057, 2130969058, 2130969059, 2130969060, 2130969063, 2130969064,
                2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969116,
                2130969117, 2130969118, 2130969126, 2130969128, 2130969136, 2130969138, 2130969139, 2130969140,
                2130969167, 2130969168, 2130969169, 2130969170, 2130969195, 2130969196, 2130969227, 2130969266,
                2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969279,
                2130969280, 2130969308, 2130969309, 2130969310, 2130969311, 2130969319, 2130969340, 2130969341,
                2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349};
        /**
         * AttrIds best, i, k, W6 and g7, counted by M2 (0) through Q2 (4).
         */
        public static int[] L2 = {2130968639, 2130968649, 2130968651, 2130969096, 2130969109};
        public static int[] R2 = {2130968647, 2130968844, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879,
                2130968916};
        public static int[] a3 = {2130968647, 2130968844, 2130968940, 2130968943, 2130968945, 2130968946, 2130968949,
                2130968961, 2130968962, 2130968963, 2130968966, 2130969101};
        public static int[] n3 = {16843840, 2130968647, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662,
                2130968663, 2130968664, 2130969171, 2130969174};
        public static int[] z3 = {2130968624};
        public static int[] B3 = {16843071, 16843072, 2130968700, 2130968701, 2130968702, 2130968704, 2130968705,
                2130968706, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786};
        /**
         * 40 elements: six small numbers, then 34 AttrIds values, counted by Q3 (0) through D4
         * (39).
         */
        public static int[] P3 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968712, 2130968713,
                2130968715, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724,
                2130968725, 2130968726, 2130968727, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737,
                2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968857, 2130968914,
                2130968925, 2130968929, 2130969149, 2130969171, 2130969174, 2130969182, 2130969281, 2130969284};
        /**
         * Six elements counted by F4 (0) through K4 (5).
         */
        public static int[] E4 = {2130968711, 2130968728, 2130968729, 2130968730, 2130969188, 2130969189};
        public static int[] L4 = {2130968747, 2130968748, 2130968787, 2130968866, 2130968867, 2130968868, 2130968869,
                2130968870, 2130968871, 2130968872, 2130969153, 2130969155, 2130969215, 2130969296, 2130969297,
                2130969307};
        public static int[] c5 = {2130968975, 2130968976};
        public static int[] f5 = {16843173, 16843551, 2130968625};
        public static int[] j5 = {16843015, 2130968689, 2130968696, 2130968697};
        /**
         * 60 elements, numbered by p5 (0) through w6 (59). Its AttrIds part almost matches A6's:
         * o5 has 2130968772 (v1) and 2130969046 (c6), which A6 lacks, while A6 carries 22 more
         * small numbers.
         */
        public static int[] o5 = {16842948, 16843039, 16843040, 16843071, 16843072, 2130968653, 2130968654, 2130968708,
                2130968772, 2130968773, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
                2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
                2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998,
                2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006,
                2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
                2130969015, 2130969016, 2130969017, 2130969019, 2130969020, 2130969026, 2130969027, 2130969028,
                2130969029, 2130969030, 2130969031, 2130969046};
        public static int[] x6 = {2130968774, 2130968847};
        /**
         * 80 elements, 27 small numbers followed by 53 AttrIds values.
         */
        public static int[] A6 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968653,
                2130968654, 2130968708, 2130968773, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981,
                2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989,
                2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997,
                2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
                2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
                2130969014, 2130969015, 2130969016, 2130969017, 2130969019, 2130969020, 2130969026, 2130969027,
                2130969028, 2130969029, 2130969030, 2130969031};
        public static int[] d8 = {2130968965, 2130969213};
        public static int[] g8 = {16842931, 2130968971, 2130968972, 2130968974, 2130969018, 2130969033, 2130969034};
        /**
         * Begins with AttrIds abstract4 and continue5 and ends with ba's 2130969287.
         */
        public static int[] o8 = {2130968629, 2130968630, 2130968652, 2130968749, 2130968832, 2130968905, 2130969194,
                2130969287};
        public static int[] x8 = {2130968576, 2130968577, 2130968579, 2130968637, 2130968840, 2130968848, 2130969192,
                2130969197};
        public static int[] G8 = {2130968844, 2130968873, 2130968914, 2130969182, 2130969186};
        public static int[] M8 = {2130968655, 2130968656};
        public static int[] P8 = {2130968647, 2130968648, 2130968665, 2130968844, 2130968857, 2130968880, 2130968881,
                2130968914, 2130968923, 2130969098, 2130969130, 2130969149, 2130969171, 2130969174, 2130969182,
                2130969317};
        /**
         * Single element 2130968655, AttrIds.o, counted by h9 (0); M8 holds the same value plus
         * p's 2130968656.
         */
        public static int[] g9 = {2130968655};
        public static int[] i9 = {2130968957, 2130969056};
        public static int[] l9 = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
        public static int[] t9 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901,
                2130968902, 2130969316};
        public static int[] E9 = {16843017, 16843264, 2130968904};
        public static int[] I9 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static int[] V9 = {16843173, 16844052};
        public static int[] Y9 = {16842948};
        public static int[] aa = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968817, 2130968823, 2130969100,
                2130969181};
        public static int[] ka = {16842931, 16842996, 16842997, 16843137};
        public static int[] pa = {16843436, 16843437};
        /**
         * logictis, a, b and c, counted by ta (0), ua (1), va (2) and wa (3).
         */
        public static int[] sa = {2130968640, 2130968641, 2130968642, 2130968643};
        public static int[] xa = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078};
        public static int[] Da = {16843191, 16843192, 16843193, 16843194, 16843237, 2130968647, 2130968648, 2130968795,
                2130968844, 2130968924, 2130968926, 2130968927, 2130968928, 2130968930, 2130968931, 2130969149,
                2130969171, 2130969174, 2130969216, 2130969217};
        public static int[] Ya = {2130968710, 2130969189};
        public static int[] bb = {16843277, 2130968808, 2130968809, 2130968810, 2130968811, 2130969137, 2130969350,
                2130969351, 2130969352};
        public static int[] lb = {16843191, 16843192, 16843193, 16843194, 2130968941, 2130968950, 2130968951,
                2130968958, 2130968959, 2130968963};
        public static int[] wb = {16843237, 2130968703, 2130968712, 2130968714, 2130969149, 2130969171, 2130969174,
                2130969210, 2130969216, 2130969217};
        public static int[] Hb = {2130968696, 2130969318};
        /**
         * The same single value as Ye, AttrIds.Ga, held in a separate array object; Lb, at its
         * default 0, counts it.
         */
        public static int[] Kb = {2130969318};
        public static int[] Mb = {2130969171, 2130969174};
        public static int[] Pb = {16844159, 2130969055};
        /**
         * Pb's two numbers with 16842804 placed in front, so 2130969055 sits at position 1 in Pb
         * but at position 2 in Sb. Tb = 0, Ub = 1 and Vb = 2 count Sb; Qb = 0 and Rb = 1 count Pb.
         */
        public static int[] Sb = {16842804, 16844159, 2130969055};
        public static int[] Wb = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static int[] dc = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                16843234, 16843235, 16843236, 16843237, 16843375, 2130968594, 2130968614, 2130968616, 2130968626,
                2130968775, 2130968930, 2130968931, 2130969110, 2130969177, 2130969312};
        public static int[] Bc = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969129,
                2130969218};
        public static int[] Lc = {16842964, 16842973, 16843039, 2130968844, 2130968907, 2130968940, 2130968942,
                2130968944, 2130968945, 2130968946, 2130968947, 2130968950, 2130968951, 2130968952, 2130968953,
                2130968954, 2130968955, 2130968956, 2130968960, 2130968963, 2130969101};
        public static int[] hd = {16843126, 16843465, 2130969111};
        public static int[] ld = {2130969207};
        public static int[] nd = {2130969112, 2130969115};
        public static int[] qd = {16842948, 16842987, 16842993, 2130968882, 2130968883, 2130968884, 2130968885,
                2130968886, 2130968969, 2130969148, 2130969193, 2130969200};
        public static int[] Dd = {2130968937};
        public static int[] Fd = {2130968661};
        public static int[] Hd = {16842970, 16843039, 16843296, 16843364, 2130968737, 2130968771, 2130968812,
                2130968906, 2130968932, 2130968968, 2130969133, 2130969134, 2130969165, 2130969166, 2130969219,
                2130969224, 2130969320};
        public static int[] Zd = {2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968796, 2130968797,
                2130968798, 2130968799, 2130968800};
        public static int[] ke = {2130969190, 2130969191};
        public static int[] ne = {16843039, 2130968615, 2130968627, 2130968644, 2130968844, 2130969094};
        public static int[] ue = {16842930, 16843126, 16843131, 16843362, 2130969127};
        public static int[] Ae = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static int[] He = {16843161};
        public static int[] Je = {16843044, 16843045, 16843074, 2130969183, 2130969198, 2130969225, 2130969226,
                2130969228, 2130969288, 2130969289, 2130969290, 2130969313, 2130969314, 2130969315};
        public static int[] Ye = {2130969318};
        public static int[] af = {16842754, 16842994, 16843087};
        /**
         * 25 elements, from W8 (2130969229) through v9 (2130969254), skipping only s9
         * (2130969251); counted by ff (0) up to Df (24).
         */
        public static int[] ef = {2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
                2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
                2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969252,
                2130969253, 2130969254};
        public static int[] Ef = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130968892, 2130968901, 2130969255, 2130969283};
        /**
         * 50 elements, counted by Wf (0) through Tg (49).
         */
        public static int[] Vf = {16842906, 16843088, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
                2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968801, 2130968802, 2130968803,
                2130968804, 2130968805, 2130968806, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853,
                2130968854, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968910,
                2130968911, 2130968912, 2130968913, 2130968917, 2130968918, 2130968919, 2130968920, 2130969119,
                2130969120, 2130969121, 2130969122, 2130969123, 2130969171, 2130969174, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206};
        public static int[] Ug = {2130968578, 2130968580};
        public static int[] Xg = {16842804, 2130968855, 2130968856};
        /**
         * 30 elements, counted by ch (0) through Fh (29).
         */
        public static int[] bh = {16842927, 16843072, 2130968690, 2130968745, 2130968746, 2130968776, 2130968777,
                2130968778, 2130968779, 2130968780, 2130968781, 2130969072, 2130969073, 2130969095, 2130969101,
                2130969104, 2130969105, 2130969127, 2130969220, 2130969221, 2130969222, 2130969296, 2130969298,
                2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305};
        public static int[] Gh = {16842752, 16842970, 2130969113, 2130969114, 2130969285};
        public static int[] Mh = {16842964, 2130968647, 2130968648};
        public static int[] Qh = {16842948};
        /**
         * The last array; its three elements are counted by Th (0), Uh (1) and Vh (2).
         */
        public static int[] Sh = {16842960, 16842994, 16842995};

        private StyleableIds() {
        }
    }

    /**
     * Five values from 2132017153 to 2132017158, in band 20. No holder uses band 19, and no field
     * here takes 2132017154.
     */
    public static final class XmlFileIds {

        public static int mlgb = 2132017158;
        public static int sub30 = 2132017156;
        public static int this3 = 2132017157;
        public static int unname = 2132017153;
        public static int var1 = 2132017155;

        private XmlFileIds() {
        }
    }

}
