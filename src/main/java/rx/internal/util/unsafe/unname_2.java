/*
 * Declares an empty final class with no fields or methods.
 */
package rx.internal.util.unsafe;

public final class unname_2 {
}
