package app.core.common.base.callback;

/**
 * Outcome of an IM request that returns no data: onSuccess, or onError with the IM error code and
 * its description.
 */
public interface ResultCallback {
    void onError(int code, String desc);

    void onSuccess();
}
