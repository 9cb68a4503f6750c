/*
 * Declares a member-less marker annotation, retained at runtime and restricted by Java Target and
 * KTarget to annotation types.
 */
package metaannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE })
@KTarget(allowedTargets = { AnnotationTarget.ANNOTATION_CLASS })
public @interface PlainMarker {
}
