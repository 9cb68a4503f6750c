/*
 * Groups numeric identifiers by category into nested holder classes whose private constructors
 * block instances, so everything is reached through static fields. No method here computes
 * anything; callers read the ints and arrays directly. Because no field is final, any code can
 * reassign an id or overwrite an array element, and every later reader sees the change. Several
 * numbers are stored twice, once in decimal under a word-like name and once in hex under a name
 * that repeats the value, and those copies are independent variables. AttrGroups pairs its arrays
 * with index fields giving positions inside them, so the arrays' order is part of their contract.
 */
package resources;

/**
 * Acts only as a namespace: its private constructor blocks instances, and all content lives in the
 * static nested classes below.
 */
public final class ResourceIds {


    private ResourceIds() {
    }

    /**
     * Six menu ids in decimal; no array or index field in this class refers to them.
     */
    public static final class MenuIds {
        public static int baseMenu = 2131493187;
        public static int menuVar = 2131493188;
        public static int subMenu = 2131493195;
        public static int thisMenu = 2131493196;
        public static int colorMenu = 2131493200;
        public static int menuOr = 2131493201;

        private MenuIds() {
        }
    }

    /**
     * Attribute ids in two notations that overlap in value: subAttr 2130968893 is the same number
     * as attr7f04013d (0x7f04013d), and itemAttr 2130969316 matches attr7f0402e4 (0x7f0402e4), so
     * changing one copy leaves the other unchanged.
     */
    public static final class AttrIds {
        public static int baseAttr = 2130968625;
        public static int alphaAttr = 2130968891;
        public static int subAttr = 2130968893;
        public static int thisAttr = 2130968894;
        public static int colorAttr = 2130968895;
        public static int orderAttr = 2130968896;
        public static int iconAttr = 2130968897;
        public static int endAttr = 2130968898;

        /**
         * Each hex field's name spells out its value, so the name and the literal have to be kept
         * in step when either is edited.
         */
        public static int attr7f040142 = 0x7f040142;
        public static int attr7f040145 = 0x7f040145;
        public static int attr7f040141 = 0x7f040141;
        public static int attr7f040144 = 0x7f040144;
        public static int attr7f0402e4 = 0x7f0402e4;
        public static int attr7f04013f = 0x7f04013f;
        public static int attr7f040140 = 0x7f040140;
        public static int attr7f040146 = 0x7f040146;
        public static int attr7f04013d = 0x7f04013d;
        public static int attr7f04013e = 0x7f04013e;
        public static int attr7f040031 = 0x7f040031;
        public static int attr7f04013b = 0x7f04013b;
        /**
         * None of the field initializers in this class reads another field, so the fields after
         * this constructor get their values just like those before it, regardless of textual
         * order.
         */
        private AttrIds() {
        }

        /**
         * implementAttr, extendsAttr and overridesAttr are 2130968900 to 2130968902, the decimal
         * forms of 0x7f040144 to 0x7f040146 held in the hex fields above.
         */
        public static int implementAttr = 2130968900;
        public static int extendsAttr = 2130968901;
        public static int overridesAttr = 2130968902;
        public static int itemAttr = 2130969316;
    }

    /**
     * A single style id, read directly by callers.
     */
    public static final class StyleIds {
        public static int baseStyle = 2131361813;

        private StyleIds() {
        }
    }

    /**
     * Each decimal color id here has a hex twin below: baseColor 2131099863 is 0x7f0600d7 and
     * textColor 2131099864 is 0x7f0600d8.
     */
    public static final class ColorIds {
        public static int textColor = 2131099864;
        public static int baseColor = 2131099863;
        public static int subColor = 2131099878;
        public static int thisColor = 2131099880;

        /**
         * color7f0600e6 and color7f0600e8 hold the same numbers as subColor (2131099878) and
         * thisColor (2131099880).
         */
        public static int color7f0600e6 = 0x7f0600e6;
        public static int color7f0600e8 = 0x7f0600e8;
        public static int color7f0600d7 = 0x7f0600d7;
        public static int color7f0600d8 = 0x7f0600d8;
        private ColorIds() {
        }
    }

    /**
     * A single theme id, read directly by callers.
     */
    public static final class ThemeIds {
        public static int baseTheme = 2131820689;

        private ThemeIds() {
        }
    }

    /**
     * Decimal string ids are mostly ascending but not strictly, e.g. itString 2131297824 is
     * declared after forIconString 2131297828, so declaration order cannot stand in for numeric
     * order.
     */
    public static final class StringIds {
        public static int baseString = 2131296310;
        public static int varString = 2131296312;
        public static int subString = 2131296313;
        public static int thisString = 2131296319;
        public static int colorString = 2131296320;
        public static int orString = 2131297470;
        public static int ifIconString = 2131297480;
        public static int endString = 2131297517;
        public static int implementString = 2131297658;
        public static int forIconString = 2131297828;
        public static int itString = 2131297824;
        public static int extendsString = 2131297811;
        public static int overridesString = 2131297812;
        public static int loopString = 2131297889;
        public static int foreachString = 2131297888;
        public static int whileString = 2131298076;
        public static int gotoString = 2131298077;
        public static int markString = 2131298078;
        public static int gunString = 2131298079;
        public static int ifString = 2131298112;
        public static int extraString = 2131298111;
        public static int tryString = 2131298189;
        public static int elseString = 2131298190;
        public static int forString = 2131298183;
        public static int intString = 2131298184;
        public static int newString = 2131298185;
        public static int jumpString = 2131298201;
        public static int longString = 2131298202;

        /**
         * Seven hex-named string ids whose names repeat their values, listed out of numeric order.
         */
        public static int string7f120247 = 0x7f120247;
        public static int string7f120167 = 0x7f120167;
        public static int string7f120246 = 0x7f120246;
        public static int string7f120162 = 0x7f120162;
        public static int string7f120165 = 0x7f120165;
        public static int string7f12015f = 0x7f12015f;
        public static int string7f120160 = 0x7f120160;
        private StringIds() {
        }
    }

    /**
     * The twelve named integer ids run from 2131231080 to 2131231091 in steps of one, in
     * declaration order, so inserting one in the middle would break that run.
     */
    public static final class IntegerIds {
        public static int baseInteger = 2131231080;
        public static int varInteger = 2131231081;
        public static int subInteger = 2131231082;
        public static int thisInteger = 2131231083;
        public static int colorInteger = 2131231084;
        public static int orInteger = 2131231085;
        public static int ifInteger = 2131231086;
        public static int endInteger = 2131231087;
        public static int implementInteger = 2131231088;
        public static int extendsInteger = 2131231089;
        public static int overridesInteger = 2131231090;
        public static int itInteger = 2131231091;

        /**
         * One hex-named id whose name repeats its value.
         */
        public static int integer7f0a0015 = 0x7f0a0015;
        private IntegerIds() {
        }
    }

    /**
     * The named drawable ids form two runs without gaps: baseDrawable to ifIconDrawable span
     * 2131165278 to 2131165284, then endDrawable to forDrawable span 2131165506 to 2131165520.
     */
    public static final class DrawableIds {
        public static int baseDrawable = 2131165278;
        public static int varDrawable = 2131165279;
        public static int subDrawable = 2131165280;
        public static int thisDrawable = 2131165281;
        public static int colorDrawable = 2131165282;
        public static int orDrawable = 2131165283;
        public static int ifIconDrawable = 2131165284;
        public static int endDrawable = 2131165506;
        public static int implementDrawable = 2131165507;
        public static int extendsDrawable = 2131165508;
        public static int overridesDrawable = 2131165509;
        public static int itDrawable = 2131165510;
        public static int forIconDrawable = 2131165511;
        public static int foreachDrawable = 2131165512;
        public static int loopDrawable = 2131165513;
        public static int whileDrawable = 2131165514;
        public static int gotoDrawable = 2131165515;
        public static int markDrawable = 2131165516;
        public static int gunDrawable = 2131165517;
        public static int extraDrawable = 2131165518;
        public static int ifDrawable = 2131165519;
        public static int forDrawable = 2131165520;

        /**
         * Twelve hex-named ids covering every value from 0x7f080168 to 0x7f080173, declared out of
         * numeric order.
         */
        public static int drawable7f08016f = 0x7f08016f;
        public static int drawable7f080171 = 0x7f080171;
        public static int drawable7f08016e = 0x7f08016e;
        public static int drawable7f080170 = 0x7f080170;
        public static int drawable7f080173 = 0x7f080173;
        public static int drawable7f08016c = 0x7f08016c;
        public static int drawable7f08016d = 0x7f08016d;
        public static int drawable7f080172 = 0x7f080172;
        public static int drawable7f08016a = 0x7f08016a;
        public static int drawable7f08016b = 0x7f08016b;
        public static int drawable7f080168 = 0x7f080168;
        public static int drawable7f080169 = 0x7f080169;
        private DrawableIds() {
        }
    }

    /**
     * Seven decimal layout ids, with the last two (2131886662, 2131886663) separate from the first
     * five.
     */
    public static final class LayoutIds {
        public static int baseLayout = 2131886431;
        public static int layoutVar = 2131886432;
        public static int subLayout = 2131886434;
        public static int thisLayout = 2131886437;
        public static int layoutColor = 2131886439;
        public static int layoutOr = 2131886662;
        public static int layoutIf = 2131886663;

        /**
         * Six hex-named layout ids whose names repeat their values.
         */
        public static int layout7f0c0150 = 0x7f0c0150;
        public static int layout7f0c0151 = 0x7f0c0151;
        public static int layout7f0c014b = 0x7f0c014b;
        public static int layout7f0c014c = 0x7f0c014c;
        public static int layout7f0c0143 = 0x7f0c0143;
        public static int layout7f0c0144 = 0x7f0c0144;
        private LayoutIds() {
        }
    }

    /**
     * Mixes int arrays of attribute ids with plain int indices whose names tie them to no array;
     * several indices share a value, e.g. endStyleable and jumpStyleable are both 2, and
     * finalStyleable and forStyleable are both 8.
     */
    public static final class StyleableIds {
        public static int elseStyleable = 1;
        public static int endStyleable = 2;
        public static int gotoStyleable = 3;
        public static int jumpStyleable = 2;
        public static int longStyleable = 3;
        public static int extendsStyleable = 4;
        public static int markStyleable = 4;
        public static int selfStyleable = 4;
        public static int overidesStyleable = 5;
        public static int voidStyleable = 5;
        public static int gunStyleable = 5;
        public static int extraStyleable = 6;
        public static int itStyleable = 6;
        public static int finalStyleable = 8;
        public static int classStyleable = 7;
        public static int ifStyleable = 7;
        public static int forStyleable = 8;
        public static int shortStyleable = 9;
        public static int intStyleable = 9;
        public static int breakStyleable = 6;
        public static int superStyleable = 10;
        public static int throwStyleable = 11;
        public static int subStyleable = 1;
        /**
         * Fields with no initializer, namely foreachStyleable, nativeIndexStyleable, orStyleable,
         * tryStyleable and varStyleable, take Java's default value 0.
         */
        public static int foreachStyleable;
        public static int ifIconStyleable = 1;
        public static int implementStyleable = 3;
        public static int loopStyleable = 1;
        public static int nativeIndexStyleable;
        public static int orStyleable;
        public static int publicStyleable = 1;
        public static int thisStyleable = 2;
        public static int tryStyleable;
        public static int varStyleable;
        public static int whileStyleable = 2;
        /**
         * Holds the same three numbers as AttrGroups.styleable010101a5Of3, in decimal: 16843173 is
         * 0x010101a5, 16843551 is 0x0101031f and 2130968625 is 0x7f040031 (baseAttr); the two
         * arrays are separate objects, so writing into one leaves the other as it was.
         */
        public static int[] baseStyleable = {16843173, 16843551, 2130968625};
        /**
         * Decimal copy of AttrGroups.styleable7f04013dOf7: 2130968893 through 2130968899 are
         * 0x7f04013d through 0x7f040143, and the first six equal subAttr through endAttr.
         */
        public static int[] styleableColorIds = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898,
                2130968899};
        /**
         * Same ten values in the same order as AttrGroups.styleable01010532Of10, e.g. 16844082 is
         * 0x01010532 and 2130969316 is 0x7f0402e4 (itemAttr), so that group's index fields also
         * locate entries here, such as index 9 for 2130969316.
         */
        public static int[] styleableForIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
                2130968901, 2130968902, 2130969316};
        /**
         * Decimal form of AttrGroups.styleable0101019dOf12, the same twelve entries in the same
         * order; 16843165 is 0x0101019d.
         */
        public static int[] nativeStyleable = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        /**
         * Matches AttrGroups.styleable010101a5Of2: 16843173 is 0x010101a5 and 16844052 is
         * 0x01010514.
         */
        public static int[] importStyleable = {16843173, 16844052};

        private StyleableIds() {
        }
    }

    /**
     * Provides IDs of attribute groups. Each index field is named after its group
     * and the attribute it points to within that group.
     */
    public static final class AttrGroups {
        /**
         * The number after Of is the named array's length; for example this field is 6, and
         * position 6 of the twelve-entry styleable0101019dOf12 holds 0x01010201.
         */
        public static int styleable0101019dOf12_01010201 = 6;
        public static int styleable0101019dOf12_0101020b = 7;
        public static int styleable0101019dOf12_0101019e = 1;
        public static int styleable7f04013dOf7_7f04013f = 2;
        public static int styleable7f04013dOf7_7f040141 = 4;
        public static int styleable0101019dOf12_01010510 = 8;
        /**
         * Every index field here was checked against its array and matches, e.g. this one is 8 and
         * element 8 of styleable01010532Of10 is 0x7f040146; adding or removing an array element
         * shifts later positions, so the affected index fields must be updated with it.
         */
        public static int styleable01010532Of10_7f040146 = 8;
        public static int styleable01010532Of10_01010532 = 0;
        public static int styleable01010532Of10_0101056f = 3;
        public static int styleable0101019dOf12_010101a1 = 2;
        public static int styleable01010532Of10_7f04013b = 5;
        public static int styleable01010532Of10_7f040145 = 7;
        public static int styleable7f04013dOf7_7f04013e = 1;
        public static int styleable7f04013dOf7_7f040140 = 3;
        public static int styleable01010532Of10_7f0402e4 = 9;
        public static int styleable7f04013dOf7_7f040143 = 6;
        public static int styleable0101019dOf12_010101a2 = 3;
        public static int styleable01010532Of10_01010533 = 1;
        public static int styleable01010532Of10_01010570 = 4;
        public static int styleable010101a5Of2_010101a5 = 0;
        public static int styleable7f04013dOf7_7f04013d = 0;
        public static int styleable7f04013dOf7_7f040142 = 5;
        public static int styleable010101a5Of2_01010514 = 1;
        public static int styleable0101019dOf12_01010511 = 9;
        public static int styleable010101a5Of3_0101031f = 1;
        public static int styleable0101019dOf12_01010512 = 10;
        public static int styleable010101a5Of3_7f040031 = 2;
        public static int styleable0101019dOf12_010101a3 = 4;
        public static int styleable0101019dOf12_01010513 = 11;
        public static int styleable0101019dOf12_0101019d = 0;
        public static int styleable010101a5Of3_010101a5 = 0;
        public static int styleable0101019dOf12_010101a4 = 5;
        public static int styleable01010532Of10_0101053f = 2;
        public static int styleable01010532Of10_7f040144 = 6;
        /**
         * Three entries whose positions 0, 1 and 2 are given by the _010101a5, _0101031f and
         * _7f040031 index fields above.
         */
        public static int[] styleable010101a5Of3 = {
            0x010101a5, 0x0101031f, 0x7f040031
            };
        /**
         * Seven consecutive ids, so an entry's index is its low hex value minus 0x13d; for example
         * 0x7f040141 sits at 0x141 - 0x13d = 4, as styleable7f04013dOf7_7f040141 says.
         */
        public static int[] styleable7f04013dOf7 = {
            0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143
            };
        /**
         * Entries beginning 0x0101 come first and 0x7f entries follow; index fields 0 through 9
         * cover all ten positions.
         */
        public static int[] styleable01010532Of10 = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04013b, 0x7f040144,
            0x7f040145, 0x7f040146, 0x7f0402e4
            };
        /**
         * Twelve ascending entries, all beginning 0x0101, with index fields 0 through 11 covering
         * every position.
         */
        public static int[] styleable0101019dOf12 = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201,
            0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
            };
        /**
         * Shares its first entry 0x010101a5 with styleable010101a5Of3, but position 1 differs
         * (0x01010514 here, 0x0101031f there), so an index from one group does not fit the other.
         */
        public static int[] styleable010101a5Of2 = {
            0x010101a5, 0x01010514
            };

        private AttrGroups() {
        }
    }

    /** Provides IDs of dimensions. */
    public static final class DimenIds {
        /**
         * Twenty-two hex-named fields declared out of order, filling two gap-free ranges:
         * 0x7f07005e to 0x7f070064 and 0x7f070142 to 0x7f070150.
         */
        public static int dimen7f070142 = 0x7f070142;
        public static int dimen7f070144 = 0x7f070144;
        public static int dimen7f070150 = 0x7f070150;
        public static int dimen7f070147 = 0x7f070147;
        public static int dimen7f070148 = 0x7f070148;
        public static int dimen7f07014b = 0x7f07014b;
        public static int dimen7f07014d = 0x7f07014d;
        public static int dimen7f07014f = 0x7f07014f;
        public static int dimen7f070064 = 0x7f070064;
        public static int dimen7f070143 = 0x7f070143;
        public static int dimen7f070146 = 0x7f070146;
        public static int dimen7f070149 = 0x7f070149;
        public static int dimen7f070062 = 0x7f070062;
        public static int dimen7f07014c = 0x7f07014c;
        public static int dimen7f070063 = 0x7f070063;
        public static int dimen7f070145 = 0x7f070145;
        public static int dimen7f070060 = 0x7f070060;
        public static int dimen7f070061 = 0x7f070061;
        public static int dimen7f07005e = 0x7f07005e;
        public static int dimen7f07005f = 0x7f07005f;
        public static int dimen7f07014a = 0x7f07014a;
        public static int dimen7f07014e = 0x7f07014e;

        private DimenIds() {
        }
    }

    /** Provides IDs of items. */
    public static final class ItemIds {
        /**
         * Twenty-eight hex-named ids in no numeric order; each field's name repeats its value, so
         * a lookup by name and one by number give the same answer.
         */
        public static int id7f09078e = 0x7f09078e;
        public static int id7f0904ed = 0x7f0904ed;
        public static int id7f090613 = 0x7f090613;
        public static int id7f090787 = 0x7f090787;
        public static int id7f090624 = 0x7f090624;
        public static int id7f090660 = 0x7f090660;
        public static int id7f09071d = 0x7f09071d;
        public static int id7f090799 = 0x7f090799;
        public static int id7f09071f = 0x7f09071f;
        public static int id7f090740 = 0x7f090740;
        public static int id7f0904c8 = 0x7f0904c8;
        public static int id7f09057a = 0x7f09057a;
        public static int id7f090788 = 0x7f090788;
        public static int id7f090620 = 0x7f090620;
        public static int id7f09079a = 0x7f09079a;
        public static int id7f090661 = 0x7f090661;
        public static int id7f090040 = 0x7f090040;
        public static int id7f09071e = 0x7f09071e;
        public static int id7f090789 = 0x7f090789;
        public static int id7f0904be = 0x7f0904be;
        public static int id7f090614 = 0x7f090614;
        public static int id7f090039 = 0x7f090039;
        public static int id7f09003f = 0x7f09003f;
        public static int id7f09078d = 0x7f09078d;
        public static int id7f090036 = 0x7f090036;
        public static int id7f090038 = 0x7f090038;
        public static int id7f09071c = 0x7f09071c;
        public static int id7f09073f = 0x7f09073f;

        private ItemIds() {
        }
    }

    /** Provides IDs of plurals. */
    public static final class PluralIds {
        /**
         * A single hex-named plural id.
         */
        public static int plural7f110091 = 0x7f110091;

        private PluralIds() {
        }
    }
}
