/*
 * Declares an empty final class with no fields or methods.
 */
package stubs;

public final class EmptyStub {
}
