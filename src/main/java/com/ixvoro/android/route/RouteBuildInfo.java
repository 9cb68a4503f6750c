/*
 * Shared router constants: build info, NO_FLAGS (-1) marking a Postcard whose intent flags were
 * never set, and empty path and group values.
 */
package com.ixvoro.android.route;

public final class RouteBuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.ixvoro.android.route";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int NO_FLAGS = -1;
    public static final String EMPTY_PATH = "";
    public static final String EMPTY_GROUP = "";
}
