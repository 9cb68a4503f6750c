/*
 * Nests two marker annotations inside a type-level annotation, all kept in class files but not at
 * runtime; the exclude marker can list annotation types to leave out.
 */
package annotations;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotations for classes and methods.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Annotations {

    /**
     * 类标记。
     */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    @interface MarkerAnnotation {
    }

    /**
     * 用于排除成员携带的 {@link MarkerAnnotation }.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.TYPE, ElementType.METHOD})
    @interface ExcludeAnnotation {
        // An empty array by default, so a bare ExcludeAnnotation names no annotation types.
        Class< ? extends Annotation >[] exclude() default {};
    }
}
