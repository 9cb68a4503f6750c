package f3;

/**
 * Declared final with no members, so it cannot be subclassed or extended.
 */
public final class StubOne {
}
