/*
 * Declares an annotation for annotation types that records a Kotlin retention level, readable
 * through reflection at runtime.
 */
package metaannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.ANNOTATION_TYPE })
@KTarget(allowedTargets = { AnnotationTarget.ANNOTATION_CLASS })
public @interface KRetention {
    // Omitting value at a use site yields RUNTIME.
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
