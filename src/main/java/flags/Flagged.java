/*
 * Marker annotation, itself tagged with Tag, for types, fields, methods and constructors.
 */
package flags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import tagging.Tag;

@Target({
  ElementType.TYPE,
  ElementType.FIELD,
  ElementType.METHOD,
  ElementType.CONSTRUCTOR
})
@Tag
public @interface Flagged {}
