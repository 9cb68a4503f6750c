package com.ixvoro.android.discovery.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Cache of the signed-in user's friends (contacts and official accounts). refresh reloads it from
 * the IM server and tells the observers.
 */
public class FriendshipInfo extends Observable {
    private static final String TAG = "FriendshipInfo";

    private static FriendshipInfo instance;

    private final List<FriendProfile> friends = new ArrayList<>();

    private FriendshipInfo() {
        refresh();
    }

    public synchronized static FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    public void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getFriendList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                synchronized (FriendshipInfo.this) {
                    friends.clear();
                    for (TIMUserProfile p : profiles) {
                        friends.add(new FriendProfile(p));
                    }
                }
                setChanged();
                notifyObservers();
            }
        });
    }

    /** The friend with that id, or null when it is no friend. */
    public synchronized FriendProfile getProfile(String identify) {
        if (TextUtils.isEmpty(identify)) {
            return null;
        }
        for (FriendProfile p : friends) {
            if (identify.equals(p.getIdentify())) {
                return p;
            }
        }
        return null;
    }

    public boolean isFriend(String identify) {
        return getProfile(identify) != null;
    }

    public synchronized List<FriendProfile> getFriendProfiles() {
        return new ArrayList<>(friends);
    }

    /** Drops the cache, so the next getInstance loads it again. */
    public synchronized void clear() {
        friends.clear();
        instance = null;
    }
}
