/*
 * Callbacks for a connection's start, its completion, or a BTError failure.
 */
package printercallback;

import com.ixvoro.android.bsprinter.common.BTError;

public interface ConnectionCallback {

    void onStart();

    void onError(BTError error);

    void onComplete();
}
