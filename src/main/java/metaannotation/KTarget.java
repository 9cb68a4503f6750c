/*
 * Declares a documented runtime annotation listing Kotlin targets for annotation types; it applies
 * both itself and ClassMarker.
 */
package metaannotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.ANNOTATION_TYPE })
@KTarget(allowedTargets = { AnnotationTarget.ANNOTATION_CLASS })
@ClassMarker
public @interface KTarget {
    // No default: every use must supply it.
    AnnotationTarget[] allowedTargets();
}
