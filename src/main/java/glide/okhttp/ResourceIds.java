/*
 * Groups integer resource identifiers into nested holder classes, one per kind of resource, and
 * every value inside one holder shares the same upper four hex digits (0x7f04 in attr, 0x7f07 in
 * dimen, 0x7f12 in style). The styleable arrays are built from attr fields when styleable is
 * initialized, so they keep the values those fields held at that moment. Every field is public
 * static and not final, so any code can reassign it at run time. No class here can be
 * instantiated, and callers read values through static access such as ResourceIds.dimen.debug.
 */
package glide.okhttp;

public final class ResourceIds {
    /**
     * The constructor is private so the outer holder, like each nested one, cannot be instantiated
     * and only serves as a namespace for static fields.
     */
    private ResourceIds() {

    }

    /**
     * Attribute identifiers; all but one of them are copied into the styleable arrays below when
     * styleable initializes, so a later reassignment here does not reach those arrays.
     */
    public static final class attr {
        private attr() {

        }

        public static int attrDebug = 0x7f04013d;
        public static int attrEnd = 0x7f040142;
        public static int attrExtends = 0x7f040146;
        public static int attrFlavor = 0x7f04013e;
        public static int attrFor = 0x7f04018c;
        public static int attrForeach = 0x7f04018e;
        public static int attrGoto = 0x7f0401ca;
        public static int attrIf = 0x7f040141;
        public static int attrImplement = 0x7f040144;
        public static int attrIt = 0x7f04018b;
        public static int attrLoop = 0x7f0401ba;
        public static int attrMmp = 0x7f04027d;
        public static int attrOverride = 0x7f040185;
        public static int attrVar = 0x7f04013b;
        public static int attrVersionCode = 0x7f04013f;
        public static int attrVersionName = 0x7f040140;
        public static int attrWhile = 0x7f0401c9;
        /**
         * The hex suffix in names like this one repeats the field's own value, so changing the
         * value alone leaves the name pointing at a different number.
         */
        public static int attr_7f0400d5 = 0x7f0400d5;
    }

    /**
     * Single-entry holder; its one field follows the same suffix-equals-value naming.
     */
    public static final class bool {
        private bool() {

        }

        public static int bool_7f050000 = 0x7f050000;
    }

    public static final class color {
        private color() {

        }

        /**
         * The simple names debug and flavor recur across several holders with different values
         * (color.debug is 0x7f0600e6, dimen.debug is 0x7f070060), so a reference has to name the
         * holder class to reach the intended one.
         */
        public static int debug = 0x7f0600e6;
        public static int flavor = 0x7f0600e8;
        public static int color_7f0600d8 = 0x7f0600d8;
        public static int color_7f0600d7 = 0x7f0600d7;
    }

    /**
     * Fields are not listed in numeric order here; versionCode is 0x7f070062 while versionName is
     * 0x7f070142, so look values up by name, never by neighbouring position.
     */
    public static final class dimen {
        private dimen() {

        }

        public static int debug = 0x7f070060;
        public static int dimen_7f070144 = 0x7f070144;
        public static int dimen_7f070146 = 0x7f070146;
        public static int dimen_7f070149 = 0x7f070149;
        public static int dimen_7f07014a = 0x7f07014a;
        public static int dimen_7f07014d = 0x7f07014d;
        public static int dimen_7f07014f = 0x7f07014f;
        public static int dimen_7f070143 = 0x7f070143;
        public static int flavor = 0x7f070061;
        public static int versionCode = 0x7f070062;
        public static int dimen_7f070145 = 0x7f070145;
        public static int dimen_7f070148 = 0x7f070148;
        public static int dimen_7f07014b = 0x7f07014b;
        public static int dimen_7f07014e = 0x7f07014e;
        public static int versionName = 0x7f070142;
        public static int dimen_7f070147 = 0x7f070147;
        public static int dimen_7f07005f = 0x7f07005f;
        public static int dimen_7f07014c = 0x7f07014c;
        public static int dimen_7f070150 = 0x7f070150;
        public static int dimen_7f07005e = 0x7f07005e;
    }

    public static final class drawable {
        private drawable() {

        }

        public static int debug = 0x7f08016a;
        public static int drawable_7f08016f = 0x7f08016f;
        public static int drawable_7f080171 = 0x7f080171;
        public static int drawable_7f08016e = 0x7f08016e;
        public static int flavor = 0x7f08016b;
        public static int drawable_7f080170 = 0x7f080170;
        public static int drawable_7f080173 = 0x7f080173;
        public static int versionCode = 0x7f08016c;
        public static int versionName = 0x7f08016d;
        public static int drawable_7f080172 = 0x7f080172;
        public static int drawable_7f080169 = 0x7f080169;
        public static int drawable_7f080168 = 0x7f080168;
    }

    /**
     * Largest holder; its entries are unsorted, with debug, flavor and versionCode among the
     * lowest values (0x7f090039, 0x7f09003f, 0x7f090040).
     */
    public static final class id {
        private id() {

        }

        public static int id_7f09078e = 0x7f09078e;
        public static int id_7f090799 = 0x7f090799;
        public static int id_7f09073f = 0x7f09073f;
        public static int id_7f0904c9 = 0x7f0904c9;
        public static int id_7f09055c = 0x7f09055c;
        public static int id_7f09079a = 0x7f09079a;
        public static int id_7f09071d = 0x7f09071d;
        public static int id_7f090613 = 0x7f090613;
        public static int id_7f090614 = 0x7f090614;
        public static int id_7f09065f = 0x7f09065f;
        public static int id_7f090740 = 0x7f090740;
        public static int id_7f090661 = 0x7f090661;
        public static int id_7f09071c = 0x7f09071c;
        public static int id_7f0904c8 = 0x7f0904c8;
        public static int id_7f0904ed = 0x7f0904ed;
        public static int versionCode = 0x7f090040;
        public static int versionName = 0x7f0904be;
        public static int id_7f09057a = 0x7f09057a;
        public static int id_7f09071e = 0x7f09071e;
        public static int id_7f090600 = 0x7f090600;
        public static int id_7f090038 = 0x7f090038;
        public static int id_7f090775 = 0x7f090775;
        public static int id_7f090620 = 0x7f090620;
        public static int id_7f090660 = 0x7f090660;
        public static int id_7f09071f = 0x7f09071f;
        public static int debug = 0x7f090039;
        public static int flavor = 0x7f09003f;
        public static int id_7f090624 = 0x7f090624;
        public static int id_7f090787 = 0x7f090787;
        public static int id_7f090036 = 0x7f090036;
        public static int id_7f09079e = 0x7f09079e;
        public static int id_7f09073e = 0x7f09073e;
        public static int id_7f09078d = 0x7f09078d;
        public static int id_7f09071b = 0x7f09071b;
    }

    /**
     * Holds a single integer identifier named after its own value.
     */
    public static final class integer {
        private integer() {

        }

        public static int integer_7f0a0015 = 0x7f0a0015;
    }

    /**
     * Layout identifiers; like the other holders, the same debug, flavor, versionCode and
     * versionName names appear here with values distinct from their namesakes elsewhere.
     */
    public static final class layout {
        private layout() {

        }

        public static int debug = 0x7f0c014b;
        public static int flavor = 0x7f0c014c;
        public static int layout_7f0c0144 = 0x7f0c0144;
        public static int versionCode = 0x7f0c0150;
        public static int versionName = 0x7f0c0151;
        public static int layout_7f0c0143 = 0x7f0c0143;
    }

    public static final class string {
        private string() {

        }

        public static int string_7f110091 = 0x7f110091;
    }

    public static final class style {
        private style() {

        }

        public static int debug = 0x7f120162;
        public static int style_7f1202ae = 0x7f1202ae;
        public static int flavor = 0x7f120165;
        public static int versionCode = 0x7f120167;
        public static int style_7f120247 = 0x7f120247;
        public static int style_7f12015f = 0x7f12015f;
        public static int versionName = 0x7f120246;
        public static int style_7f120160 = 0x7f120160;
    }

    /**
     * Attribute-id arrays plus integer positions into them; each array holds its elements in
     * ascending numeric order and mixes literal values with references to attr fields.
     */
    public static final class styleable {
        private styleable() {

        }

        /**
         * Two elements, attrOverride (0x7f040185) then attrMmp (0x7f04027d), so 0 and 1 are its
         * only valid positions.
         */
        public static int[] attrsFirst = {attr.attrOverride, attr.attrMmp};
        /**
         * The leading literal 0x010100b3 sorts ahead of every 0x7f attr reference that follows;
         * inserting an element anywhere shifts later positions and leaves the index fields
         * pointing at the wrong entries.
         */
        public static int[] attrsSecond = {0x010100b3, attr.attrIt, attr.attrFor, attr.attrForeach, attr.attrLoop, attr.attrWhile, attr.attrGoto};
        /**
         * The trailing literal 0x7f040143 falls between attrEnd (0x7f040142) and the next attr
         * value but has no named attr field, so it can only be changed here.
         */
        public static int[] attrsThird = {attr.attrDebug, attr.attrFlavor, attr.attrVersionCode, attr.attrVersionName, attr.attrIf, attr.attrEnd, 0x7f040143};
        /**
         * Ten elements: five 0x0101-prefixed literals, then attrVar, attrImplement, literal
         * 0x7f040145, attrExtends and literal 0x7f0402e4, giving valid positions 0 through 9.
         */
        public static int[] attrsFourth = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, attr.attrVar, attr.attrImplement, 0x7f040145, attr.attrExtends, 0x7f0402e4};
        // Positions of single attributes within the arrays above.
        public static int indexElse = 0x5;
        /**
         * These are zero-based positions; the largest, 0x9, is the last valid slot of attrsFourth,
         * and any index past an array's end throws ArrayIndexOutOfBoundsException when used.
         */
        public static int indexEnd = 0x3;
        public static int indexExtends = 0x5;
        public static int indexFor1 = 0x1;
        public static int indexFor3 = 0x0;
        public static int indexForeach = 0x1;
        public static int indexGoto1 = 0x4;
        public static int indexGoto30 = 0x6;
        public static int indexGun = 0x6;
        public static int indexIf1 = 0x0;
        public static int indexIf2 = 0x2;
        public static int indexImplement = 0x4;
        public static int indexInt1 = 0x2;
        public static int indexLong1 = 0x7;
        public static int indexLoop3 = 0x2;
        public static int indexMmp = 0x5;
        public static int indexNew2 = 0x3;
        public static int indexOverride = 0x6;
        public static int indexThis9 = 0x8;
        public static int indexTry3 = 0x4;
        public static int indexVar1 = 0x0;
        public static int indexVersionCode = 0x0;
        public static int indexVersionName = 0x1;
        public static int indexVoid1 = 0x9;
        public static int indexWhile4 = 0x3;
        public static int indexDebug = 0x1;
    }
}
