/*
 * Member-less annotation kept at runtime and allowed only on annotation types; Label carries it,
 * so it is readable from Label's class.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)              //runtime 才可以动态获取注解
@Target(ElementType.ANNOTATION_TYPE)
public @interface MetaAnnotation {
}
