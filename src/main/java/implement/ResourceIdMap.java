/*
 * Holds a second set of integer resource identifiers in nested static holder classes, many
 * carrying the same numbers as app.installations.ResourceIds under other group names. Every field
 * is a mutable static, and each holder's private constructor means it is used only through its
 * fields. StyleableIdRes couples index fields with five attribute arrays whose contents equal
 * attrSet1, attrSet4, attrSet5, attrSet6 and attrSet7 of ResourceIds.StyleableRes.
 */
package implement;

/**
 * Mappings of XML resource IDs.
 *
 */
public final class ResourceIdMap {

    private ResourceIdMap() {
    }

    /**
     * All twelve values also appear in ResourceIds.AttrRes; for example, attrId1 equals attr09
     * there.
     */
    public static final class AttrIdRes {
        private AttrIdRes() {
        }
        public static int attrId1 = 2130968898;
        public static int attrId2 = 2130968901;
        public static int attrId3 = 2130968897;
        public static int attrId4 = 2130968900;
        public static int attrId5 = 2130969316;
        public static int attrId6 = 2130968895;
        public static int attrId7 = 2130968896;
        public static int attrId8 = 2130968902;
        public static int attrId9 = 2130968893;
        public static int attrId10 = 2130968894;
        public static int attrId11 = 2130968625;
        public static int attrId12 = 2130968891;

    }

    /**
     * Holds the values that ResourceIds keeps under BoolRes, with string1 through string4 matching
     * bool1 through bool4.
     */
    public static final class StringIdRes {
        private StringIdRes() {
        }
        public static int string1 = 2131099878;
        public static int string2 = 2131099880;
        public static int string3 = 2131099863;
        public static int string4 = 2131099864;

    }

    /**
     * Same numbers as ResourceIds.DimenRes in the same order, with dimen1 matching dimen01.
     */
    public static final class DimenIdRes {
        private DimenIdRes() {
        }
        public static int dimen1 = 2131165506;
        public static int dimen2 = 2131165508;
        public static int dimen3 = 2131165520;
        public static int dimen4 = 2131165511;
        public static int dimen5 = 2131165512;
        public static int dimen6 = 2131165515;
        public static int dimen7 = 2131165517;
        public static int dimen8 = 2131165519;
        public static int dimen9 = 2131165284;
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
     * Same numbers as ResourceIds.DrawableRes in the same order, with drawable1 matching
     * drawable01.
     */
    public static final class DrawableIdRes {
        private DrawableIdRes() {
        }
        public static int drawable1 = 2131231087;
        public static int drawable2 = 2131231089;
        public static int drawable3 = 2131231086;
        public static int drawable4 = 2131231088;
        public static int drawable5 = 2131231091;
        public static int drawable6 = 2131231084;
        public static int drawable7 = 2131231085;
        public static int drawable8 = 2131231090;
        public static int drawable9 = 2131231082;
        public static int drawable10 = 2131231083;
        public static int drawable11 = 2131231080;
        public static int drawable12 = 2131231081;

    }

    /**
     * Each of these 28 values is also present in ResourceIds.IdRes; for example, id24 here equals
     * IdRes.id01.
     */
    public static final class ViewIdRes {
        private ViewIdRes() {
        }
        public static int id1 = 2131298190;
        public static int id2 = 2131297517;
        public static int id3 = 2131297811;
        public static int id4 = 2131298183;
        public static int id5 = 2131297828;
        public static int id6 = 2131297888;
        public static int id7 = 2131298077;
        public static int id8 = 2131298201;
        public static int id9 = 2131298079;
        public static int id10 = 2131298112;
        public static int id11 = 2131297480;
        public static int id12 = 2131297658;
        public static int id13 = 2131298184;
        public static int id14 = 2131297824;
        public static int id15 = 2131298202;
        public static int id16 = 2131297889;
        public static int id17 = 2131296320;
        public static int id18 = 2131298078;
        public static int id19 = 2131298185;
        public static int id20 = 2131297470;
        public static int id21 = 2131297812;
        public static int id22 = 2131296313;
        public static int id23 = 2131296319;
        public static int id24 = 2131298189;
        public static int id25 = 2131296310;
        public static int id26 = 2131296312;
        public static int id27 = 2131298076;
        public static int id28 = 2131298111;

    }

    /**
     * Its single value equals ResourceIds.MenuRes.menu2.
     */
    public static final class BoolIdRes {
        private BoolIdRes() {
        }
        public static int bool1 = 2131361813;

    }

    /**
     * These values equal ResourceIds.PluralsRes plurals1 through plurals6, in order.
     */
    public static final class MenuIdRes {
        private MenuIdRes() {
        }
        public static int menu1 = 2131493200;
        public static int menu2 = 2131493201;
        public static int menu3 = 2131493195;
        public static int menu4 = 2131493196;
        public static int menu5 = 2131493187;
        public static int menu6 = 2131493188;

    }

    /**
     * Equals ResourceIds.StyleRes.style2.
     */
    public static final class PluralsIdRes {
        private PluralsIdRes() {
        }
        public static int plurals1 = 2131820689;

    }

    /**
     * style1 through style7 match ResourceIds.StringRes string2 through string8.
     */
    public static final class StyleIdRes {
        private StyleIdRes() {
        }
        public static int style1 = 2131886663;
        public static int style2 = 2131886439;
        public static int style3 = 2131886662;
        public static int style4 = 2131886434;
        public static int style5 = 2131886437;
        public static int style6 = 2131886431;
        public static int style7 = 2131886432;

    }

    /**
     * Unlike ResourceIds.StyleableRes, every index field here has an explicit value, ranging from
     * 0 up to 11.
     */
    public static final class StyleableIdRes {
        private StyleableIdRes() {
        }

        public static int index01 = 6;
        public static int index02 = 7;
        public static int index03 = 1;
        public static int index04 = 2;
        public static int index05 = 4;
        public static int index06 = 8;
        public static int index07 = 8;
        public static int index08 = 0;
        public static int index09 = 3;
        public static int index10 = 2;
        public static int index11 = 5;
        public static int index12 = 7;
        public static int index13 = 1;
        public static int index14 = 3;
        public static int index15 = 9;
        public static int index16 = 6;
        public static int index17 = 3;
        public static int index18 = 1;
        public static int index19 = 4;
        public static int index20 = 0;
        public static int index21 = 0;
        public static int index22 = 5;
        public static int index23 = 1;
        public static int index24 = 9;
        public static int index25 = 1;
        /**
         * With the value 10, index26 falls inside only attrSet4, since attrSet3 has just ten
         * entries, at positions 0 to 9.
         */
        public static int index26 = 10;
        public static int index27 = 2;
        public static int index28 = 4;
        /**
         * At 11, index29 is valid only in attrSet4, the sole twelve-entry array in this class.
         */
        public static int index29 = 11;
        public static int index30 = 0;
        public static int index31 = 0;
        public static int index32 = 5;
        public static int index33 = 2;
        public static int index34 = 6;
        /**
         * Same content as ResourceIds.StyleableRes.attrSet1 but a separate array object, so
         * writing an element of one leaves the other unchanged.
         */
        public static int[] attrSet1 = {
            16843173, 16843551, 2130968625
        };

        /**
         * Has seven entries, at positions 0 to 6; the first six equal attrId9, attrId10, attrId6,
         * attrId7, attrId3 and attrId1.
         */
        public static int[] attrSet2 = {
            2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899
        };

        /**
         * Has ten entries, at positions 0 to 9; the last five equal attrId12, attrId4, attrId2,
         * attrId8 and attrId5.
         */
        public static int[] attrSet3 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901, 2130968902, 2130969316
        };

        public static int[] attrSet4 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        /**
         * Has only two entries, so only the index values 0 and 1 fall inside it.
         */
        public static int[] attrSet5 = {
            16843173, 16844052
        };

    }

}
