/*
 * Request outcome hooks with empty defaults; subclasses override only those they need.
 */
package com.ixvoro.android.v5.v5comm.HttpLib;

public class HttpCallback {

    public void onSuccess(int code, String body) {

    }

    public void onComplete(FriendlyError.HttpResult result) {

    }

    public void onFailure(Throwable t, String errorBody) {

    }
}
