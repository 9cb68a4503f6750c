/*
 * Groups integer identifiers into fourteen nested holder classes. Thirteen of them, IdBlockA to
 * IdBlockM, hold only int fields, and IdBlockN also holds int arrays. Nothing here computes: every
 * value is a literal assigned during static initialization. In IdBlockA through IdBlockM each
 * block's values share one upper 16-bit prefix, from 0x7f01 in IdBlockA to 0x7f12 in IdBlockM, and
 * differ only in the low 16 bits. IdBlockN mixes small ints from 0 to 0x7e with arrays whose
 * entries include many values equal to IdBlockB fields. Every field is public, static and not
 * final, so all readers share one mutable copy of each value.
 */
package res;

/**
 * The outer class declares no fields or methods of its own and only scopes the nested blocks.
 * Because it is final and its sole constructor is private, no other class can extend it or create
 * an instance. Each nested block is a separate static class. Reading IdBlockA.end4 initializes
 * IdBlockA alone and leaves IdBlockN and the others uninitialized until one of their own fields is
 * first read.
 */
public final class ResourceIds {
    /**
     * Being private, this constructor rules out new ResourceIds() from any other class. The outer
     * class has no instance state, so an instance would carry nothing. The nested classes need no
     * outer instance because they are declared static.
     */
    private ResourceIds() {
    }

    /**
     * Holds 24 distinct values from 0x7f010000 to 0x7f010019 that all share the prefix 0x7f01.
     * Only 0x7f01000c and 0x7f01000d in that span go unused. Fields are declared in name order,
     * not value order: unname, with the lowest value, sits near the end of the list. Every
     * initializer is a standalone literal that refers to no other field, so reordering or
     * inserting declarations cannot change any value.
     */
    public static final class IdBlockA {
        /**
         * The same field names recur across blocks with unrelated values. For example, end4 is
         * 0x7f010007 here, 0x7f04000c in IdBlockB and 6 in IdBlockN, so always qualify the block
         * name. If two blocks are both static-imported on demand, an unqualified end4 is an
         * ambiguous reference, and the compiler rejects it at the point of use.
         */
        public static int end4 = 0x7f010007;
        /**
         * Because these fields are not final, they are not compile-time constants. javac therefore
         * reads them at run time instead of inlining 0x7f010009 into callers, and the first such
         * read triggers this block's static initialization. For the same reason, a field like this
         * one cannot appear as a case label in a switch statement. A caller that needs to branch
         * on it must use if and else comparisons.
         */
        public static int extends2 = 0x7f010009;
        public static int for1 = 0x7f010017;
        public static int for3 = 0x7f01000e;
        public static int foreach = 0x7f01000f;
        public static int goto1 = 0x7f010012;
        public static int gun = 0x7f010014;
        public static int if1 = 0x7f010016;
        public static int if2 = 0x7f010006;
        public static int implement = 0x7f010008;
        public static int int1 = 0x7f010018;
        public static int it1 = 0x7f01000b;
        public static int loop3 = 0x7f010010;
        /**
         * A field named mlgb appears in every block except IdBlockC and IdBlockK. Its value is
         * 0x7f010004 here, 0x7f0a0015 in IdBlockH and plain 3 in IdBlockN. The low halves
         * therefore do not line up from block to block for this name, and one block's value cannot
         * be derived from another's.
         */
        public static int mlgb = 0x7f010004;
        public static int mmp = 0x7f010013;
        public static int new2 = 0x7f010019;
        public static int or1 = 0x7f010005;
        public static int overides1 = 0x7f01000a;
        public static int sub30 = 0x7f010002;
        public static int this3 = 0x7f010003;
        /**
         * Every block, IdBlockC and IdBlockK included, declares a member named unname. Here it
         * holds the block's lowest value, 0x7f010000. In IdBlockN the member with this name is an
         * int array rather than an int. An expression copied between blocks can therefore change
         * type and fail to compile, or, in an untyped context, behave differently.
         */
        public static int unname = 0x7f010000;
        /**
         * In every block that declares both unname and var1 as ints, var1 is exactly one more than
         * unname. Here 0x7f010001 follows 0x7f010000, and in IdBlockE 0x7f070005 follows
         * 0x7f070004. The pair stays adjacent even where unname does not start at a low half of
         * zero, as in IdBlockL, where 0x7f110003 is followed by 0x7f110004.
         */
        public static int var1 = 0x7f010001;
        public static int while4 = 0x7f010011;
        public static int wocao = 0x7f010015;

        /**
         * Like the outer constructor, this private no-argument constructor keeps other classes
         * from instantiating the block. Every member is static, so access always goes through the
         * class name, as in IdBlockA.var1. The same pattern closes each of the following blocks.
         */
        private IdBlockA() {
        }
    }

    /**
     * This is the largest int block. Its values run from 0x7f040005 (unname) up to 0x7f040312
     * (A3), and all share the prefix 0x7f04. Names are sorted with uppercase first: A, A0 through
     * Z2, then a through z3, with the longer names mixed among them alphabetically. Many of these
     * values reappear as literal elements of IdBlockN's arrays. Those arrays hold their own copies
     * of the numbers, not references to these fields, so reassigning a field here leaves the
     * matching array element unchanged.
     */
    public static final class IdBlockB {
        /**
         * 0x7f0400c7 reappears among the later elements of IdBlockN.h4, after that array's
         * thirteen 0x0101 entries. IdBlockB.A is an int, while IdBlockN.A is an unrelated int
         * array that does not contain this value, so the shared name is a coincidence of spelling.
         */
        public static int A = 0x7f0400c7;
        public static int A0 = 0x7f040159;
        public static int A1 = 0x7f04021d;
        public static int A2 = 0x7f0402bf;
        /**
         * At 0x7f040312, A3 is the highest value in this block. It also appears as the last and
         * largest element of IdBlockN.j7, which keeps that array in ascending order.
         */
        public static int A3 = 0x7f040312;
        /**
         * The value 0x7f0400c8 begins a run of six consecutive values from B through G, ending at
         * 0x7f0400cd. All six appear, in the same order, both in IdBlockN.unname and in
         * IdBlockN.l6.
         */
        public static int B = 0x7f0400c8;
        public static int B0 = 0x7f04015a;
        public static int B1 = 0x7f04021e;
        public static int B2 = 0x7f0402c0;
        public static int C = 0x7f0400c9;
        public static int C0 = 0x7f04015c;
        public static int C1 = 0x7f040226;
        public static int C2 = 0x7f0402c3;
        public static int D = 0x7f0400ca;
        public static int D0 = 0x7f040162;
        public static int D1 = 0x7f040227;
        public static int D2 = 0x7f0402c5;
        public static int E = 0x7f0400cb;
        public static int E0 = 0x7f040163;
        public static int E1 = 0x7f040228;
        public static int E2 = 0x7f0402c7;
        public static int F = 0x7f0400cc;
        public static int F0 = 0x7f040164;
        public static int F1 = 0x7f040229;
        public static int F2 = 0x7f0402c8;
        public static int G = 0x7f0400cd;
        public static int G0 = 0x7f040165;
        public static int G1 = 0x7f04022b;
        public static int G2 = 0x7f0402c9;
        public static int H = 0x7f0400d4;
        public static int H0 = 0x7f040167;
        public static int H1 = 0x7f04022c;
        public static int H2 = 0x7f0402ca;
        public static int I = 0x7f0400d5;
        public static int I0 = 0x7f040168;
        public static int I1 = 0x7f04022d;
        public static int I2 = 0x7f0402cb;
        /**
         * The value 0x7f0400e7 appears in IdBlockN.unname between the entry equal to G
         * (0x7f0400cd) and the one equal to O (0x7f0400f0). That array keeps ascending numeric
         * order rather than name order.
         */
        public static int J = 0x7f0400e7;
        public static int J0 = 0x7f04016a;
        public static int J1 = 0x7f04022e;
        public static int J2 = 0x7f0402cc;
        public static int K = 0x7f0400ec;
        public static int K0 = 0x7f040174;
        public static int K1 = 0x7f040230;
        public static int K2 = 0x7f0402cd;
        public static int L = 0x7f0400ed;
        public static int L0 = 0x7f040185;
        public static int L1 = 0x7f040232;
        public static int L2 = 0x7f0402ce;
        public static int M = 0x7f0400ee;
        public static int M0 = 0x7f040187;
        public static int M1 = 0x7f040233;
        public static int M2 = 0x7f0402cf;
        public static int N = 0x7f0400ef;
        public static int N0 = 0x7f040188;
        public static int N1 = 0x7f040234;
        public static int N2 = 0x7f0402d0;
        public static int O = 0x7f0400f0;
        public static int O0 = 0x7f04018b;
        public static int O1 = 0x7f04024d;
        public static int O2 = 0x7f0402d2;
        public static int P = 0x7f0400f1;
        public static int P0 = 0x7f04018c;
        public static int P1 = 0x7f04024e;
        public static int P2 = 0x7f0402d3;
        public static int Q = 0x7f0400f6;
        public static int Q0 = 0x7f04018e;
        public static int Q1 = 0x7f04024f;
        public static int Q2 = 0x7f0402d4;
        public static int R = 0x7f0400f7;
        public static int R0 = 0x7f0401ba;
        public static int R1 = 0x7f040250;
        public static int R2 = 0x7f0402d5;
        public static int S = 0x7f0400f8;
        public static int S0 = 0x7f0401c9;
        public static int S1 = 0x7f040251;
        public static int S2 = 0x7f0402d6;
        public static int T = 0x7f0400fc;
        public static int T0 = 0x7f0401ca;
        public static int T1 = 0x7f040252;
        public static int T2 = 0x7f0402d7;
        public static int U = 0x7f0400fd;
        public static int U0 = 0x7f0401df;
        public static int U1 = 0x7f040259;
        public static int U2 = 0x7f0402d8;
        public static int V = 0x7f0400fe;
        public static int V0 = 0x7f0401e1;
        public static int V1 = 0x7f04025d;
        public static int V2 = 0x7f0402d9;
        public static int W = 0x7f0400ff;
        public static int W0 = 0x7f0401e2;
        public static int W1 = 0x7f04025f;
        public static int W2 = 0x7f0402da;
        public static int X = 0x7f040100;
        public static int X0 = 0x7f0401e3;
        public static int X1 = 0x7f040260;
        public static int X2 = 0x7f0402dc;
        public static int Y = 0x7f040101;
        public static int Y0 = 0x7f0401e4;
        public static int Y1 = 0x7f040263;
        public static int Y2 = 0x7f0402dd;
        public static int Z = 0x7f040102;
        public static int Z0 = 0x7f0401e5;
        public static int Z1 = 0x7f04026a;
        public static int Z2 = 0x7f0402de;
        public static int a = 0x7f040071;
        public static int a0 = 0x7f040103;
        public static int a1 = 0x7f0401e6;
        public static int a2 = 0x7f04026b;
        public static int a3 = 0x7f0402df;
        /**
         * The value 0x7f04003e is the first element of both IdBlockN.unname and IdBlockN.throw3.
         * In both arrays it is the smallest entry, since neither array holds any 0x0101 value.
         */
        public static int abstract4 = 0x7f04003e;
        public static int b = 0x7f040072;
        public static int b0 = 0x7f040104;
        public static int b1 = 0x7f0401e7;
        public static int b2 = 0x7f04026c;
        public static int b3 = 0x7f0402e0;
        public static int best = 0x7f04006f;
        /**
         * The value 0x7f040037 sits in IdBlockN.W after the run 0x7f040029 to 0x7f04002d and
         * before 0x7f04005a, in keeping with that array's ascending order.
         */
        public static int boolean2 = 0x7f040037;
        public static int break1 = 0x7f040025;
        public static int c = 0x7f040073;
        public static int c0 = 0x7f040105;
        public static int c1 = 0x7f0401e8;
        public static int c2 = 0x7f04026e;
        public static int c3 = 0x7f0402e1;
        public static int class1 = 0x7f040026;
        /**
         * The value 0x7f040045 is the second element of both IdBlockN.unname and IdBlockN.throw3,
         * directly after the value of abstract4.
         */
        public static int continue5 = 0x7f040045;
        public static int d = 0x7f040074;
        public static int d0 = 0x7f040106;
        public static int d1 = 0x7f0401e9;
        public static int d2 = 0x7f04026f;
        public static int d3 = 0x7f0402e2;
        public static int default2 = 0x7f040038;
        public static int e = 0x7f040075;
        public static int e0 = 0x7f040107;
        public static int e1 = 0x7f0401ea;
        public static int e2 = 0x7f040277;
        public static int e3 = 0x7f0402e3;
        public static int else4 = 0x7f04001f;
        /**
         * Compare the same name in IdBlockA. There end4 is 0x7f010007, while here it is
         * 0x7f04000c, so the low halves differ as well as the prefixes. The value 0x7f04000c is
         * also one element of IdBlockN.W.
         */
        public static int end4 = 0x7f04000c;
        public static int extend1 = 0x7f040039;
        public static int extends2 = 0x7f04000e;
        public static int f = 0x7f040076;
        public static int f0 = 0x7f040109;
        public static int f1 = 0x7f0401eb;
        public static int f2 = 0x7f04027d;
        public static int f3 = 0x7f0402e4;
        public static int final2 = 0x7f040028;
        public static int finally1 = 0x7f04003a;
        public static int for1 = 0x7f04001b;
        public static int for3 = 0x7f040011;
        public static int foreach = 0x7f040012;
        public static int g = 0x7f040078;
        public static int g0 = 0x7f04010a;
        public static int g1 = 0x7f0401ec;
        public static int g2 = 0x7f040282;
        public static int g3 = 0x7f0402e7;
        public static int goto1 = 0x7f040015;
        public static int goto30 = 0x7f040020;
        public static int gun = 0x7f040018;
        public static int h = 0x7f040079;
        public static int h0 = 0x7f04010b;
        public static int h1 = 0x7f0401ed;
        public static int h2 = 0x7f040283;
        public static int h3 = 0x7f0402e8;
        public static int i = 0x7f040085;
        public static int i0 = 0x7f04010c;
        public static int i1 = 0x7f0401ee;
        public static int i2 = 0x7f040284;
        public static int i3 = 0x7f0402fc;
        public static int if1 = 0x7f04001a;
        public static int if2 = 0x7f04000b;
        public static int implement = 0x7f04000d;
        public static int implements1 = 0x7f04006c;
        public static int import2 = 0x7f04002c;
        public static int instanceof1 = 0x7f04006d;
        public static int int1 = 0x7f04001c;
        public static int interface8 = 0x7f040048;
        public static int it1 = 0x7f040010;
        public static int j = 0x7f04008c;
        public static int j0 = 0x7f040120;
        public static int j1 = 0x7f0401ef;
        public static int j2 = 0x7f040285;
        public static int j3 = 0x7f0402fd;
        public static int k = 0x7f0400a1;
        public static int k0 = 0x7f040137;
        public static int k1 = 0x7f0401f0;
        public static int k2 = 0x7f040286;
        public static int k3 = 0x7f0402fe;
        /**
         * The value 0x7f0400a8 appears in IdBlockN.throw3. It is not among the 29 elements of
         * IdBlockN.unname, and it is the only element of throw3 missing from unname.
         */
        public static int l = 0x7f0400a8;
        public static int l0 = 0x7f04013b;
        public static int l1 = 0x7f0401f1;
        public static int l2 = 0x7f040287;
        public static int l3 = 0x7f0402ff;
        public static int logictis = 0x7f040070;
        public static int long1 = 0x7f040021;
        public static int loop3 = 0x7f040013;
        public static int m = 0x7f0400a9;
        public static int m0 = 0x7f04013c;
        public static int m1 = 0x7f040207;
        public static int m2 = 0x7f040288;
        public static int m3 = 0x7f040300;
        public static int mlgb = 0x7f040009;
        public static int mmp = 0x7f040016;
        public static int n = 0x7f0400aa;
        public static int n0 = 0x7f04013d;
        public static int n1 = 0x7f04020c;
        public static int n2 = 0x7f040289;
        public static int n3 = 0x7f040301;
        public static int native1 = 0x7f04002d;
        public static int new2 = 0x7f04001d;
        public static int o = 0x7f0400ad;
        public static int o0 = 0x7f04013e;
        public static int o1 = 0x7f04020d;
        public static int o2 = 0x7f04028a;
        public static int o3 = 0x7f040302;
        public static int or1 = 0x7f04000a;
        public static int overides1 = 0x7f04000f;
        public static int p = 0x7f0400ae;
        public static int p0 = 0x7f04013f;
        public static int p1 = 0x7f04020f;
        public static int p2 = 0x7f04028b;
        public static int p3 = 0x7f040303;
        public static int package2 = 0x7f04003b;
        public static int private3 = 0x7f04003c;
        public static int protected9 = 0x7f04004c;
        /**
         * 0x7f040030 is the only element of IdBlockN.u2, so u2 has length one and its sole valid
         * index is 0.
         */
        public static int public1 = 0x7f040030;
        public static int q = 0x7f0400af;
        public static int q0 = 0x7f040140;
        public static int q1 = 0x7f040210;
        public static int q2 = 0x7f04028c;
        public static int q3 = 0x7f040304;
        public static int r = 0x7f0400b0;
        public static int r0 = 0x7f040141;
        public static int r1 = 0x7f040211;
        public static int r2 = 0x7f0402a7;
        public static int r3 = 0x7f040305;
        /**
         * 0x7f040031 is the last element of IdBlockN.w2. It comes after that array's two 0x0101
         * entries, because every 0x7f04 value is numerically larger than every 0x0101 value.
         */
        public static int return2 = 0x7f040031;
        public static int s = 0x7f0400b1;
        public static int s0 = 0x7f040142;
        public static int s1 = 0x7f040212;
        public static int s2 = 0x7f0402b2;
        public static int s3 = 0x7f040309;
        public static int short2 = 0x7f040029;
        public static int static3 = 0x7f040032;
        /**
         * 0x7f040046 is the third element of IdBlockN.unname. It follows the values of abstract4
         * and continue5.
         */
        public static int strictfp6 = 0x7f040046;
        public static int sub30 = 0x7f040007;
        public static int super3 = 0x7f04002a;
        public static int switch1 = 0x7f040035;
        public static int synchronized2 = 0x7f04006e;
        public static int t = 0x7f0400b2;
        public static int t0 = 0x7f040144;
        public static int t1 = 0x7f040216;
        public static int t2 = 0x7f0402b4;
        public static int t3 = 0x7f04030a;
        public static int this3 = 0x7f040008;
        public static int this9 = 0x7f040023;
        public static int throw3 = 0x7f04002b;
        public static int throws3 = 0x7f040036;
        public static int transient0 = 0x7f04005a;
        public static int try3 = 0x7f04001e;
        public static int u = 0x7f0400b3;
        public static int u0 = 0x7f040145;
        public static int u1 = 0x7f040217;
        public static int u2 = 0x7f0402b5;
        public static int u3 = 0x7f04030b;
        /**
         * 0x7f040005 is the lowest value in this block. It is the third element of IdBlockN.W,
         * right after that array's two 0x0101 entries.
         */
        public static int unname = 0x7f040005;
        public static int v = 0x7f0400b4;
        public static int v0 = 0x7f040146;
        public static int v1 = 0x7f040218;
        public static int v2 = 0x7f0402b6;
        public static int v3 = 0x7f04030c;
        public static int var1 = 0x7f040006;
        public static int void1 = 0x7f040024;
        /**
         * 0x7f040047 is the second element of IdBlockN.W6. It is followed there by interface8's
         * value, 0x7f040048.
         */
        public static int volatile7 = 0x7f040047;
        public static int w = 0x7f0400bb;
        public static int w0 = 0x7f040149;
        public static int w1 = 0x7f040219;
        public static int w2 = 0x7f0402b8;
        public static int w3 = 0x7f04030d;
        public static int while4 = 0x7f040014;
        public static int wocao = 0x7f040019;
        public static int x = 0x7f0400bc;
        public static int x0 = 0x7f04014a;
        public static int x1 = 0x7f04021a;
        public static int x2 = 0x7f0402b9;
        public static int x3 = 0x7f04030e;
        public static int y = 0x7f0400c2;
        /**
         * 0x7f04014d appears in both IdBlockN.unname and IdBlockN.throw3.
         */
        public static int y0 = 0x7f04014d;
        public static int y1 = 0x7f04021b;
        public static int y2 = 0x7f0402ba;
        public static int y3 = 0x7f04030f;
        public static int z = 0x7f0400c3;
        public static int z0 = 0x7f040153;
        public static int z1 = 0x7f04021c;
        public static int z2 = 0x7f0402bb;
        public static int z3 = 0x7f040310;

        private IdBlockB() {
        }
    }

    /**
     * Holds only unname and var1, at 0x7f050000 and 0x7f050001. It keeps the var1 = unname + 1
     * relation seen in the other blocks.
     */
    public static final class IdBlockC {
        public static int unname = 0x7f050000;
        public static int var1 = 0x7f050001;

        private IdBlockC() {
        }
    }

    /**
     * Values run from 0x7f060000 (unname) to 0x7f06010a (G), all with the prefix 0x7f06. The same
     * keyword-like names as in IdBlockB map to different low halves here. For example, else4 is
     * 0x7f060023 in this block but 0x7f04001f in IdBlockB.
     */
    public static final class IdBlockD {
        /**
         * A through G take seven consecutive values, 0x7f060104 to 0x7f06010a, in the same order
         * as their names. z, just before them at 0x7f060103, continues that run from the lowercase
         * side.
         */
        public static int A = 0x7f060104;
        public static int B = 0x7f060105;
        public static int C = 0x7f060106;
        public static int D = 0x7f060107;
        public static int E = 0x7f060108;
        public static int F = 0x7f060109;
        public static int G = 0x7f06010a;
        public static int a = 0x7f0600d9;
        public static int abstract4 = 0x7f06008d;
        public static int b = 0x7f0600dc;
        public static int best = 0x7f0600d7;
        public static int boolean2 = 0x7f06007e;
        public static int break1 = 0x7f06002f;
        public static int c = 0x7f0600dd;
        public static int class1 = 0x7f060030;
        public static int continue5 = 0x7f06008e;
        public static int d = 0x7f0600de;
        public static int default2 = 0x7f06007f;
        public static int e = 0x7f0600df;
        public static int else4 = 0x7f060023;
        public static int end4 = 0x7f060009;
        public static int extend1 = 0x7f060085;
        public static int extends2 = 0x7f06000b;
        public static int f = 0x7f0600e0;
        public static int final2 = 0x7f060031;
        public static int finally1 = 0x7f060086;
        public static int for1 = 0x7f060017;
        public static int for3 = 0x7f06000e;
        public static int foreach = 0x7f06000f;
        public static int g = 0x7f0600e1;
        public static int goto1 = 0x7f060012;
        public static int goto30 = 0x7f060024;
        public static int gun = 0x7f060014;
        public static int h = 0x7f0600e2;
        public static int i = 0x7f0600e3;
        public static int if1 = 0x7f060016;
        public static int if2 = 0x7f060008;
        public static int implement = 0x7f06000a;
        public static int implements1 = 0x7f060094;
        public static int import2 = 0x7f060035;
        public static int instanceof1 = 0x7f060095;
        public static int int1 = 0x7f060018;
        public static int interface8 = 0x7f060091;
        public static int it1 = 0x7f06000d;
        public static int j = 0x7f0600e5;
        public static int k = 0x7f0600e6;
        public static int l = 0x7f0600e7;
        public static int logictis = 0x7f0600d8;
        public static int long1 = 0x7f060025;
        public static int loop3 = 0x7f060010;
        public static int m = 0x7f0600e8;
        public static int mlgb = 0x7f060004;
        public static int mmp = 0x7f060013;
        public static int n = 0x7f0600e9;
        public static int native1 = 0x7f060078;
        public static int new2 = 0x7f060019;
        public static int o = 0x7f0600ea;
        public static int or1 = 0x7f060007;
        public static int overides1 = 0x7f06000c;
        public static int p = 0x7f0600eb;
        public static int package2 = 0x7f06008b;
        public static int private3 = 0x7f06008c;
        public static int protected9 = 0x7f060092;
        public static int public1 = 0x7f060079;
        public static int q = 0x7f0600ec;
        public static int r = 0x7f0600ed;
        public static int return2 = 0x7f06007a;
        public static int s = 0x7f0600ee;
        public static int short2 = 0x7f060032;
        public static int static3 = 0x7f06007b;
        public static int strictfp6 = 0x7f06008f;
        public static int sub30 = 0x7f060002;
        public static int super3 = 0x7f060033;
        public static int switch1 = 0x7f06007c;
        public static int synchronized2 = 0x7f060096;
        public static int t = 0x7f0600ef;
        public static int this3 = 0x7f060003;
        public static int this9 = 0x7f060026;
        public static int throw3 = 0x7f060034;
        public static int throws3 = 0x7f06007d;
        public static int transient0 = 0x7f060093;
        public static int try3 = 0x7f06001a;
        public static int u = 0x7f0600f0;
        public static int unname = 0x7f060000;
        public static int v = 0x7f0600fc;
        public static int var1 = 0x7f060001;
        public static int void1 = 0x7f06002e;
        public static int volatile7 = 0x7f060090;
        public static int w = 0x7f0600fd;
        public static int while4 = 0x7f060011;
        public static int wocao = 0x7f060015;
        public static int x = 0x7f060101;
        public static int y = 0x7f060102;
        public static int z = 0x7f060103;

        private IdBlockD() {
        }
    }

    /**
     * Uppercase names here form two consecutive runs. A to G take 0x7f0700a0 to 0x7f0700a6, and H
     * to Z take 0x7f070142 to 0x7f070154: nineteen names for nineteen values. a0 to h0 take
     * another run, 0x7f070164 to 0x7f07016b. Every value shares the prefix 0x7f07.
     */
    public static final class IdBlockE {
        public static int A = 0x7f0700a0;
        public static int B = 0x7f0700a1;
        public static int C = 0x7f0700a2;
        public static int D = 0x7f0700a3;
        public static int E = 0x7f0700a4;
        public static int F = 0x7f0700a5;
        public static int G = 0x7f0700a6;
        /**
         * The run restarts here at 0x7f070142, so H is not G + 1. G is 0x7f0700a6, and the gap
         * before H is 0x9c. Values cannot be computed from a neighbouring name.
         */
        public static int H = 0x7f070142;
        public static int I = 0x7f070143;
        public static int J = 0x7f070144;
        public static int K = 0x7f070145;
        public static int L = 0x7f070146;
        public static int M = 0x7f070147;
        public static int N = 0x7f070148;
        public static int O = 0x7f070149;
        public static int P = 0x7f07014a;
        public static int Q = 0x7f07014b;
        public static int R = 0x7f07014c;
        public static int S = 0x7f07014d;
        public static int T = 0x7f07014e;
        public static int U = 0x7f07014f;
        public static int V = 0x7f070150;
        public static int W = 0x7f070151;
        public static int X = 0x7f070152;
        public static int Y = 0x7f070153;
        public static int Z = 0x7f070154;
        public static int a = 0x7f070044;
        public static int a0 = 0x7f070164;
        public static int abstract4 = 0x7f070035;
        public static int b = 0x7f070045;
        public static int b0 = 0x7f070165;
        public static int best = 0x7f070042;
        public static int boolean2 = 0x7f07002f;
        public static int break1 = 0x7f070022;
        public static int c = 0x7f070046;
        public static int c0 = 0x7f070166;
        public static int class1 = 0x7f070023;
        public static int continue5 = 0x7f070036;
        public static int d = 0x7f070047;
        public static int d0 = 0x7f070167;
        public static int default2 = 0x7f070030;
        public static int e = 0x7f070048;
        public static int e0 = 0x7f070168;
        public static int else4 = 0x7f07001d;
        public static int end4 = 0x7f07000b;
        public static int extend1 = 0x7f070031;
        public static int extends2 = 0x7f07000d;
        public static int f = 0x7f070049;
        public static int f0 = 0x7f070169;
        public static int final2 = 0x7f070024;
        public static int finally1 = 0x7f070032;
        public static int for1 = 0x7f070019;
        public static int for3 = 0x7f070010;
        public static int foreach = 0x7f070011;
        public static int g = 0x7f07004a;
        public static int g0 = 0x7f07016a;
        public static int goto1 = 0x7f070014;
        public static int goto30 = 0x7f07001e;
        public static int gun = 0x7f070016;
        public static int h = 0x7f07004b;
        public static int h0 = 0x7f07016b;
        public static int i = 0x7f07004c;
        public static int if1 = 0x7f070018;
        public static int if2 = 0x7f07000a;
        public static int implement = 0x7f07000c;
        public static int implements1 = 0x7f07003c;
        public static int import2 = 0x7f070028;
        public static int instanceof1 = 0x7f07003d;
        public static int int1 = 0x7f07001a;
        public static int interface8 = 0x7f070039;
        public static int it1 = 0x7f07000f;
        public static int j = 0x7f07004d;
        public static int k = 0x7f07004e;
        public static int l = 0x7f07004f;
        public static int logictis = 0x7f070043;
        public static int long1 = 0x7f07001f;
        public static int loop3 = 0x7f070012;
        public static int m = 0x7f070050;
        public static int mlgb = 0x7f070008;
        public static int mmp = 0x7f070015;
        public static int n = 0x7f070051;
        public static int native1 = 0x7f070029;
        public static int new2 = 0x7f07001b;
        public static int o = 0x7f070052;
        public static int or1 = 0x7f070009;
        public static int overides1 = 0x7f07000e;
        public static int p = 0x7f070053;
        public static int package2 = 0x7f070033;
        public static int private3 = 0x7f070034;
        public static int protected9 = 0x7f07003a;
        public static int public1 = 0x7f07002a;
        public static int q = 0x7f070054;
        public static int r = 0x7f07005e;
        public static int return2 = 0x7f07002b;
        public static int s = 0x7f07005f;
        public static int short2 = 0x7f070025;
        public static int static3 = 0x7f07002c;
        public static int strictfp6 = 0x7f070037;
        public static int sub30 = 0x7f070006;
        public static int super3 = 0x7f070026;
        public static int switch1 = 0x7f07002d;
        public static int synchronized2 = 0x7f07003e;
        public static int t = 0x7f070060;
        public static int this3 = 0x7f070007;
        public static int this9 = 0x7f070020;
        public static int throw3 = 0x7f070027;
        public static int throws3 = 0x7f07002e;
        public static int transient0 = 0x7f07003b;
        public static int try3 = 0x7f07001c;
        public static int u = 0x7f070061;
        public static int unname = 0x7f070004;
        public static int v = 0x7f070062;
        public static int var1 = 0x7f070005;
        public static int void1 = 0x7f070021;
        public static int volatile7 = 0x7f070038;
        public static int w = 0x7f070063;
        public static int while4 = 0x7f070013;
        public static int wocao = 0x7f070017;
        public static int x = 0x7f070064;
        public static int y = 0x7f070094;
        public static int z = 0x7f070095;

        private IdBlockE() {
        }
    }

    public static final class IdBlockF {
        public static int A = 0x7f08016c;
        public static int B = 0x7f08016d;
        public static int C = 0x7f08016e;
        public static int D = 0x7f08016f;
        public static int E = 0x7f080170;
        public static int F = 0x7f080171;
        public static int G = 0x7f080172;
        public static int H = 0x7f080173;
        public static int I = 0x7f080193;
        public static int J = 0x7f080194;
        public static int a = 0x7f080043;
        public static int abstract4 = 0x7f080037;
        public static int b = 0x7f080044;
        public static int best = 0x7f080041;
        public static int boolean2 = 0x7f080031;
        public static int break1 = 0x7f080024;
        public static int c = 0x7f080047;
        public static int class1 = 0x7f080025;
        public static int continue5 = 0x7f080038;
        public static int d = 0x7f080048;
        public static int default2 = 0x7f080032;
        public static int e = 0x7f080049;
        public static int else4 = 0x7f08001f;
        public static int end4 = 0x7f08000d;
        public static int extend1 = 0x7f080033;
        public static int extends2 = 0x7f08000f;
        public static int f = 0x7f08004a;
        public static int final2 = 0x7f080026;
        public static int finally1 = 0x7f080034;
        public static int for1 = 0x7f08001b;
        public static int for3 = 0x7f080012;
        public static int foreach = 0x7f080013;
        public static int g = 0x7f08004b;
        public static int goto1 = 0x7f080016;
        public static int goto30 = 0x7f080020;
        public static int gun = 0x7f080018;
        public static int h = 0x7f08004f;
        public static int i = 0x7f080050;
        public static int if1 = 0x7f08001a;
        public static int if2 = 0x7f08000c;
        public static int implement = 0x7f08000e;
        public static int implements1 = 0x7f08003e;
        public static int import2 = 0x7f08002a;
        public static int instanceof1 = 0x7f08003f;
        public static int int1 = 0x7f08001c;
        public static int interface8 = 0x7f08003b;
        public static int it1 = 0x7f080011;
        public static int j = 0x7f080051;
        public static int k = 0x7f080052;
        public static int l = 0x7f080053;
        public static int logictis = 0x7f080042;
        public static int long1 = 0x7f080021;
        public static int loop3 = 0x7f080014;
        public static int m = 0x7f080054;
        public static int mlgb = 0x7f08000a;
        public static int mmp = 0x7f080017;
        public static int n = 0x7f080105;
        public static int native1 = 0x7f08002b;
        public static int new2 = 0x7f08001d;
        public static int o = 0x7f080106;
        public static int or1 = 0x7f08000b;
        public static int overides1 = 0x7f080010;
        public static int p = 0x7f080107;
        public static int package2 = 0x7f080035;
        public static int private3 = 0x7f080036;
        public static int protected9 = 0x7f08003c;
        public static int public1 = 0x7f08002c;
        public static int q = 0x7f080108;
        public static int r = 0x7f080109;
        public static int return2 = 0x7f08002d;
        public static int s = 0x7f08010a;
        public static int short2 = 0x7f080027;
        public static int static3 = 0x7f08002e;
        public static int strictfp6 = 0x7f080039;
        public static int sub30 = 0x7f080008;
        public static int super3 = 0x7f080028;
        public static int switch1 = 0x7f08002f;
        public static int synchronized2 = 0x7f080040;
        public static int t = 0x7f08010b;
        public static int this3 = 0x7f080009;
        public static int this9 = 0x7f080022;
        public static int throw3 = 0x7f080029;
        public static int throws3 = 0x7f080030;
        public static int transient0 = 0x7f08003d;
        public static int try3 = 0x7f08001e;
        public static int u = 0x7f08010c;
        public static int unname = 0x7f080006;
        public static int v = 0x7f080149;
        public static int var1 = 0x7f080007;
        public static int void1 = 0x7f080023;
        public static int volatile7 = 0x7f08003a;
        public static int w = 0x7f080168;
        public static int while4 = 0x7f080015;
        public static int wocao = 0x7f080019;
        public static int x = 0x7f080169;
        public static int y = 0x7f08016a;
        public static int z = 0x7f08016b;

        private IdBlockF() {
        }
    }

    /**
     * Values run from 0x7f09000d (unname) to 0x7f090835 (q1), the widest low-half range of any
     * block, all under the prefix 0x7f09. Unlike IdBlockB, which has suffixes up to 3, names here
     * carry suffixes only up to 0 for uppercase and 1 for lowercase.
     */
    public static final class IdBlockG {
        public static int A = 0x7f090614;
        public static int A0 = 0x7f090773;
        public static int B = 0x7f09061b;
        public static int B0 = 0x7f090775;
        public static int C = 0x7f09061c;
        public static int C0 = 0x7f090776;
        public static int D = 0x7f090620;
        public static int D0 = 0x7f090778;
        public static int E = 0x7f090624;
        public static int E0 = 0x7f090779;
        public static int F = 0x7f09065f;
        public static int F0 = 0x7f09077d;
        public static int G = 0x7f090660;
        public static int G0 = 0x7f09077e;
        public static int H = 0x7f090661;
        public static int H0 = 0x7f09077f;
        public static int I = 0x7f090662;
        public static int I0 = 0x7f090780;
        public static int J = 0x7f090663;
        public static int J0 = 0x7f090781;
        public static int K = 0x7f0906f4;
        public static int K0 = 0x7f090785;
        public static int L = 0x7f0906f9;
        public static int L0 = 0x7f090787;
        public static int M = 0x7f0906fa;
        public static int M0 = 0x7f090788;
        public static int N = 0x7f090716;
        public static int N0 = 0x7f090789;
        public static int O = 0x7f090719;
        public static int O0 = 0x7f09078d;
        public static int P = 0x7f09071b;
        public static int P0 = 0x7f09078e;
        public static int Q = 0x7f09071c;
        public static int Q0 = 0x7f090790;
        public static int R = 0x7f09071d;
        public static int R0 = 0x7f090791;
        public static int S = 0x7f09071e;
        public static int S0 = 0x7f090799;
        public static int T = 0x7f09071f;
        public static int T0 = 0x7f09079a;
        public static int U = 0x7f090721;
        public static int U0 = 0x7f09079b;
        public static int V = 0x7f090722;
        public static int V0 = 0x7f09079c;
        public static int W = 0x7f09072a;
        public static int W0 = 0x7f09079e;
        public static int X = 0x7f090734;
        public static int X0 = 0x7f09079f;
        public static int Y = 0x7f090735;
        public static int Y0 = 0x7f0907ee;
        public static int Z = 0x7f090738;
        public static int Z0 = 0x7f0907ef;
        public static int a = 0x7f0904dd;
        public static int a0 = 0x7f09073e;
        public static int a1 = 0x7f0907f1;
        public static int abstract4 = 0x7f09003e;
        public static int b = 0x7f0904e4;
        public static int b0 = 0x7f09073f;
        public static int b1 = 0x7f0907f2;
        public static int best = 0x7f0904c9;
        public static int boolean2 = 0x7f090038;
        public static int break1 = 0x7f09002b;
        public static int c = 0x7f0904e8;
        public static int c0 = 0x7f090740;
        public static int c1 = 0x7f090825;
        public static int class1 = 0x7f09002c;
        public static int continue5 = 0x7f09003f;
        public static int d = 0x7f0904e9;
        public static int d0 = 0x7f09074a;
        public static int d1 = 0x7f090827;
        public static int default2 = 0x7f090039;
        public static int e = 0x7f0904ed;
        public static int e0 = 0x7f09074c;
        public static int e1 = 0x7f090829;
        public static int else4 = 0x7f090026;
        public static int end4 = 0x7f090014;
        public static int extend1 = 0x7f09003a;
        public static int extends2 = 0x7f090016;
        public static int f = 0x7f0904f2;
        public static int f0 = 0x7f09074d;
        public static int f1 = 0x7f09082a;
        public static int final2 = 0x7f09002d;
        public static int finally1 = 0x7f09003b;
        public static int for1 = 0x7f090022;
        public static int for3 = 0x7f090019;
        public static int foreach = 0x7f09001a;
        public static int g = 0x7f0904f9;
        public static int g0 = 0x7f09074e;
        public static int g1 = 0x7f09082b;
        public static int goto1 = 0x7f09001d;
        public static int goto30 = 0x7f090027;
        public static int gun = 0x7f09001f;
        public static int h = 0x7f0904fa;
        public static int h0 = 0x7f090750;
        public static int h1 = 0x7f09082c;
        public static int i = 0x7f0904fd;
        public static int i0 = 0x7f090751;
        public static int i1 = 0x7f09082d;
        public static int if1 = 0x7f090021;
        public static int if2 = 0x7f090013;
        public static int implement = 0x7f090015;
        public static int implements1 = 0x7f0904be;
        public static int import2 = 0x7f090031;
        public static int instanceof1 = 0x7f0904c7;
        public static int int1 = 0x7f090023;
        public static int interface8 = 0x7f0904b8;
        public static int it1 = 0x7f090018;
        public static int j = 0x7f0904fe;
        public static int j0 = 0x7f090752;
        public static int j1 = 0x7f09082e;
        public static int k = 0x7f090504;
        public static int k0 = 0x7f090753;
        public static int k1 = 0x7f09082f;
        public static int l = 0x7f090505;
        public static int l0 = 0x7f090754;
        public static int l1 = 0x7f090830;
        public static int logictis = 0x7f0904dc;
        public static int long1 = 0x7f090028;
        public static int loop3 = 0x7f09001b;
        public static int m = 0x7f090512;
        public static int m0 = 0x7f090755;
        public static int m1 = 0x7f090831;
        public static int mlgb = 0x7f090011;
        public static int mmp = 0x7f09001e;
        public static int n = 0x7f090553;
        public static int n0 = 0x7f090756;
        public static int n1 = 0x7f090832;
        public static int native1 = 0x7f090032;
        public static int new2 = 0x7f090024;
        public static int o = 0x7f09055a;
        public static int o0 = 0x7f090757;
        public static int o1 = 0x7f090833;
        public static int or1 = 0x7f090012;
        public static int overides1 = 0x7f090017;
        public static int p = 0x7f09055c;
        public static int p0 = 0x7f090758;
        public static int p1 = 0x7f090834;
        public static int package2 = 0x7f09003c;
        public static int private3 = 0x7f09003d;
        public static int protected9 = 0x7f0904b9;
        public static int public1 = 0x7f090033;
        public static int q = 0x7f09055d;
        public static int q0 = 0x7f090759;
        public static int q1 = 0x7f090835;
        public static int r = 0x7f090565;
        public static int r0 = 0x7f09075b;
        public static int return2 = 0x7f090034;
        public static int s = 0x7f090566;
        public static int s0 = 0x7f09075d;
        public static int short2 = 0x7f09002e;
        public static int static3 = 0x7f090035;
        public static int strictfp6 = 0x7f090040;
        public static int sub30 = 0x7f09000f;
        public static int super3 = 0x7f09002f;
        public static int switch1 = 0x7f090036;
        public static int synchronized2 = 0x7f0904c8;
        public static int t = 0x7f090570;
        public static int t0 = 0x7f09075e;
        public static int this3 = 0x7f090010;
        public static int this9 = 0x7f090029;
        public static int throw3 = 0x7f090030;
        public static int throws3 = 0x7f090037;
        public static int transient0 = 0x7f0904bb;
        public static int try3 = 0x7f090025;
        public static int u = 0x7f090574;
        public static int u0 = 0x7f09075f;
        public static int unname = 0x7f09000d;
        public static int v = 0x7f09057a;
        public static int v0 = 0x7f090760;
        public static int var1 = 0x7f09000e;
        public static int void1 = 0x7f09002a;
        public static int volatile7 = 0x7f0900fe;
        public static int w = 0x7f090603;
        public static int w0 = 0x7f09076c;
        public static int while4 = 0x7f09001c;
        public static int wocao = 0x7f090020;
        public static int x = 0x7f090609;
        public static int x0 = 0x7f09076e;
        public static int y = 0x7f09060a;
        public static int y0 = 0x7f090771;
        public static int z = 0x7f090613;
        public static int z0 = 0x7f090772;

        private IdBlockG() {
        }
    }

    /**
     * Five fields. Four of them, unname, var1, sub30 and this3, take 0x7f0a0000, 0x7f0a0001,
     * 0x7f0a0004 and 0x7f0a0005. mlgb stands apart at 0x7f0a0015.
     */
    public static final class IdBlockH {
        public static int mlgb = 0x7f0a0015;
        public static int sub30 = 0x7f0a0004;
        public static int this3 = 0x7f0a0005;
        public static int unname = 0x7f0a0000;
        public static int var1 = 0x7f0a0001;

        private IdBlockH() {
        }
    }

    /**
     * Seven fields with the contiguous values 0x7f0b0000 to 0x7f0b0006. Their low halves match
     * those of the same names in IdBlockA and IdBlockJ. For example, if2 ends in 0x0006 in all
     * three blocks.
     */
    public static final class IdBlockI {
        public static int if2 = 0x7f0b0006;
        public static int mlgb = 0x7f0b0004;
        public static int or1 = 0x7f0b0005;
        public static int sub30 = 0x7f0b0002;
        public static int this3 = 0x7f0b0003;
        public static int unname = 0x7f0b0000;
        public static int var1 = 0x7f0b0001;

        private IdBlockI() {
        }
    }

    /**
     * All values share the prefix 0x7f0c. The first ten low halves, 0x0000 for unname through
     * 0x0009 for extends2, equal those of the same names in IdBlockA. After that the two blocks
     * diverge: for1 is 0x7f0c0015 here but 0x7f010017 in IdBlockA.
     */
    public static final class IdBlockJ {
        public static int abstract4 = 0x7f0c0178;
        public static int boolean2 = 0x7f0c0151;
        public static int break1 = 0x7f0c0144;
        public static int class1 = 0x7f0c0145;
        public static int default2 = 0x7f0c0157;
        public static int else4 = 0x7f0c0019;
        public static int end4 = 0x7f0c0007;
        public static int extend1 = 0x7f0c0158;
        public static int extends2 = 0x7f0c0009;
        public static int final2 = 0x7f0c0146;
        public static int finally1 = 0x7f0c0159;
        public static int for1 = 0x7f0c0015;
        public static int for3 = 0x7f0c000c;
        public static int foreach = 0x7f0c000d;
        public static int goto1 = 0x7f0c0010;
        public static int goto30 = 0x7f0c001a;
        public static int gun = 0x7f0c0012;
        public static int if1 = 0x7f0c0014;
        public static int if2 = 0x7f0c0006;
        public static int implement = 0x7f0c0008;
        public static int import2 = 0x7f0c014a;
        public static int int1 = 0x7f0c0016;
        public static int it1 = 0x7f0c000b;
        public static int long1 = 0x7f0c001b;
        public static int loop3 = 0x7f0c000e;
        public static int mlgb = 0x7f0c0004;
        public static int mmp = 0x7f0c0011;
        public static int native1 = 0x7f0c014b;
        public static int new2 = 0x7f0c0017;
        public static int or1 = 0x7f0c0005;
        public static int overides1 = 0x7f0c000a;
        public static int package2 = 0x7f0c015a;
        public static int private3 = 0x7f0c0177;
        public static int public1 = 0x7f0c014c;
        public static int return2 = 0x7f0c014d;
        public static int short2 = 0x7f0c0147;
        public static int static3 = 0x7f0c014e;
        public static int sub30 = 0x7f0c0002;
        public static int super3 = 0x7f0c0148;
        public static int switch1 = 0x7f0c014f;
        public static int this3 = 0x7f0c0003;
        public static int this9 = 0x7f0c00a0;
        public static int throw3 = 0x7f0c0149;
        public static int throws3 = 0x7f0c0150;
        public static int try3 = 0x7f0c0018;
        public static int unname = 0x7f0c0000;
        public static int var1 = 0x7f0c0001;
        public static int void1 = 0x7f0c0143;
        public static int while4 = 0x7f0c000f;
        public static int wocao = 0x7f0c0013;

        private IdBlockJ() {
        }
    }

    /**
     * The only field is unname, at 0x7f100011. Its low half is not zero, unlike unname in
     * IdBlockA, IdBlockC, IdBlockD, IdBlockH, IdBlockI and IdBlockJ.
     */
    public static final class IdBlockK {
        public static int unname = 0x7f100011;

        private IdBlockK() {
        }
    }

    /**
     * All values share the prefix 0x7f11. unname starts at 0x7f110003 and var1 follows at
     * 0x7f110004. A handful of names jump past 0x7f110090, among them this9, void1, break1,
     * class1, final2 and short2.
     */
    public static final class IdBlockL {
        public static int break1 = 0x7f11009d;
        public static int class1 = 0x7f11009e;
        public static int else4 = 0x7f11001c;
        public static int end4 = 0x7f11000a;
        public static int extends2 = 0x7f11000c;
        public static int final2 = 0x7f11009f;
        public static int for1 = 0x7f110018;
        public static int for3 = 0x7f11000f;
        public static int foreach = 0x7f110010;
        public static int goto1 = 0x7f110013;
        public static int goto30 = 0x7f11001d;
        public static int gun = 0x7f110015;
        public static int if1 = 0x7f110017;
        public static int if2 = 0x7f110009;
        public static int implement = 0x7f11000b;
        public static int int1 = 0x7f110019;
        public static int it1 = 0x7f11000e;
        public static int long1 = 0x7f110023;
        public static int loop3 = 0x7f110011;
        public static int mlgb = 0x7f110007;
        public static int mmp = 0x7f110014;
        public static int new2 = 0x7f11001a;
        public static int or1 = 0x7f110008;
        public static int overides1 = 0x7f11000d;
        public static int short2 = 0x7f1100a0;
        public static int sub30 = 0x7f110005;
        public static int this3 = 0x7f110006;
        public static int this9 = 0x7f110090;
        public static int try3 = 0x7f11001b;
        public static int unname = 0x7f110003;
        public static int var1 = 0x7f110004;
        public static int void1 = 0x7f110091;
        public static int while4 = 0x7f110012;
        public static int wocao = 0x7f110016;

        private IdBlockL() {
        }
    }

    public static final class IdBlockM {
        public static int A = 0x7f12008a;
        public static int A0 = 0x7f1200be;
        public static int A1 = 0x7f120132;
        public static int A2 = 0x7f120166;
        public static int A3 = 0x7f12020b;
        public static int A4 = 0x7f120241;
        public static int B = 0x7f12008b;
        public static int B0 = 0x7f1200bf;
        public static int B1 = 0x7f120133;
        public static int B2 = 0x7f120167;
        public static int B3 = 0x7f12020c;
        public static int B4 = 0x7f120242;
        public static int C = 0x7f12008c;
        public static int C0 = 0x7f1200c0;
        public static int C1 = 0x7f120134;
        public static int C2 = 0x7f120168;
        public static int C3 = 0x7f12020d;
        public static int C4 = 0x7f120243;
        public static int D = 0x7f12008d;
        public static int D0 = 0x7f1200c1;
        public static int D1 = 0x7f120135;
        public static int D2 = 0x7f120180;
        public static int D3 = 0x7f120210;
        public static int D4 = 0x7f120244;
        public static int E = 0x7f12008e;
        public static int E0 = 0x7f1200c2;
        public static int E1 = 0x7f120136;
        public static int E2 = 0x7f120181;
        public static int E3 = 0x7f120211;
        public static int E4 = 0x7f120245;
        public static int F = 0x7f12008f;
        public static int F0 = 0x7f1200c3;
        public static int F1 = 0x7f120137;
        public static int F2 = 0x7f120182;
        public static int F3 = 0x7f120212;
        public static int F4 = 0x7f120246;
        public static int G = 0x7f120090;
        public static int G0 = 0x7f1200c4;
        public static int G1 = 0x7f120138;
        public static int G2 = 0x7f1201d0;
        public static int G3 = 0x7f120213;
        public static int G4 = 0x7f120247;
        public static int H = 0x7f120091;
        public static int H0 = 0x7f1200c5;
        public static int H1 = 0x7f120139;
        public static int H2 = 0x7f1201d1;
        public static int H3 = 0x7f120214;
        public static int H4 = 0x7f1202ae;
        public static int I = 0x7f120096;
        public static int I0 = 0x7f1200c6;
        public static int I1 = 0x7f12013a;
        public static int I2 = 0x7f1201d2;
        public static int I3 = 0x7f120215;
        public static int I4 = 0x7f1202be;
        public static int J = 0x7f120092;
        public static int J0 = 0x7f1200c7;
        public static int J1 = 0x7f12013b;
        public static int J2 = 0x7f1201d3;
        public static int J3 = 0x7f120216;
        public static int K = 0x7f120093;
        public static int K0 = 0x7f1200c8;
        public static int K1 = 0x7f12013c;
        public static int K2 = 0x7f1201d4;
        public static int K3 = 0x7f120217;
        public static int L = 0x7f120094;
        public static int L0 = 0x7f1200c9;
        public static int L1 = 0x7f12013d;
        public static int L2 = 0x7f1201d5;
        public static int L3 = 0x7f120218;
        public static int M = 0x7f120095;
        public static int M0 = 0x7f1200ca;
        public static int M1 = 0x7f12013e;
        public static int M2 = 0x7f1201d6;
        public static int M3 = 0x7f120219;
        public static int N = 0x7f120097;
        public static int N0 = 0x7f1200cb;
        public static int N1 = 0x7f12013f;
        public static int N2 = 0x7f1201d7;
        public static int N3 = 0x7f12021a;
        public static int O = 0x7f120098;
        public static int O0 = 0x7f1200cc;
        public static int O1 = 0x7f120140;
        public static int O2 = 0x7f1201d8;
        public static int O3 = 0x7f12021b;
        public static int P = 0x7f120099;
        public static int P0 = 0x7f1200cd;
        public static int P1 = 0x7f120141;
        public static int P2 = 0x7f120183;
        public static int P3 = 0x7f12021c;
        public static int Q = 0x7f12009a;
        public static int Q0 = 0x7f1200ce;
        public static int Q1 = 0x7f120142;
        public static int Q2 = 0x7f120184;
        public static int Q3 = 0x7f12021d;
        public static int R = 0x7f12009b;
        public static int R0 = 0x7f1200cf;
        public static int R1 = 0x7f120143;
        public static int R2 = 0x7f120185;
        public static int R3 = 0x7f12021e;
        public static int S = 0x7f12009c;
        public static int S0 = 0x7f1200d0;
        public static int S1 = 0x7f120144;
        public static int S2 = 0x7f120186;
        public static int S3 = 0x7f12021f;
        public static int T = 0x7f12009d;
        public static int T0 = 0x7f1200d1;
        public static int T1 = 0x7f120145;
        public static int T2 = 0x7f120187;
        public static int T3 = 0x7f120220;
        public static int U = 0x7f12009e;
        public static int U0 = 0x7f1200d2;
        public static int U1 = 0x7f120146;
        public static int U2 = 0x7f12018a;
        public static int U3 = 0x7f120221;
        public static int V = 0x7f12009f;
        public static int V0 = 0x7f1200d3;
        public static int V1 = 0x7f120147;
        public static int V2 = 0x7f120188;
        public static int V3 = 0x7f120222;
        public static int W = 0x7f1200a0;
        public static int W0 = 0x7f1200f1;
        public static int W1 = 0x7f120148;
        public static int W2 = 0x7f120189;
        public static int W3 = 0x7f120223;
        public static int X = 0x7f1200a1;
        public static int X0 = 0x7f1200f2;
        public static int X1 = 0x7f120149;
        public static int X2 = 0x7f12018b;
        public static int X3 = 0x7f120224;
        public static int Y = 0x7f1200a2;
        public static int Y0 = 0x7f1200f7;
        public static int Y1 = 0x7f12014a;
        public static int Y2 = 0x7f12018c;
        public static int Y3 = 0x7f120225;
        public static int Z = 0x7f1200a3;
        public static int Z0 = 0x7f1200f8;
        public static int Z1 = 0x7f12014b;
        public static int Z2 = 0x7f12018f;
        public static int Z3 = 0x7f120226;
        public static int a = 0x7f12006f;
        public static int a0 = 0x7f1200a4;
        public static int a1 = 0x7f1200f9;
        public static int a2 = 0x7f12014c;
        public static int a3 = 0x7f12018d;
        public static int a4 = 0x7f120227;
        public static int abstract4 = 0x7f12003e;
        public static int b = 0x7f120070;
        public static int b0 = 0x7f1200a5;
        public static int b1 = 0x7f1200fa;
        public static int b2 = 0x7f12014d;
        public static int b3 = 0x7f12018e;
        public static int b4 = 0x7f120228;
        public static int best = 0x7f12004c;
        public static int boolean2 = 0x7f120038;
        public static int break1 = 0x7f12002b;
        public static int c = 0x7f120071;
        public static int c0 = 0x7f1200ab;
        public static int c1 = 0x7f1200fb;
        public static int c2 = 0x7f12014e;
        public static int c3 = 0x7f120191;
        public static int c4 = 0x7f120229;
        public static int class1 = 0x7f12002c;
        public static int continue5 = 0x7f12003f;
        public static int d = 0x7f120072;
        public static int d0 = 0x7f1200ac;
        public static int d1 = 0x7f1200fc;
        public static int d2 = 0x7f12014f;
        public static int d3 = 0x7f120192;
        public static int d4 = 0x7f12022a;
        public static int default2 = 0x7f120039;
        public static int e = 0x7f120073;
        public static int e0 = 0x7f1200a6;
        public static int e1 = 0x7f1200fd;
        public static int e2 = 0x7f120150;
        public static int e3 = 0x7f120193;
        public static int e4 = 0x7f12022b;
        public static int else4 = 0x7f120026;
        public static int end4 = 0x7f120010;
        public static int extend1 = 0x7f12003a;
        public static int extends2 = 0x7f120012;
        public static int f = 0x7f120074;
        public static int f0 = 0x7f1200a7;
        public static int f1 = 0x7f1200fe;
        public static int f2 = 0x7f120151;
        public static int f3 = 0x7f120196;
        public static int f4 = 0x7f12022c;
        public static int final2 = 0x7f12002d;
        public static int finally1 = 0x7f12003b;
        public static int for1 = 0x7f120022;
        public static int for3 = 0x7f120019;
        public static int foreach = 0x7f12001a;
        public static int g = 0x7f12004d;
        public static int g0 = 0x7f1200a8;
        public static int g1 = 0x7f1200ff;
        public static int g2 = 0x7f120152;
        public static int g3 = 0x7f120194;
        public static int g4 = 0x7f12022d;
        public static int goto1 = 0x7f12001d;
        public static int goto30 = 0x7f120027;
        public static int gun = 0x7f12001f;
        public static int h = 0x7f12004e;
        public static int h0 = 0x7f1200a9;
        public static int h1 = 0x7f120100;
        public static int h2 = 0x7f120153;
        public static int h3 = 0x7f120195;
        public static int h4 = 0x7f12022e;
        public static int i = 0x7f12004f;
        public static int i0 = 0x7f1200aa;
        public static int i1 = 0x7f120101;
        public static int i2 = 0x7f120154;
        public static int i3 = 0x7f120197;
        public static int i4 = 0x7f12022f;
        public static int if1 = 0x7f120021;
        public static int if2 = 0x7f12000f;
        public static int implement = 0x7f120011;
        public static int implements1 = 0x7f120045;
        public static int import2 = 0x7f120031;
        public static int instanceof1 = 0x7f12004a;
        public static int int1 = 0x7f120023;
        public static int interface8 = 0x7f120042;
        public static int it1 = 0x7f120014;
        public static int j = 0x7f120053;
        public static int j0 = 0x7f1200ad;
        public static int j1 = 0x7f120102;
        public static int j2 = 0x7f120155;
        public static int j3 = 0x7f120198;
        public static int j4 = 0x7f120230;
        public static int k = 0x7f120050;
        public static int k0 = 0x7f1200ae;
        public static int k1 = 0x7f120103;
        public static int k2 = 0x7f120156;
        public static int k3 = 0x7f1201fd;
        public static int k4 = 0x7f120231;
        public static int l = 0x7f120051;
        public static int l0 = 0x7f1200af;
        public static int l1 = 0x7f120104;
        public static int l2 = 0x7f120157;
        public static int l3 = 0x7f1201fe;
        public static int l4 = 0x7f120232;
        public static int logictis = 0x7f12006e;
        public static int long1 = 0x7f120028;
        public static int loop3 = 0x7f12001b;
        public static int m = 0x7f120052;
        public static int m0 = 0x7f1200b0;
        public static int m1 = 0x7f120105;
        public static int m2 = 0x7f120158;
        public static int m3 = 0x7f1201ff;
        public static int m4 = 0x7f120233;
        public static int mlgb = 0x7f120006;
        public static int mmp = 0x7f12001e;
        public static int n = 0x7f120054;
        public static int n0 = 0x7f1200b1;
        public static int n1 = 0x7f120106;
        public static int n2 = 0x7f120159;
        public static int n3 = 0x7f120200;
        public static int n4 = 0x7f120234;
        public static int native1 = 0x7f120032;
        public static int new2 = 0x7f120024;
        public static int o = 0x7f120055;
        public static int o0 = 0x7f1200b2;
        public static int o1 = 0x7f120107;
        public static int o2 = 0x7f12015a;
        public static int o3 = 0x7f120201;
        public static int o4 = 0x7f120235;
        public static int or1 = 0x7f12000e;
        public static int overides1 = 0x7f120015;
        public static int p = 0x7f120056;
        public static int p0 = 0x7f1200b3;
        public static int p1 = 0x7f12010d;
        public static int p2 = 0x7f12015b;
        public static int p3 = 0x7f120202;
        public static int p4 = 0x7f120236;
        public static int package2 = 0x7f12003c;
        public static int private3 = 0x7f12003d;
        public static int protected9 = 0x7f120043;
        public static int public1 = 0x7f120033;
        public static int q = 0x7f12005a;
        public static int q0 = 0x7f1200b4;
        public static int q1 = 0x7f120108;
        public static int q2 = 0x7f12015c;
        public static int q3 = 0x7f120203;
        public static int q4 = 0x7f120237;
        public static int r = 0x7f120057;
        public static int r0 = 0x7f1200b5;
        public static int r1 = 0x7f120109;
        public static int r2 = 0x7f12015d;
        public static int r3 = 0x7f120204;
        public static int r4 = 0x7f120238;
        public static int return2 = 0x7f120034;
        public static int s = 0x7f120058;
        public static int s0 = 0x7f1200b6;
        public static int s1 = 0x7f12010a;
        public static int s2 = 0x7f12015e;
        public static int s3 = 0x7f120205;
        public static int s4 = 0x7f120239;
        public static int short2 = 0x7f12002e;
        public static int static3 = 0x7f120035;
        public static int strictfp6 = 0x7f120040;
        public static int sub30 = 0x7f120004;
        public static int super3 = 0x7f12002f;
        public static int switch1 = 0x7f120036;
        public static int synchronized2 = 0x7f12004b;
        public static int t = 0x7f120059;
        public static int t0 = 0x7f1200b7;
        public static int t1 = 0x7f12010b;
        public static int t2 = 0x7f12015f;
        public static int t3 = 0x7f120206;
        public static int t4 = 0x7f12023a;
        public static int this3 = 0x7f120005;
        public static int this9 = 0x7f120029;
        public static int throw3 = 0x7f120030;
        public static int throws3 = 0x7f120037;
        public static int transient0 = 0x7f120044;
        public static int try3 = 0x7f120025;
        public static int u = 0x7f120088;
        public static int u0 = 0x7f1200b8;
        public static int u1 = 0x7f12010c;
        public static int u2 = 0x7f120160;
        public static int u3 = 0x7f120207;
        public static int u4 = 0x7f12023b;
        public static int unname = 0x7f120002;
        public static int v = 0x7f120084;
        public static int v0 = 0x7f1200b9;
        public static int v1 = 0x7f12010e;
        public static int v2 = 0x7f120161;
        public static int v3 = 0x7f120208;
        public static int v4 = 0x7f12023c;
        public static int var1 = 0x7f120003;
        public static int void1 = 0x7f12002a;
        public static int volatile7 = 0x7f120041;
        public static int w = 0x7f120085;
        public static int w0 = 0x7f1200ba;
        public static int w1 = 0x7f12010f;
        public static int w2 = 0x7f120162;
        public static int w3 = 0x7f12020e;
        public static int w4 = 0x7f12023d;
        public static int while4 = 0x7f12001c;
        public static int wocao = 0x7f120020;
        public static int x = 0x7f120086;
        public static int x0 = 0x7f1200bb;
        public static int x1 = 0x7f12012f;
        public static int x2 = 0x7f120163;
        public static int x3 = 0x7f12020f;
        public static int x4 = 0x7f12023e;
        public static int y = 0x7f120087;
        public static int y0 = 0x7f1200bc;
        public static int y1 = 0x7f120130;
        public static int y2 = 0x7f120164;
        public static int y3 = 0x7f120209;
        public static int y4 = 0x7f12023f;
        public static int z = 0x7f120089;
        public static int z0 = 0x7f1200bd;
        public static int z1 = 0x7f120131;
        public static int z2 = 0x7f120165;
        public static int z3 = 0x7f12020a;
        public static int z4 = 0x7f120240;

        private IdBlockM() {
        }
    }

    /**
     * Unlike the other blocks, the int fields here hold small values from 0 to 0x7e, and many of
     * them repeat. Besides those, the block declares int arrays. Each array lists its elements in
     * strictly ascending numeric order. All entries are positive ints, so signed and unsigned
     * comparison agree, and every 0x0101 entry comes before every 0x7f04 entry. Inserting a value
     * out of that order would break the pattern every array here follows.
     */
    public static final class IdBlockN {
        public static int A0 = 0x0000001d;
        public static int A1 = 0x00000051;
        public static int A3 = 0x00000007;
        public static int A4 = 0x00000012;
        public static int A5 = 0x00000003;
        public static int A6 = 0x0000000e;
        /**
         * B, B2, E5, G2 and several others all hold 0. Because values repeat within this block, a
         * number cannot be mapped back to a single field name. A switch or lookup keyed on these
         * values would see collisions.
         */
        public static int B = 0x00000000;
        public static int B0 = 0x0000001e;
        public static int B1 = 0x00000052;
        public static int B2 = 0x00000000;
        public static int B3 = 0x00000008;
        public static int B4 = 0x00000013;
        public static int B5 = 0x00000004;
        public static int B6 = 0x0000000f;
        public static int C = 0x00000001;
        public static int C0 = 0x0000001f;
        public static int C1 = 0x00000053;
        public static int C2 = 0x00000001;
        public static int C3 = 0x00000009;
        public static int C4 = 0x00000014;
        public static int C5 = 0x00000005;
        public static int C6 = 0x00000010;
        public static int D = 0x00000002;
        public static int D0 = 0x00000020;
        public static int D1 = 0x00000054;
        public static int D2 = 0x00000002;
        public static int D3 = 0x0000000a;
        public static int D4 = 0x00000015;
        public static int D6 = 0x00000011;
        public static int E = 0x00000003;
        public static int E0 = 0x00000021;
        public static int E1 = 0x00000055;
        public static int E2 = 0x00000003;
        public static int E3 = 0x0000000b;
        public static int E4 = 0x00000016;
        public static int E5 = 0x00000000;
        public static int E6 = 0x00000012;
        public static int F = 0x00000004;
        public static int F0 = 0x00000022;
        public static int F1 = 0x00000056;
        public static int F6 = 0x00000013;
        public static int G = 0x00000005;
        public static int G0 = 0x00000023;
        public static int G1 = 0x00000057;
        public static int G2 = 0x00000000;
        public static int G3 = 0x00000000;
        public static int G4 = 0x00000000;
        public static int G5 = 0x00000000;
        public static int G6 = 0x00000014;
        public static int H = 0x00000006;
        public static int H0 = 0x00000024;
        public static int H1 = 0x00000058;
        public static int H2 = 0x00000001;
        public static int H3 = 0x00000001;
        public static int H4 = 0x00000001;
        public static int H5 = 0x00000001;
        public static int H6 = 0x00000015;
        public static int I = 0x00000007;
        public static int I0 = 0x00000025;
        public static int I1 = 0x00000059;
        public static int I4 = 0x00000002;
        public static int I5 = 0x00000002;
        public static int I6 = 0x00000016;
        public static int J = 0x00000008;
        public static int J0 = 0x00000026;
        public static int J1 = 0x0000005a;
        public static int J2 = 0x00000000;
        public static int J3 = 0x00000000;
        public static int J4 = 0x00000003;
        public static int J5 = 0x00000003;
        public static int J6 = 0x00000017;
        public static int K = 0x00000009;
        public static int K0 = 0x00000027;
        public static int K1 = 0x0000005b;
        public static int K2 = 0x00000001;
        public static int K3 = 0x00000001;
        public static int K4 = 0x00000004;
        public static int K5 = 0x00000004;
        public static int K6 = 0x00000018;
        public static int L = 0x0000000a;
        public static int L0 = 0x00000028;
        public static int L1 = 0x0000005c;
        public static int L2 = 0x00000002;
        public static int L3 = 0x00000002;
        public static int L4 = 0x00000005;
        public static int L5 = 0x00000005;
        public static int L6 = 0x00000019;
        public static int M = 0x0000000b;
        public static int M0 = 0x00000029;
        public static int M1 = 0x0000005d;
        public static int M2 = 0x00000003;
        public static int M3 = 0x00000003;
        public static int M4 = 0x00000006;
        public static int M5 = 0x00000006;
        public static int M6 = 0x0000001a;
        public static int N = 0x0000000c;
        public static int N0 = 0x0000002a;
        public static int N1 = 0x0000005e;
        public static int N2 = 0x00000004;
        public static int N3 = 0x00000004;
        public static int N4 = 0x00000007;
        public static int N5 = 0x00000007;
        public static int N6 = 0x0000001b;
        public static int O = 0x0000000d;
        public static int O0 = 0x0000002b;
        public static int O1 = 0x0000005f;
        public static int O2 = 0x00000005;
        public static int O3 = 0x00000005;
        public static int O4 = 0x00000008;
        public static int O5 = 0x00000008;
        public static int O6 = 0x0000001c;
        public static int P = 0x0000000e;
        public static int P0 = 0x0000002c;
        public static int P1 = 0x00000060;
        public static int P2 = 0x00000006;
        public static int P3 = 0x00000006;
        public static int P5 = 0x00000009;
        public static int P6 = 0x0000001d;
        public static int Q = 0x0000000f;
        public static int Q0 = 0x0000002d;
        public static int Q1 = 0x00000061;
        public static int Q3 = 0x00000007;
        public static int Q4 = 0x00000000;
        public static int Q5 = 0x0000000a;
        public static int R = 0x00000010;
        public static int R0 = 0x0000002e;
        public static int R1 = 0x00000062;
        public static int R2 = 0x00000000;
        public static int R3 = 0x00000008;
        public static int R4 = 0x00000001;
        public static int R5 = 0x0000000b;
        public static int R6 = 0x00000000;
        public static int S = 0x00000011;
        public static int S0 = 0x0000002f;
        public static int S1 = 0x00000063;
        public static int S2 = 0x00000001;
        public static int S4 = 0x00000002;
        public static int S5 = 0x0000000c;
        public static int S6 = 0x00000001;
        public static int T = 0x00000012;
        public static int T0 = 0x00000030;
        public static int T1 = 0x00000064;
        public static int T2 = 0x00000002;
        public static int T3 = 0x00000000;
        public static int T5 = 0x0000000d;
        public static int T6 = 0x00000002;
        public static int U = 0x00000013;
        public static int U0 = 0x00000031;
        public static int U1 = 0x00000065;
        public static int U2 = 0x00000003;
        public static int U3 = 0x00000001;
        public static int U4 = 0x00000000;
        public static int U6 = 0x00000003;
        public static int V = 0x00000014;
        public static int V0 = 0x00000032;
        public static int V1 = 0x00000066;
        public static int V2 = 0x00000004;
        public static int V3 = 0x00000002;
        public static int V5 = 0x00000000;
        public static int V6 = 0x00000004;
        public static int W0 = 0x00000033;
        public static int W1 = 0x00000067;
        public static int W2 = 0x00000005;
        public static int W3 = 0x00000003;
        public static int W4 = 0x00000000;
        public static int W5 = 0x00000001;
        public static int X = 0x00000000;
        public static int X0 = 0x00000034;
        public static int X1 = 0x00000068;
        public static int X2 = 0x00000006;
        public static int X4 = 0x00000001;
        public static int X5 = 0x00000002;
        public static int X6 = 0x00000000;
        public static int Y = 0x00000001;
        public static int Y0 = 0x00000035;
        public static int Y1 = 0x00000069;
        public static int Y2 = 0x00000007;
        public static int Y3 = 0x00000000;
        public static int Y5 = 0x00000003;
        public static int Y6 = 0x00000001;
        public static int Z = 0x00000002;
        public static int Z0 = 0x00000036;
        public static int Z1 = 0x0000006a;
        public static int Z3 = 0x00000001;
        public static int Z4 = 0x00000000;
        public static int Z5 = 0x00000004;
        public static int Z6 = 0x00000002;
        public static int a0 = 0x00000003;
        public static int a1 = 0x00000037;
        public static int a2 = 0x0000006b;
        public static int a3 = 0x00000000;
        public static int a5 = 0x00000001;
        public static int a6 = 0x00000005;
        public static int abstract4 = 0x00000003;
        public static int b = 0x00000000;
        public static int b0 = 0x00000004;
        public static int b1 = 0x00000038;
        public static int b2 = 0x0000006c;
        public static int b3 = 0x00000001;
        public static int b4 = 0x00000000;
        public static int b5 = 0x00000002;
        public static int b6 = 0x00000006;
        public static int b7 = 0x00000000;
        public static int best = 0x00000004;
        public static int boolean2 = 0x00000000;
        public static int c = 0x00000001;
        public static int c0 = 0x00000005;
        public static int c1 = 0x00000039;
        public static int c2 = 0x0000006d;
        public static int c3 = 0x00000002;
        public static int c4 = 0x00000001;
        public static int c5 = 0x00000003;
        public static int c6 = 0x00000007;
        public static int c7 = 0x00000001;
        public static int class1 = 0x00000000;
        public static int continue5 = 0x00000004;
        public static int d0 = 0x00000006;
        public static int d1 = 0x0000003a;
        public static int d2 = 0x0000006e;
        public static int d3 = 0x00000003;
        public static int d4 = 0x00000002;
        public static int d5 = 0x00000004;
        public static int d6 = 0x00000008;
        public static int d7 = 0x00000002;
        public static int default2 = 0x00000001;
        public static int e = 0x00000000;
        public static int e0 = 0x00000007;
        public static int e1 = 0x0000003b;
        public static int e2 = 0x0000006f;
        public static int e3 = 0x00000004;
        public static int e4 = 0x00000003;
        public static int e5 = 0x00000005;
        public static int e6 = 0x00000009;
        public static int else4 = 0x00000018;
        public static int end4 = 0x00000006;
        public static int extends2 = 0x00000008;
        public static int f = 0x00000001;
        public static int f0 = 0x00000008;
        public static int f1 = 0x0000003c;
        public static int f2 = 0x00000070;
        public static int f3 = 0x00000005;
        public static int f4 = 0x00000004;
        public static int f5 = 0x00000006;
        public static int f6 = 0x0000000a;
        public static int f7 = 0x00000000;
        public static int finally1 = 0x00000000;
        public static int for1 = 0x00000014;
        public static int for3 = 0x0000000b;
        public static int foreach = 0x0000000c;
        public static int g = 0x00000002;
        public static int g0 = 0x00000009;
        public static int g1 = 0x0000003d;
        public static int g2 = 0x00000071;
        public static int g3 = 0x00000006;
        public static int g4 = 0x00000005;
        public static int g5 = 0x00000007;
        public static int g6 = 0x0000000b;
        public static int g7 = 0x00000001;
        public static int goto1 = 0x0000000f;
        public static int goto30 = 0x00000019;
        public static int gun = 0x00000011;
        public static int h = 0x00000003;
        public static int h0 = 0x0000000a;
        public static int h1 = 0x0000003e;
        public static int h2 = 0x00000072;
        public static int h5 = 0x00000008;
        public static int h6 = 0x0000000c;
        public static int h7 = 0x00000002;
        public static int i0 = 0x0000000b;
        public static int i1 = 0x0000003f;
        public static int i2 = 0x00000073;
        public static int i3 = 0x00000000;
        public static int i4 = 0x00000000;
        public static int i5 = 0x00000009;
        public static int i6 = 0x0000000d;
        public static int i7 = 0x00000003;
        public static int if1 = 0x00000013;
        public static int if2 = 0x00000005;
        public static int implement = 0x00000007;
        public static int implements1 = 0x00000001;
        public static int import2 = 0x00000000;
        public static int instanceof1 = 0x00000002;
        public static int int1 = 0x00000015;
        public static int interface8 = 0x00000007;
        public static int it1 = 0x0000000a;
        public static int j = 0x00000000;
        public static int j0 = 0x0000000c;
        public static int j1 = 0x00000040;
        public static int j2 = 0x00000074;
        public static int j3 = 0x00000001;
        public static int j4 = 0x00000001;
        public static int j5 = 0x0000000a;
        public static int j6 = 0x0000000e;
        public static int k = 0x00000001;
        public static int k0 = 0x0000000d;
        public static int k1 = 0x00000041;
        public static int k2 = 0x00000075;
        public static int k3 = 0x00000002;
        public static int k4 = 0x00000002;
        public static int k5 = 0x0000000b;
        public static int k6 = 0x0000000f;
        public static int k7 = 0x00000000;
        public static int l = 0x00000002;
        public static int l0 = 0x0000000e;
        public static int l1 = 0x00000042;
        public static int l2 = 0x00000076;
        public static int l3 = 0x00000003;
        public static int l4 = 0x00000003;
        public static int l5 = 0x0000000c;
        public static int l7 = 0x00000001;
        public static int logictis = 0x00000005;
        public static int long1 = 0x0000001a;
        public static int loop3 = 0x0000000d;
        public static int m = 0x00000003;
        public static int m0 = 0x0000000f;
        public static int m1 = 0x00000043;
        public static int m2 = 0x00000077;
        public static int m3 = 0x00000004;
        public static int m4 = 0x00000004;
        public static int m5 = 0x0000000d;
        public static int m6 = 0x00000000;
        public static int m7 = 0x00000002;
        public static int mlgb = 0x00000003;
        public static int mmp = 0x00000010;
        public static int n0 = 0x00000010;
        public static int n1 = 0x00000044;
        public static int n2 = 0x00000078;
        public static int n3 = 0x00000005;
        public static int n4 = 0x00000005;
        public static int n5 = 0x0000000e;
        public static int n6 = 0x00000001;
        public static int n7 = 0x00000003;
        public static int native1 = 0x00000001;
        public static int new2 = 0x00000016;
        public static int o = 0x00000000;
        public static int o0 = 0x00000011;
        public static int o1 = 0x00000045;
        public static int o2 = 0x00000079;
        public static int o3 = 0x00000006;
        public static int o4 = 0x00000006;
        public static int o5 = 0x0000000f;
        public static int o6 = 0x00000002;
        public static int o7 = 0x00000004;
        public static int or1 = 0x00000004;
        public static int overides1 = 0x00000009;
        public static int p = 0x00000001;
        public static int p0 = 0x00000012;
        public static int p1 = 0x00000046;
        public static int p2 = 0x0000007a;
        public static int p3 = 0x00000007;
        public static int p4 = 0x00000007;
        public static int p5 = 0x00000010;
        public static int p6 = 0x00000003;
        public static int package2 = 0x00000001;
        public static int private3 = 0x00000002;
        public static int public1 = 0x00000002;
        public static int q = 0x00000002;
        public static int q0 = 0x00000013;
        public static int q1 = 0x00000047;
        public static int q2 = 0x0000007b;
        public static int q3 = 0x00000008;
        public static int q4 = 0x00000008;
        public static int q6 = 0x00000004;
        public static int q7 = 0x00000000;
        public static int r = 0x00000003;
        public static int r0 = 0x00000014;
        public static int r1 = 0x00000048;
        public static int r2 = 0x0000007c;
        public static int r3 = 0x00000009;
        public static int r4 = 0x00000009;
        public static int r5 = 0x00000000;
        public static int r6 = 0x00000005;
        public static int return2 = 0x00000003;
        public static int s0 = 0x00000015;
        public static int s1 = 0x00000049;
        public static int s2 = 0x0000007d;
        public static int s4 = 0x0000000a;
        public static int s5 = 0x00000001;
        public static int s6 = 0x00000006;
        public static int short2 = 0x00000000;
        public static int static3 = 0x00000004;
        public static int strictfp6 = 0x00000005;
        public static int sub30 = 0x00000001;
        public static int switch1 = 0x00000005;
        public static int synchronized2 = 0x00000003;
        public static int t = 0x00000000;
        public static int t0 = 0x00000016;
        public static int t1 = 0x0000004a;
        /**
         * 0x7e, that is 126, is the largest int value in this block. The next lower values, s2 at
         * 0x7d and r2 at 0x7c, precede it one step at a time.
         */
        public static int t2 = 0x0000007e;
        public static int t3 = 0x00000000;
        public static int t4 = 0x0000000b;
        public static int t5 = 0x00000002;
        public static int t6 = 0x00000007;
        public static int this3 = 0x00000002;
        public static int this9 = 0x0000001b;
        public static int transient0 = 0x00000000;
        public static int try3 = 0x00000017;
        public static int u = 0x00000001;
        public static int u0 = 0x00000017;
        public static int u1 = 0x0000004b;
        public static int u3 = 0x00000001;
        public static int u4 = 0x0000000c;
        public static int u5 = 0x00000003;
        public static int u6 = 0x00000008;
        public static int v = 0x00000002;
        public static int v0 = 0x00000018;
        public static int v1 = 0x0000004c;
        public static int v2 = 0x00000000;
        public static int v3 = 0x00000002;
        public static int v4 = 0x0000000d;
        public static int v5 = 0x00000004;
        public static int v6 = 0x00000009;
        public static int var1 = 0x00000000;
        public static int void1 = 0x0000001c;
        public static int volatile7 = 0x00000006;
        public static int w = 0x00000003;
        public static int w0 = 0x00000019;
        public static int w1 = 0x0000004d;
        public static int w3 = 0x00000003;
        public static int w4 = 0x0000000e;
        public static int w6 = 0x0000000a;
        public static int while4 = 0x0000000e;
        public static int wocao = 0x00000012;
        public static int x = 0x00000004;
        public static int x0 = 0x0000001a;
        public static int x1 = 0x0000004e;
        public static int x2 = 0x00000000;
        public static int x3 = 0x00000004;
        public static int x4 = 0x0000000f;
        public static int x5 = 0x00000000;
        public static int x6 = 0x0000000b;
        public static int y = 0x00000005;
        public static int y0 = 0x0000001b;
        public static int y1 = 0x0000004f;
        public static int y2 = 0x00000001;
        public static int y3 = 0x00000005;
        public static int y4 = 0x00000010;
        public static int y5 = 0x00000001;
        public static int y6 = 0x0000000c;
        public static int z = 0x00000006;
        public static int z0 = 0x0000001c;
        public static int z1 = 0x00000050;
        public static int z2 = 0x00000002;
        public static int z3 = 0x00000006;
        public static int z4 = 0x00000011;
        public static int z5 = 0x00000002;
        public static int z6 = 0x0000000d;
        /**
         * 29 elements, each equal to an IdBlockB field. Examples are abstract4 (0x7f04003e) first,
         * B through G (0x7f0400c8 to 0x7f0400cd) in the middle, and W2 (0x7f0402da) last. Because
         * unname is an array here, unname.length is 29 and valid indices run 0 to 28. The array
         * object is shared, so an element assignment made through one reference is seen by every
         * other reader.
         */
        public static int[] unname = {0x7f04003e, 0x7f040045, 0x7f040046, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400cd, 0x7f0400e7, 0x7f0400f0, 0x7f0400f1, 0x7f04010c, 0x7f04014d, 0x7f040153, 0x7f040159, 0x7f04015a, 0x7f04015c, 0x7f040167, 0x7f040174, 0x7f0401f0, 0x7f040212, 0x7f040227, 0x7f04022b, 0x7f04022c, 0x7f040284, 0x7f040287, 0x7f0402d0, 0x7f0402da};
        /**
         * A one-element array holding 0x010100b3. The same value is the first element of I2 and of
         * S3 as well.
         */
        public static int[] break1 = {0x010100b3};
        /**
         * One element, 0x0101013f, so final2.length is 1.
         */
        public static int[] final2 = {0x0101013f};
        /**
         * A zero-length array. Loops over it run no iterations, and reading any index, even 0,
         * throws ArrayIndexOutOfBoundsException.
         */
        public static int[] super3 = new int[0];
        /**
         * Six elements, all equal to IdBlockB fields: abstract4 (0x7f04003e), continue5
         * (0x7f040045), l (0x7f0400a8), y0 (0x7f04014d), l2 (0x7f040287) and W2 (0x7f0402da). Five
         * of them are also in unname; 0x7f0400a8 is the exception.
         */
        public static int[] throw3 = {0x7f04003e, 0x7f040045, 0x7f0400a8, 0x7f04014d, 0x7f040287, 0x7f0402da};
        /**
         * Two elements, equal to IdBlockB.j0 (0x7f040120) and IdBlockB.I0 (0x7f040168).
         */
        public static int[] throws3 = {0x7f040120, 0x7f040168};
        /**
         * One 0x0101 entry, 0x010100f2, followed by seven values equal to IdBlockB.c, d, Z0, a1,
         * p1, X1 and Y1. That gives 0x7f040073, 0x7f040074, 0x7f0401e5, 0x7f0401e6, 0x7f04020f,
         * 0x7f040260 and 0x7f040263, in ascending order.
         */
        public static int[] extend1 = {0x010100f2, 0x7f040073, 0x7f040074, 0x7f0401e5, 0x7f0401e6, 0x7f04020f, 0x7f040260, 0x7f040263};
        /**
         * Holds the same six values as w5, but the two arrays are distinct objects. protected9 ==
         * w5 is false while Arrays.equals(protected9, w5) is true, and assigning an element of one
         * leaves the other unchanged.
         */
        public static int[] protected9 = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
        /**
         * Two 0x0101 values, 0x010100d0 and 0x01010199. The second is also the only element of D5
         * and the first element of d.
         */
        public static int[] a = {0x010100d0, 0x01010199};
        /**
         * Four 0x0101 values. It starts with 0x01010199, shared with a and D5, and continues with
         * three consecutive values from 0x01010449 to 0x0101044b.
         */
        public static int[] d = {0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
        /**
         * 0x01010119 followed by values equal to IdBlockB.d2, L2 and M2 (0x7f04026f, 0x7f0402ce,
         * 0x7f0402cf).
         */
        public static int[] i = {0x01010119, 0x7f04026f, 0x7f0402ce, 0x7f0402cf};
        /**
         * 0x01010142 followed by values equal to IdBlockB.I2, J2 and K2, which are three
         * consecutive values from 0x7f0402cb to 0x7f0402cd.
         */
        public static int[] n = {0x01010142, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd};
        /**
         * Seven elements, all with the prefix 0x0101 and none from IdBlockB. Its first entry,
         * 0x01010034, also opens A.
         */
        public static int[] s = {0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
        /**
         * 21 elements: 0x01010034, then 20 values equal to IdBlockB fields. These run from
         * default2 (0x7f040038) through private3 (0x7f04003c), then T, U, V, W, Y, Z, a0, b0, k0,
         * m0, u0, M0 and U0, and end with r2 (0x7f0402a7) and C2 (0x7f0402c3). Its last four
         * IdBlockB values also close U5.
         */
        public static int[] A = {0x01010034, 0x7f040038, 0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f040101, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f040137, 0x7f04013c, 0x7f040145, 0x7f040187, 0x7f0401df, 0x7f0402a7, 0x7f0402c3};
        /**
         * The longest array here, with 127 elements, so valid indices run 0 to 126. Index 0 holds
         * 0x01010057 and index 1 holds 0x010100ae. From index 2 onward every element has the
         * prefix 0x7f04, starting at 0x7f040005 (IdBlockB.unname) and ending at 0x7f040305
         * (IdBlockB.r3).
         */
        public static int[] W = {0x01010057, 0x010100ae, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040021, 0x7f040022, 0x7f040023, 0x7f040024, 0x7f040025, 0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f04002d, 0x7f040037, 0x7f04005a, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040075, 0x7f040076, 0x7f040085, 0x7f04008c, 0x7f0400ae, 0x7f0400af, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400bb, 0x7f0400bc, 0x7f0400c2, 0x7f0400d4, 0x7f0400ed, 0x7f0400ee, 0x7f0400ef, 0x7f0400f6, 0x7f0400f8, 0x7f040106, 0x7f040107, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f040159, 0x7f040165, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401ea, 0x7f0401eb, 0x7f0401ec, 0x7f0401ed, 0x7f0401ee, 0x7f0401ef, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f040226, 0x7f040228, 0x7f040230, 0x7f040232, 0x7f040233, 0x7f040234, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f04026b, 0x7f04026c, 0x7f04028b, 0x7f0402b2, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bf, 0x7f0402c0, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e7, 0x7f0402fc, 0x7f0402fd, 0x7f0402fe, 0x7f0402ff, 0x7f040300, 0x7f040301, 0x7f040302, 0x7f040303, 0x7f040304, 0x7f040305};
        /**
         * Single element 0x7f040030, equal to IdBlockB.public1.
         */
        public static int[] u2 = {0x7f040030};
        /**
         * Three elements: 0x010101a5, which also opens F3, then 0x0101031f, then 0x7f040031, which
         * equals IdBlockB.return2.
         */
        public static int[] w2 = {0x010101a5, 0x0101031f, 0x7f040031};
        /**
         * 0x01010107 followed by values equal to IdBlockB.a, g and h (0x7f040071, 0x7f040078,
         * 0x7f040079).
         */
        public static int[] A2 = {0x01010107, 0x7f040071, 0x7f040078, 0x7f040079};
        /**
         * Two elements, equal to IdBlockB.L0 (0x7f040185) and IdBlockB.f2 (0x7f04027d).
         */
        public static int[] F2 = {0x7f040185, 0x7f04027d};
        /**
         * 0x010100b3, the same value as break1's only element, followed by six values equal to
         * IdBlockB.O0, P0, Q0, R0, S0 and T0, from 0x7f04018b up to 0x7f0401ca.
         */
        public static int[] I2 = {0x010100b3, 0x7f04018b, 0x7f04018c, 0x7f04018e, 0x7f0401ba, 0x7f0401c9, 0x7f0401ca};
        /**
         * Eight elements, all equal to IdBlockB fields: switch1, throws3, protected9, o, X, w0, Z1
         * and E2, from 0x7f040035 up to 0x7f0402c7.
         */
        public static int[] Q2 = {0x7f040035, 0x7f040036, 0x7f04004c, 0x7f0400ad, 0x7f040100, 0x7f040149, 0x7f04026a, 0x7f0402c7};
        /**
         * Seven consecutive values, 0x7f04013d to 0x7f040143. The first six equal IdBlockB.n0, o0,
         * p0, q0, r0 and s0.
         */
        public static int[] Z2 = {0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143};
        /**
         * Five 0x0101 values followed by values equal to IdBlockB.l0, t0, u0, v0 and f3, from
         * 0x7f04013b to 0x7f0402e4.
         */
        public static int[] h3 = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04013b, 0x7f040144, 0x7f040145, 0x7f040146, 0x7f0402e4};
        /**
         * Twelve elements, all with the prefix 0x0101. They rise from 0x0101019d to 0x01010513,
         * and none equals an IdBlockB field.
         */
        public static int[] s3 = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static int[] F3 = {0x010101a5, 0x01010514};
        /**
         * Five 0x0101 values followed by values equal to IdBlockB.P (0x7f0400f1), R (0x7f0400f7),
         * n1 (0x7f04020c) and V1 (0x7f04025d).
         */
        public static int[] I3 = {0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0400f1, 0x7f0400f7, 0x7f04020c, 0x7f04025d};
        public static int[] S3 = {0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
        public static int[] X3 = {0x010102ac, 0x010102ad};
        public static int[] a4 = {0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
        /**
         * 23 elements. Thirteen 0x0101 values come first, from 0x01010002 to 0x0101026f. They are
         * followed by ten values equal to IdBlockB.foreach, class1, final2, static3, A, D0, E0,
         * t1, U1 and b3, from 0x7f040012 to 0x7f0402e0.
         */
        public static int[] h4 = {0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f040012, 0x7f040026, 0x7f040028, 0x7f040032, 0x7f0400c7, 0x7f040162, 0x7f040163, 0x7f040216, 0x7f040259, 0x7f0402e0};
        /**
         * Seven 0x0101 values, 0x010100ae and then 0x0101012c through 0x01010131, followed by
         * values equal to IdBlockB.F1 (0x7f040229) and g2 (0x7f040282).
         */
        public static int[] F4 = {0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040229, 0x7f040282};
        /**
         * 0x01010176 and 0x010102c9, then 0x7f040217, which equals IdBlockB.u1.
         */
        public static int[] P4 = {0x01010176, 0x010102c9, 0x7f040217};
        public static int[] T4 = {0x7f040277};
        public static int[] V4 = {0x7f040218, 0x7f04021b};
        /**
         * Four 0x0101 values followed by thirteen values equal to IdBlockB.k, z, K, x0, F0, N0,
         * I1, J1, O1, P1, h2, m2 and h3, from 0x7f0400a1 to 0x7f0402e8, for 17 elements in total.
         */
        public static int[] Y4 = {0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400a1, 0x7f0400c3, 0x7f0400ec, 0x7f04014a, 0x7f040164, 0x7f040188, 0x7f04022d, 0x7f04022e, 0x7f04024d, 0x7f04024e, 0x7f040283, 0x7f040288, 0x7f0402e8};
        public static int[] q5 = {0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040227};
        /**
         * Element for element the same as protected9, but a separate array object, so changes to
         * one are not visible through the other.
         */
        public static int[] w5 = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
        public static int[] D5 = {0x01010199};
        /**
         * Three 0x0101 values, including 0x01010142, which also opens n. They are followed by
         * eleven values equal to IdBlockB.W1, c2, n2, o2, q2, F2, G2, H2, c3, d3 and e3.
         */
        public static int[] F5 = {0x01010124, 0x01010125, 0x01010142, 0x7f04025f, 0x7f04026e, 0x7f040289, 0x7f04028a, 0x7f04028c, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca, 0x7f0402e1, 0x7f0402e2, 0x7f0402e3};
        /**
         * Twelve 0x0101 values followed by four equal to IdBlockB.m0, u0, r2 and C2. Those same
         * four values also end A.
         */
        public static int[] U5 = {0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f04013c, 0x7f040145, 0x7f0402a7, 0x7f0402c3};
        /**
         * 30 elements: 0x010100af and 0x01010140, then 28 values equal to IdBlockB fields. These
         * start with b (0x7f040072), include B through G (0x7f0400c8 to 0x7f0400cd) and end with
         * V2 (0x7f0402d9).
         */
        public static int[] l6 = {0x010100af, 0x01010140, 0x7f040072, 0x7f0400a9, 0x7f0400aa, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400cd, 0x7f0401f0, 0x7f0401f1, 0x7f040207, 0x7f04020d, 0x7f040210, 0x7f040211, 0x7f040227, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f0402d0, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9};
        /**
         * Opens with 0x01010000, the smallest 0x0101 value in any array here. It continues with
         * 0x010100da and then values equal to IdBlockB.w1, x1 and D2.
         */
        public static int[] Q6 = {0x01010000, 0x010100da, 0x7f040219, 0x7f04021a, 0x7f0402c5};
        /**
         * 0x010100d4 followed by values equal to IdBlockB.volatile7 and IdBlockB.interface8.
         */
        public static int[] W6 = {0x010100d4, 0x7f040047, 0x7f040048};
        public static int[] a7 = {0x010100d0, 0x010100f2, 0x010100f3};
        /**
         * Four elements equal to IdBlockB.s3, t3, v3 and y3 (0x7f040309, 0x7f04030a, 0x7f04030c,
         * 0x7f04030f).
         */
        public static int[] e7 = {0x7f040309, 0x7f04030a, 0x7f04030c, 0x7f04030f};
        /**
         * Five ascending elements. 0x7f04030b, 0x7f04030d, 0x7f040310 and 0x7f040312 equal
         * IdBlockB.u3, w3, z3 and A3, with 0x7f040311 between the last two.
         */
        public static int[] j7 = {0x7f04030b, 0x7f04030d, 0x7f040310, 0x7f040311, 0x7f040312};
        /**
         * Single element 0x7f04030e, equal to IdBlockB.x3. It falls between the values of
         * IdBlockB.w3 and IdBlockB.y3.
         */
        public static int[] p7 = {0x7f04030e};

        private IdBlockN() {
        }
    }
}
