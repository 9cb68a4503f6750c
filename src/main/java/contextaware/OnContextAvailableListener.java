package contextaware;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 监听Context可用的回调。
 */

public interface OnContextAvailableListener {
    /**
     * 当Context可用时调用。
     * 通过
     * {@link ContextProvider#addOnContextAvailableListener(OnContextAvailableListener)} 注册。
     *
     * @param context            The available Context.
     */
    void onContextAvailable(@NonNull Context context);
}
