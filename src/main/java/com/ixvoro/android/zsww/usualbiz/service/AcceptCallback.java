package com.ixvoro.android.zsww.usualbiz.service;

/**
 * What AcceptService reports back to the screen that submitted a sign-for.
 */
public interface AcceptCallback {
    void showError(String errorMessage);

    void onSubmitSuccess();
}
