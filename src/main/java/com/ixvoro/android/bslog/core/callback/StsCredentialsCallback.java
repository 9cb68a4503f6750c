/*
 * Receives the outcome of a credentials request: either parsed credentials or a failure message.
 */
package com.ixvoro.android.bslog.core.callback;

import com.ixvoro.android.bslog.core.model.StsCredentials;

public interface StsCredentialsCallback {

    void onSuccess(StsCredentials value);

    void onFail(String msg);
}
