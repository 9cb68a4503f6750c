package codehints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists long values for an annotation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface LongValues {
    /**
     * Allowed values; the empty default lists none. SOURCE retention drops this after compiling.
     */
    long[] value() default {};

    /**
     * Whether the values are used as flags.
     */
    boolean flag() default false;

    boolean open() default false;
}
