package resources;

/**
 * Each holder class is final with a private constructor, so it is never instantiated or
 * subclassed. The int fields are not final, so they are not constant expressions: they cannot
 * serve as switch case labels, and callers read the current value at runtime.
 */
public final class ResourceIds {


    private ResourceIds() {
    }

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

    public static final class AttrIds {
        public static int baseAttr = 2130968625;
        public static int alphaAttr = 2130968891;
        public static int subAttr = 2130968893;
        public static int thisAttr = 2130968894;
        public static int colorAttr = 2130968895;
        public static int orderAttr = 2130968896;
        public static int iconAttr = 2130968897;
        public static int endAttr = 2130968898;

        private AttrIds() {
        }

        /**
         * 2130968899, which falls between endAttr and implementAttr, has no field here but is the
         * last entry of StyleableIds.styleableColorIds.
         */
        public static int implementAttr = 2130968900;
        public static int extendsAttr = 2130968901;
        public static int overridesAttr = 2130968902;
        public static int itemAttr = 2130969316;
    }

    public static final class StyleIds {
        public static int baseStyle = 2131361813;

        private StyleIds() {
        }
    }

    public static final class ColorIds {
        public static int textColor = 2131099864;
        public static int baseColor = 2131099863;
        public static int subColor = 2131099878;
        public static int thisColor = 2131099880;

        private ColorIds() {
        }
    }

    public static final class ThemeIds {
        public static int baseTheme = 2131820689;

        private ThemeIds() {
        }
    }

    /**
     * These fields are not in value order; for example, itString is smaller than forIconString
     * declared above it.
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

        private StringIds() {
        }
    }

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

        private IntegerIds() {
        }
    }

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

        private DrawableIds() {
        }
    }

    public static final class LayoutIds {
        public static int baseLayout = 2131886431;
        public static int layoutVar = 2131886432;
        public static int subLayout = 2131886434;
        public static int thisLayout = 2131886437;
        public static int layoutColor = 2131886439;
        public static int layoutOr = 2131886662;
        public static int layoutIf = 2131886663;

        private LayoutIds() {
        }
    }

    /**
     * Several fields share a value, such as extendsStyleable, markStyleable and selfStyleable,
     * which are all 4, so a value does not identify a single field. Fields without an initializer,
     * such as foreachStyleable and tryStyleable, are 0.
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
         * Each array here lists its entries in ascending order. The arrays are public and their
         * elements can be changed by any caller for every user. The last entry equals
         * AttrIds.baseAttr.
         */
        public static int[] baseStyleable = {16843173, 16843551, 2130968625};
        /**
         * The first six entries equal AttrIds.subAttr through AttrIds.endAttr in order. The
         * seventh has no AttrIds field.
         */
        public static int[] styleableColorIds = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898,
                2130968899};
        /**
         * The entries from the sixth onward equal alphaAttr, implementAttr, extendsAttr,
         * overridesAttr and itemAttr from AttrIds.
         */
        public static int[] styleableForIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900,
                2130968901, 2130968902, 2130969316};
        /**
         * All twelve entries are below the AttrIds range, and none of them matches a field in this
         * file.
         */
        public static int[] nativeStyleable = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        /**
         * 16843173 also opens baseStyleable.
         */
        public static int[] importStyleable = {16843173, 16844052};

        private StyleableIds() {
        }
    }
}
