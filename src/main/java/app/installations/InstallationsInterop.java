/*
 * Holds fixed constants for an interop library: the int -1, an empty string, version and
 * build-type strings, a boolean set to false, and a package name.
 */
package app.installations;

/** Constants of the installations interop library. */
public final class InstallationsInterop {
  public static final int INVALID_VALUE = -1;

  /** Empty string. */
  public static final String EMPTY = "";

  public static final String VERSION_NAME = "16.0.0";

  public static final String BUILD_TYPE = "release";

  public static final boolean ENABLED = false;

  public static final String INTEROP_PACKAGE = "com.google.firebase.installations.interop";
}
