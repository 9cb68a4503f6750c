package com.ixvoro.android.discovery.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Cache of the groups the signed-in user is in. refresh reloads it from the IM server and tells
 * the observers.
 */
public class GroupInfo extends Observable {
    private static final String TAG = "GroupInfo";

    private static GroupInfo instance;

    private final List<GroupProfile> groups = new ArrayList<>();

    private GroupInfo() {
        refresh();
    }

    public synchronized static GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public void refresh() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getGroupList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                synchronized (GroupInfo.this) {
                    groups.clear();
                    for (TIMGroupDetailInfo info : infos) {
                        groups.add(new GroupProfile(info));
                    }
                }
                setChanged();
                notifyObservers();
            }
        });
    }

    /** The group with that id, or null when the user is not in it. */
    public synchronized GroupProfile getGroupProfile(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (GroupProfile g : groups) {
            if (groupId.equals(g.getIdentify())) {
                return g;
            }
        }
        return null;
    }

    /** The name of a group the user is in; "" for any other. */
    public String getGroupName(String groupId) {
        GroupProfile g = getGroupProfile(groupId);
        return g == null ? "" : g.getName();
    }

    public boolean isInGroup(String groupId) {
        return getGroupProfile(groupId) != null;
    }

    public synchronized List<GroupProfile> getGroupList() {
        return new ArrayList<>(groups);
    }

    public synchronized void clear() {
        groups.clear();
        instance = null;
    }
}
