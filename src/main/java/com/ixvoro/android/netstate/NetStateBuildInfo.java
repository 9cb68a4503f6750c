/*
 * Build constants for the network-state library: package name, debug flag, build type, version
 * code and version name.
 */
package com.ixvoro.android.netstate;

public final class NetStateBuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.ixvoro.android.netstate";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 20001;
    public static final String VERSION_NAME = "2.0.1";
}
