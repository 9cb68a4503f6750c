/*
 * Final holder of a single compile-time constant flag, set true.
 */
package digest;

public final class DigestOptions {

    public static final boolean ENABLED = true;
}
