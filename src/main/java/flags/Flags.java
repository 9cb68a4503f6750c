/*
 * Two public static booleans that any class can read or reassign; both start as false until
 * something sets them.
 */
package flags;

public class Flags {

    public static boolean strictMode;
    public static boolean relaxed;
}
