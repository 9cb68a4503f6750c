package com.ixvoro.android.v5.v5comm;

/**
 * Resources of the common module that other modules refer to by name.
 */
public final class CommResources {
    private CommResources() {
    }

    /**
     * Sound files under res/raw.
     */
    public static final class XmlIds {
        public static int other = R.raw.other;

        private XmlIds() {
        }
    }
}
