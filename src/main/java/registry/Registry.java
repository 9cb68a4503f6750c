/*
 * Declares a final class whose only member is a private constructor.
 */
package registry;

public final class Registry {
    private Registry() {}
}
