/*
 * Non-instantiable holder class with no members; the private constructor prevents instances.
 */
package util;

public final class Util {
    private Util() {
    }

}
