package contextaware;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** 提供添加 {@link OnContextAvailableListener}s 的能力。*/
public interface ContextProvider {
    /**
     * 添加在Context可用时回调的监听器。
     */
    void addOnContextAvailableListener(@NonNull OnContextAvailableListener listener);

    /**
     * Removes a previously added listener.
     */
    void removeOnContextAvailableListener(@NonNull OnContextAvailableListener listener);

    /**
     * 获取可用的Context，没有则为空。
     */
    @Nullable
    Context peekAvailableContext();
}
