package com.tencent;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMManager manager = TIMManager.getInstance();
        TIMUserProfile profile = manager.getProfile(manager.getLoginUser());
        if (profile == null) {
            TIMManager.deliver(() -> cb.onError(6014, "not logged in"));
        } else {
            TIMManager.deliver(() -> cb.onSuccess(profile));
        }
    }

    /** Profiles of the known users among identifiers; unknown ones are left out. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (identifiers == null || identifiers.isEmpty()) {
            TIMManager.deliver(() -> cb.onError(6017, "no identifiers"));
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            TIMUserProfile p = TIMManager.getInstance().getProfile(id);
            if (p != null) result.add(p);
        }
        TIMManager.deliver(() -> cb.onSuccess(result));
    }

    /** The logged-in user's friends. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager manager = TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            TIMManager.deliver(() -> cb.onError(6014, "not logged in"));
            return;
        }
        TIMManager.deliver(() -> cb.onSuccess(manager.getFriends(self)));
    }
}
