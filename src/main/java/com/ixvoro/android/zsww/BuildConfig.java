package com.ixvoro.android.zsww;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvoro.android.zsww";
  public static final String BUILD_TYPE = "release";
  public static final String CPU_ARCH = "V64";
  public static final String VERSION_NAME = "v11.81";
  public static final int VERSION_CODE = 545;
}
