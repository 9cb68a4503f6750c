/*
 * Final class with no members except a private constructor, so other classes cannot create
 * instances of it.
 */
package dormemex;

public final class DormeMex {

    private DormeMex() {
    }
}
