/*
 * Gathers the discovery module's animation resource ids as constants, read from its generated R
 * class.
 */
package app.res.discovery.ids;

import com.ixvoro.android.discovery.R;

/**
 * Animations of the discovery screens.
 */
public final class AnimIds {
    /**
     * Private so the class is never instantiated; only the constants are used.
     */
    private AnimIds() {
    }

    public static final int anim_in = R.anim.discovery_anim_in;
    public static final int anim_out = R.anim.discovery_anim_out;
    public static final int switchIn = R.anim.discovery_switch_in;
    public static final int switchOut = R.anim.discovery_switch_out;
}
