/*
 * Method annotation carrying one optional suggestion string, kept in class files and listed in
 * Javadoc.
 */
package codehints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates methods with a suggestion text.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SuggestedFix {
    /**
     * This may be omitted, and the element then takes its empty default.
     */
    String suggest() default "";
}
