/*
 * Final class with only a private constructor; it cannot be instantiated and has no members.
 */
package widget;

public final class Widget {
    private Widget() {
    }
}
