/*
 * Implements TaskExecutor with two routes for work. Main-thread work is posted to a Handler bound
 * to the main Looper. Background work goes through a SerialExecutor that wraps the executor given
 * to the constructor. The main-thread Executor only forwards to postToMainThread, so both
 * main-thread routes use the same Handler queue.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkManagerTaskExecutor implements TaskExecutor {

    private final Handler mainThreadHandler;

    private final Executor mainThreadExecutor;

    private final SerialExecutor serialExecutor;

    public WorkManagerTaskExecutor(@NonNull Executor backgroundExecutor) {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                postToMainThread(command);
            }
        };
        // executeOnBackgroundThread and getSerialTaskExecutor share this single instance, so their
        // tasks go into one queue.
        serialExecutor = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public @NonNull
    SerialExecutor getSerialTaskExecutor() {
        return serialExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
}
