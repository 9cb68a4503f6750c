/*
 * Annotation type with no elements, applied as a tag to classes and methods.
 */
package app.util;

public @interface Marker {
}
