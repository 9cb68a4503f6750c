/*
 * Lazily created singleton holding the signed-in user's own profile. Construction starts an
 * asynchronous fetch, so getProfile returns null until the first fetch succeeds. refresh replaces
 * the cached profile on each success. clear drops the instance so the next getInstance builds a
 * new one and fetches again.
 */
package com.ixvoro.android.discovery.model;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import app.core.common.base.callback.ResultCallback;

public class CoreUserProfileInfo {
    private static final String TAG = CoreUserProfileInfo.class.getSimpleName();

    private static CoreUserProfileInfo instance;

    private TIMUserProfile userProfile;

    private CoreUserProfileInfo() {
        refresh(null);
    }

    public synchronized static CoreUserProfileInfo getInstance() {
        if (instance == null) {
            instance = new CoreUserProfileInfo();
        }
        return instance;
    }

    public void clear() {
        if (instance == null) return;
        userProfile = null;
        instance = null;
    }

    public final void refresh(final ResultCallback callback) {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                // The cached profile is left unchanged on error; callback may be null.
                if (callback != null) callback.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                userProfile = timUserProfile;
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public TIMUserProfile getProfile() {
        return userProfile;
    }
}
