/*
 * Names a decoder with an optional version and derives its id, also used by toString, from the
 * two.
 */
package com.ixvoro.android.zview.decoder;

import android.text.TextUtils;

/**
 * 识别器信息
 */
public class DecoderInfo {

    private final String name;
    private final String version;

    public DecoderInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getId() {
        // The version is left out when null or empty. Name "qr" with version "1.2" gives "qr-1.2";
        // with version "" it gives "qr".
        if (TextUtils.isEmpty(version)) {
            return name;
        }
        return name + "-" + version;
    }

    public DecoderInfo(String name) {
        this.name = name;
        this.version = "";
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return getId();
    }

}
