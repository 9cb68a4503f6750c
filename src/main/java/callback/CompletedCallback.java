package callback;

import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.core.Request;
import com.ixvoro.android.aliyun.sls.core.Result;

/**
 * Hears how an asynchronous log request ended. Both methods run on the client's worker thread.
 */
public interface CompletedCallback<T1 extends Request, T2 extends Result> {

    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, LogException exception);
}
