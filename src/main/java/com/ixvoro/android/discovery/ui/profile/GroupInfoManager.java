/*
 * Asks the TIM group manager for the details of a fixed list of group IDs and passes the answer to
 * a listener. A successful but empty answer goes to the listener as an error. inGroup is only
 * stored and read back.
 */
package com.ixvoro.android.discovery.ui.profile;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the details of some groups for a listener; inGroup records whether the user is a member
 * of them.
 */
public class GroupInfoManager {
    private final GroupInfoListener listener;
    private final List<String> groupIds;
    private final boolean inGroup;

    public GroupInfoManager(GroupInfoListener listener, List<String> groupIds, boolean inGroup) {
        this.listener = listener;
        // Copied, so later changes to the caller's list do not affect the request.
        this.groupIds = new ArrayList<>(groupIds);
        this.inGroup = inGroup;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public void load() {
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                listener.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                // A null or empty answer is reported through onError with this code and text, so
                // onGroupDetailLoaded always receives at least one entry.
                if (infos == null || infos.isEmpty()) {
                    listener.onError(10010, "group not found");
                } else {
                    listener.onGroupDetailLoaded(infos);
                }
            }
        });
    }
}
