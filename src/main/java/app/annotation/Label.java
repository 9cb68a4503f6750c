/*
 * Runtime-retained annotation with one optional string value, empty by default, and itself tagged
 * with MetaAnnotation.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)              //runtime 才可以动态获取注解
@MetaAnnotation
public @interface Label {
    String value() default "";
}
