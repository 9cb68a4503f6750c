/*
 * Deprecated, documented type annotation; with no @Retention it has the default CLASS retention.
 */
package marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Deprecated
@Documented
public @interface Obsolete {
}
