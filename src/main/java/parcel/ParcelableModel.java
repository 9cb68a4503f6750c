package parcel;

/**
 * 可安全序列化的 Parcelable 接口，内部注解用于描述类与字段的序列化信息
 */
public interface ParcelableModel extends android.os.Parcelable {

    /**
     * Annotation defaults cannot be null, so this sentinel string marks an element that was left
     * unset.
     */
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";

    /**
     * 标识可安全序列化的类
     */
    public static @interface SafeClass {
    }

    /**
     * 标识类的 CREATOR 信息
     */
    public static @interface ClassAnnotation {

        /**
         * 此类的 creator 类名称
         *
         * @return creator 类名称
         */
        public String creator();

        /**
         * 是否进行验证
         *
         * @return 是否验证
         */
        public abstract boolean validate() default false;
    }

    /**
     * 构造方法参数对应的字段 ID 列表
     */
    public static @interface ConstructorIds {
        /**
         * Field IDs listed in the order of the constructor's parameters.
         */
        public int[] value();
    }

    /**
     * 标识参数字段 ID
     */
    public static @interface FieldId {
        /**
         * 字段 ID
         */
        public abstract int id();
    }

    /**
     * 标识字段的访问器方法
     */
    public static @interface FieldGetter {
        /**
         * Left at NULL when no accessor method is named.
         */
        public abstract String getter() default NULL;
    }

    /**
     * 标识字段 ID 及其序列化信息
     */
    public static @interface Field {

        /**
         * 字段 ID
         */
        public abstract int id();

        /**
         * 字段类型名称
         */
        public abstract String type() default NULL;

        /**
         * Accessor method name; NULL means none is given.
         */
        public abstract String getter() default NULL;

        /**
         * 不经检查的默认值
         */
        public abstract String defaultValueUnchecked() default NULL;

        /**
         * 默认值
         */
        public abstract String defaultValue() default NULL;
    }

    /**
     * 标识字段 ID、类型及访问器方法
     */
    public static @interface Field2 {
        public abstract int id();

        /**
         * 字段类型名称
         */
        public abstract String type() default NULL;

        public abstract String getter() default NULL;
    }
}
