package com.ixvoro.android.bithive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvoro.android.bithive";
  public static final String BUILD_TYPE = "release";
}
