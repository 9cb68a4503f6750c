/*
 * Non-instantiable holder class with no members; the private constructor blocks instances.
 */
package constants;

public final class Constants {
    private Constants() {
    }

}
