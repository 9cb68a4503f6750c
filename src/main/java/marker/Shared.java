/*
 * Documented annotation for types, fields, methods and constructors; it has default CLASS
 * retention, so runtime reflection cannot read it.
 */
package marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Documented
public @interface Shared {
}
