package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Lets callers choose main-thread or background execution without holding their own Handler or
 * Executor.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TaskExecutor {

    /**
     * Gets the main thread {@link Executor}.
     */
    Executor getMainThreadExecutor();

    /**
     * Gets the {@link SerialExecutor} that runs work in the background.
     */
    SerialExecutor getSerialTaskExecutor();

    /**
     * Posts the {@link Runnable} to the main thread.
     *
     * @param runnable The {@link Runnable} to execute.
     */
    void postToMainThread(Runnable runnable);

    /**
     * Executes the {@link Runnable} on the background thread.
     *
     * @param runnable The {@link Runnable} that will be posted to a background thread.
     */
    void executeOnBackgroundThread(Runnable runnable);
}
