/*
 * Re-exports a view id from the app's R class under a name in this package.
 */
package com.ixvoro.android.netstate;

import com.ixvoro.android.zsww.usualbiz.R;

/**
 * 资源 ID
 *
 */
public final class NetStateResIds {
    public static final class Id {
        private Id() {
        }

        public static int netStateId = R.id.app_activity_netstateText;
    }

    private NetStateResIds() {
    }

}
