/*
 * Fixed build settings for the library: its package id, a release build with debugging off, no
 * flavor, and version code 2 named 1.0.
 */
package com.ixvoro.android.bslog.core;

// Build configuration constants.
public final class BSLogConstants {
  public static final String APPLICATION_ID = "com.ixvoro.android.bslog.core";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
}
