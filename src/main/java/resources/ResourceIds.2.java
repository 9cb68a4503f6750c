package resources;

/**
 * Holds resource identifiers as int fields grouped by resource kind. The fields are public static
 * but not final, so they are not compile-time constants: they cannot serve as switch case labels,
 * and any code can reassign them at run time.
 */
public final class ResourceIds {
  /**
   * This class and each nested class only hold static fields, and their private constructors keep
   * them from being instantiated.
   */
  private ResourceIds() {
  }

  /** Provides IDs of attributes. */
  public static final class AttrIds {
    /**
     * Each value is the same hex number as the field name's suffix. Keep the name and the value in
     * step when editing.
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

    private AttrIds() {
    }
  }

  /**
   * Provides IDs of attribute groups. Each index field is named after its group
   * and the attribute it points to within that group.
   */
  public static final class AttrGroups {
    /**
     * Every index is a position in the array whose name comes before "Of". The number after "Of"
     * is that array's length, and the part after the underscore is the entry stored there. For
     * example, styleable7f04013dOf7_7f040141 = 4, and styleable7f04013dOf7[4] is 0x7f040141.
     * Reordering an array without updating its indices makes lookups read the wrong attribute.
     */
    public static int styleable0101019dOf12_01010201 = 6;

    public static int styleable0101019dOf12_0101020b = 7;

    public static int styleable0101019dOf12_0101019e = 1;

    public static int styleable7f04013dOf7_7f04013f = 2;

    public static int styleable7f04013dOf7_7f040141 = 4;

    public static int styleable0101019dOf12_01010510 = 8;

    /**
     * Index values repeat across groups. This 8 and styleable0101019dOf12_01010510 both equal 8
     * but point into different arrays, so an index must only be used with its own array.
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

    /**
     * Groups styleable010101a5Of2 and styleable010101a5Of3 both hold 0x010101a5 at index 0. Only
     * the length in the name tells them apart.
     */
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
     * Each array lists its IDs in ascending order, and its length equals the count in its name.
     * The index fields above must stay between 0 and that length minus 1.
     */
    public static int[] styleable010101a5Of3 = {
        0x010101a5, 0x0101031f, 0x7f040031
    };

    public static int[] styleable7f04013dOf7 = {
        0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143
    };

    public static int[] styleable01010532Of10 = {
        0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04013b, 0x7f040144,
        0x7f040145, 0x7f040146, 0x7f0402e4
    };

    /**
     * This array has twelve entries with indices 0 to 11, and styleable0101019dOf12_01010513 = 11
     * names the last one.
     */
    public static int[] styleable0101019dOf12 = {
        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201,
        0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static int[] styleable010101a5Of2 = {
        0x010101a5, 0x01010514
    };

    private AttrGroups() {
    }
  }

  /** Provides IDs of colors. */
  public static final class ColorIds {
    public static int color7f0600e6 = 0x7f0600e6;

    public static int color7f0600e8 = 0x7f0600e8;

    public static int color7f0600d7 = 0x7f0600d7;

    public static int color7f0600d8 = 0x7f0600d8;

    private ColorIds() {
    }
  }

  /** Provides IDs of dimensions. */
  public static final class DimenIds {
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

  /** Provides IDs of drawables. */
  public static final class DrawableIds {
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

  /** Provides IDs of items. */
  public static final class ItemIds {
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

  /** Provides IDs of integers. */
  public static final class IntegerIds {
    public static int integer7f0a0015 = 0x7f0a0015;

    private IntegerIds() {
    }
  }

  /** Provides IDs of layouts. */
  public static final class LayoutIds {
    public static int layout7f0c0150 = 0x7f0c0150;

    public static int layout7f0c0151 = 0x7f0c0151;

    public static int layout7f0c014b = 0x7f0c014b;

    public static int layout7f0c014c = 0x7f0c014c;

    public static int layout7f0c0143 = 0x7f0c0143;

    public static int layout7f0c0144 = 0x7f0c0144;

    private LayoutIds() {
    }
  }

  /** Provides IDs of plurals. */
  public static final class PluralIds {
    public static int plural7f110091 = 0x7f110091;

    private PluralIds() {
    }
  }

  /** Provides IDs of strings. */
  public static final class StringIds {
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
}
