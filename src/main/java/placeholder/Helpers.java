/*
 * Declares an empty final class whose private constructor prevents any instantiation.
 */
package placeholder;

public final class Helpers {
    private Helpers() {

    }
}
