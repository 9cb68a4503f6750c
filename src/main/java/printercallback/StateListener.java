/*
 * Listener receiving BTState values as state changes and once it settles.
 */
package printercallback;

import com.ixvoro.android.bsprinter.common.BTState;

public interface StateListener {
    void onStateChanged(BTState state);

    void onStateSettled(BTState state);
}
