package codehints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists int values for an annotation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface IntValues {

    /**
     * ANNOTATION_TYPE target: this may annotate only other annotation declarations.
     */
    int[] value() default {};

    /**
     * Whether the values are used as flags.
     */
    boolean flag() default false;

    boolean open() default false;
}
