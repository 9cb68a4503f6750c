/*
 * Method-only marker with no elements; Documented makes it appear in generated Javadoc for marked
 * methods.
 */
package codehints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface DocumentedMethod {
}
