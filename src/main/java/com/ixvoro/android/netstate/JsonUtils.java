/*
 * Maps a NetworkType constant to a fixed name such as WIFI or 4G, and any value that matches no
 * case to UNKNOWN.
 */
package com.ixvoro.android.netstate;

/**
 * Names the network types of {@link NetworkType} for listeners and callers.
 */
final class JsonUtils {

    private JsonUtils() {
    }

    static String typeToName(@NetworkType int type) {
        switch (type) {
            case NetworkType.WIFI:
                return "WIFI";
            case NetworkType.NET_2G:
                return "2G";
            case NetworkType.NET_3G:
                return "3G";
            case NetworkType.NET_4G:
                return "4G";
            case NetworkType.NET_OTHER:
                return "OTHER";
            default:
                return "UNKNOWN";
        }
    }
}
