/*
 * Non-instantiable holder class with no members; the private constructor blocks instances.
 */
package buildinfo;

public final class Helpers {
    private Helpers() {}

}
