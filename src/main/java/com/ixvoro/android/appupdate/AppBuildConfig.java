/*
 * Holds the library's fixed build constants as compile-time values: identifier, release build
 * type, version code and name, empty flavor, and debug off.
 */
package com.ixvoro.android.appupdate;

/**
 * Build constants of the library.
 */
public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.ixvoro.android.appupdate";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.2.8";
  public static final String FLAVOR = "";
  public static final boolean DEBUG = false;
}
