/*
 * Final class with only a private constructor; it cannot be instantiated and has no members.
 */
package common;

public final class Holder {
    private Holder() {
    }
}
