package codehints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists String values for an annotation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface StringValues {

    /**
     * The set of values.
     */
    String[] value() default {};

    /**
     * Whether the list of values is open.
     */
    boolean open() default false;
}
