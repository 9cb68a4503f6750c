/*
 * Callback reporting an operation's outcome: success, or a BTError failure.
 */
package printercallback;

import com.ixvoro.android.bsprinter.common.BTError;

public interface ResultCallback {
    void onSuccess();
    void onError(BTError error);
}
