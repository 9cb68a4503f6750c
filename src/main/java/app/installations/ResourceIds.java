/*
 * Groups integer resource identifiers into nested holder classes by kind: attributes, booleans,
 * dimensions, drawables, view ids, menus, plurals, styles, strings and styleable arrays. Each
 * holder has a private constructor and is used only through its static fields. Every field is
 * static but not final, so any code can reassign a value at runtime, and readers then see whatever
 * was last stored. StyleableRes pairs int arrays of attribute identifiers with small index fields,
 * several of which are left at Java's default of 0.
 */
package app.installations;

/**
 * Resource identifiers.
 */
public final class ResourceIds {
    /**
     * Private and empty, so the outer class serves only as a namespace for the nested holders.
     */
    private ResourceIds() {
    }

    /**
     * Several of these attribute values reappear inside the StyleableRes arrays; for example,
     * attr03 and attr21 together make up attrSet2.
     */
    public static final class AttrRes {
        private AttrRes() {
        }
        public static int attr01 = 2130968897;
        public static int attr02 = 2130968900;
        public static int attr03 = 2130968965;
        public static int attr04 = 2130968971;
        public static int attr05 = 2130969018;
        public static int attr06 = 2130969034;
        public static int attr07 = 2130969316;
        public static int attr08 = 2130968896;
        public static int attr09 = 2130968898;
        public static int attr10 = 2130968902;
        public static int attr11 = 2130968972;
        public static int attr12 = 2130968894;
        public static int attr13 = 2130969033;
        public static int attr14 = 2130968895;
        public static int attr15 = 2130968901;
        public static int attr16 = 2130968891;
        public static int attr17 = 2130968893;
        /**
         * attr18 is also the last entry of StyleableRes.attrSet1, where it follows two smaller
         * values.
         */
        public static int attr18 = 2130968625;
        public static int attr19 = 2130968789;
        public static int attr20 = 2130968974;
        public static int attr21 = 2130969213;

    }

    /**
     * The same four values, in the same order, are held by ResourceIdMap.StringIdRes as string1
     * through string4.
     */
    public static final class BoolRes {
        private BoolRes() {
        }

        public static int bool1 = 2131099878;
        public static int bool2 = 2131099880;
        public static int bool3 = 2131099863;
        public static int bool4 = 2131099864;

    }

    /**
     * Matches ResourceIdMap.DimenIdRes field for field: dimen01 here equals dimen1 there, and so
     * on through dimen22.
     */
    public static final class DimenRes {
        private DimenRes() {
        }
        public static int dimen01 = 2131165506;
        public static int dimen02 = 2131165508;
        public static int dimen03 = 2131165520;
        public static int dimen04 = 2131165511;
        public static int dimen05 = 2131165512;
        public static int dimen06 = 2131165515;
        public static int dimen07 = 2131165517;
        public static int dimen08 = 2131165519;
        public static int dimen09 = 2131165284;
        public static int dimen10 = 2131165507;
        public static int dimen11 = 2131165510;
        public static int dimen12 = 2131165513;
        public static int dimen13 = 2131165282;
        public static int dimen14 = 2131165516;
        public static int dimen15 = 2131165283;
        public static int dimen16 = 2131165509;
        public static int dimen17 = 2131165280;
        public static int dimen18 = 2131165281;
        public static int dimen19 = 2131165278;
        public static int dimen20 = 2131165279;
        public static int dimen21 = 2131165514;
        public static int dimen22 = 2131165518;

    }

    /**
     * Matches ResourceIdMap.DrawableIdRes one to one, with drawable01 equal to drawable1 and so on
     * through drawable12.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }
        public static int drawable01 = 2131231087;
        public static int drawable02 = 2131231089;
        public static int drawable03 = 2131231086;
        public static int drawable04 = 2131231088;
        public static int drawable05 = 2131231091;
        public static int drawable06 = 2131231084;
        public static int drawable07 = 2131231085;
        public static int drawable08 = 2131231090;
        public static int drawable09 = 2131231082;
        public static int drawable10 = 2131231083;
        public static int drawable11 = 2131231080;
        public static int drawable12 = 2131231081;

    }

    /**
     * ResourceIdMap.ViewIdRes holds 28 of these 35 values in a different order; for example, id01
     * here equals ViewIdRes.id24. The values id04, id05, id11, id12, id22, id27 and id34 have no
     * counterpart there.
     */
    public static final class IdRes {
        private IdRes() {
        }

        public static int id01 = 2131298189;
        public static int id02 = 2131298190;
        public static int id03 = 2131298112;
        public static int id04 = 2131297481;
        public static int id05 = 2131297628;
        public static int id06 = 2131298201;
        public static int id07 = 2131298078;
        public static int id08 = 2131297812;
        public static int id09 = 2131297824;
        public static int id10 = 2131297888;
        public static int id11 = 2131298165;
        public static int id12 = 2131298075;
        public static int id13 = 2131298077;
        public static int id14 = 2131297480;
        public static int id15 = 2131297517;
        public static int id16 = 2131298079;
        public static int id17 = 2131297811;
        public static int id18 = 2131298183;
        public static int id19 = 2131297828;
        public static int id20 = 2131296320;
        public static int id21 = 2131297889;
        public static int id22 = 2131298110;
        public static int id23 = 2131297470;
        public static int id24 = 2131297658;
        public static int id25 = 2131298202;
        public static int id26 = 2131296313;
        public static int id27 = 2131298206;
        public static int id28 = 2131296319;
        public static int id29 = 2131298184;
        public static int id30 = 2131298111;
        public static int id31 = 2131296310;
        public static int id32 = 2131296312;
        public static int id33 = 2131298185;
        public static int id34 = 2131297887;
        public static int id35 = 2131298076;

    }

    /**
     * menu2 holds the same number as ResourceIdMap.BoolIdRes.bool1, while menu1 appears nowhere in
     * that class.
     */
    public static final class MenuRes {
        private MenuRes() {
        }
        public static int menu1 = 2131361800;
        public static int menu2 = 2131361813;

    }

    /**
     * These six values equal ResourceIdMap.MenuIdRes menu1 through menu6, in the same order.
     */
    public static final class PluralsRes {
        private PluralsRes() {
        }
        public static int plurals1 = 2131493200;
        public static int plurals2 = 2131493201;
        public static int plurals3 = 2131493195;
        public static int plurals4 = 2131493196;
        public static int plurals5 = 2131493187;
        public static int plurals6 = 2131493188;

    }

    /**
     * style2 equals ResourceIdMap.PluralsIdRes.plurals1.
     */
    public static final class StyleRes {
        private StyleRes() {
        }
        public static int style1 = 2131820591;
        public static int style2 = 2131820689;

    }

    /**
     * string2 through string8 equal ResourceIdMap.StyleIdRes style1 through style7, in order;
     * string1 has no counterpart there.
     */
    public static final class StringRes {
        private StringRes() {
        }
        public static int string1 = 2131886766;
        public static int string2 = 2131886663;
        public static int string3 = 2131886439;
        public static int string4 = 2131886662;
        public static int string5 = 2131886434;
        public static int string6 = 2131886437;
        public static int string7 = 2131886431;
        public static int string8 = 2131886432;

    }

    /**
     * Each attrSet array lists attribute identifiers in ascending order. Each index field is a
     * small offset between 0 and 11, so it only makes sense as a position inside one of these
     * arrays.
     */
    public static final class StyleableRes {
        private StyleableRes() {
        }
        /**
         * Two entries smaller than any AttrRes value, followed by attr18.
         */
        public static int[] attrSet1 = {
            16843173, 16843551, 2130968625
        };
        public static int[] attrSet2 = {
            2130968965, 2130969213
        };
        /**
         * Holds 16842931 followed by attr04, attr11, attr20, attr05, attr13 and attr06; with seven
         * entries, the valid positions are 0 to 6.
         */
        public static int[] attrSet3 = {
            16842931, 2130968971, 2130968972, 2130968974, 2130969018, 2130969033, 2130969034
        };
        /**
         * The first six entries are attr17, attr12, attr14, attr08, attr01 and attr09; the
         * seventh, 2130968899, is held by no AttrRes field.
         */
        public static int[] attrSet4 = {
            2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899
        };
        /**
         * Has ten entries, so the valid positions are 0 to 9; its last five entries are attr16,
         * attr02, attr15, attr10 and attr07.
         */
        public static int[] attrSet5 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901, 2130968902, 2130969316
        };
        /**
         * The longest array, with twelve entries, so it is the only one here in which index07 (10)
         * and index10 (11) fall inside the bounds.
         */
        public static int[] attrSet6 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        public static int[] attrSet7 = {
            16843173, 16844052
        };
        /**
         * Index values repeat freely: 1 appears for index01, index06, index08 and others, so one
         * value can serve as a position in several different arrays.
         */
        public static int index01 = 1;
        public static int index02 = 8;
        public static int index03 = 6;
        public static int index04 = 7;
        public static int index05 = 9;
        public static int index06 = 1;
        public static int index07 = 10;
        public static int index08 = 1;
        public static int index09 = 8;
        public static int index10 = 11;
        public static int index11 = 5;
        public static int index12 = 4;
        public static int index13 = 5;
        /**
         * Has no initializer, so Java sets it to 0, the first position; the same holds for
         * index19, index27, index29, index38, index40 and index41.
         */
        public static int index14;
        public static int index15 = 2;
        public static int index16 = 2;
        public static int index17 = 4;
        public static int index18 = 1;
        public static int index19;
        public static int index20 = 1;
        public static int index21 = 6;
        public static int index22 = 3;
        public static int index23 = 3;
        public static int index24 = 6;
        public static int index25 = 1;
        public static int index26 = 2;
        public static int index27;
        public static int index28 = 2;
        public static int index29 ;
        public static int index30 = 3;
        public static int index31 = 4;
        public static int index32 = 9;
        public static int index33 = 5;
        public static int index34 = 1;
        public static int index35 = 6;
        public static int index36 = 2;
        public static int index37 = 4;
        public static int index38;
        public static int index39 = 7;
        public static int index40;
        public static int index41;
        public static int index42 = 5;
        public static int index43 = 3;

    }

}
