/*
 * Empty final class with no members; it cannot be subclassed.
 */
package stubs;

public final class StubOne {
}
