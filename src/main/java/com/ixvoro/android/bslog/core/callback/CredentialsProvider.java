/*
 * Asynchronously supplies STS credentials, handing the result to a StsCredentialsCallback.
 */
package com.ixvoro.android.bslog.core.callback;

public interface CredentialsProvider {

    /**
     * 获取 STS 凭证，结果通过回调返回
     */
    void requestStsCredentials(StsCredentialsCallback callback);
}
