/*
 * A final class whose only constructor is private, so it can't be instantiated.
 */
package internal;

public final class Utils {
    private Utils() {
    }
}
