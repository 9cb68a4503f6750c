/*
 * Holds version values as compile-time constants, which compiled callers inline.
 */
package version;

public class Version {
    public static final int VERSION_CODE = 300000;
    public static final String VERSION = "1";
}
