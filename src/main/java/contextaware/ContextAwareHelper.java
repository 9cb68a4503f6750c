package contextaware;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 提供处理的基本组件{@link OnContextAvailableListener}。
 */

public final class ContextAwareHelper {

    /**
     * Volatile so a context set on one thread is seen by others; it is null before dispatch and
     * after clear.
     */
    private volatile Context context;

    /**
     * Dispatch iterates a snapshot of this copy-on-write set, so callbacks may add or remove
     * listeners; duplicate adds are ignored.
     */
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public void dispatchOnContextAvailable(@NonNull Context context) {
        // Stored before notifying, so a listener added during dispatch receives the context at
        // once.
        this.context = context;
        for (OnContextAvailableListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }


    public void addOnContextAvailableListener(@NonNull OnContextAvailableListener listener) {
        if (context != null) {
            // Context为非空，因此调用跟进的侦听器
            // immediately if the Context is available.
            listener.onContextAvailable(context);
        }
        listeners.add(listener);
    }


    public void removeOnContextAvailableListener2(@NonNull OnContextAvailableListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gets the Context if it is available. Note that the Context is null before
     * {@link #dispatchOnContextAvailable(Context)} and after {@link #clear()} has been called.
     */
    @Nullable
    public Context peekAvailableContext() {
        return context;
    }

    /**
     * Clears the available context. Note that calling this method
     * does not clear the listeners and any call to {@link #addOnContextAvailableListener(
     *OnContextAvailableListener)} will still cause the listener to receive
     * the context once it becomes available.
     */
    public void clear() {
        context = null;
    }
}
