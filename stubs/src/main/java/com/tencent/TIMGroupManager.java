package com.tencent;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** The groups the logged-in user is a member of. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        TIMManager manager = TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            TIMManager.deliver(() -> cb.onError(6014, "not logged in"));
            return;
        }
        TIMManager.deliver(() -> cb.onSuccess(manager.getJoinedGroups(self)));
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfo info = TIMManager.getInstance().getGroup(id);
            if (info == null) {
                TIMManager.deliver(() -> cb.onError(10010, "group not found: " + id));
                return;
            }
            result.add(info);
        }
        TIMManager.deliver(() -> cb.onSuccess(result));
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> members = TIMManager.getInstance().getGroupMembers(groupId);
        if (members == null) {
            TIMManager.deliver(() -> cb.onError(10010, "group not found: " + groupId));
        } else {
            TIMManager.deliver(() -> cb.onSuccess(members));
        }
    }

    /**
     * One page of members starting at nextSeq (0 for the first); the answer's next sequence is 0
     * after the last page. flags and custom are accepted and not used.
     */
    public void getGroupMembersV2(String groupId, long flags, List<String> custom, long nextSeq,
                                  TIMValueCallBack<TIMGroupMemberSuccV2> cb) {
        final int pageSize = 100;
        List<TIMGroupMemberInfo> members = TIMManager.getInstance().getGroupMembers(groupId);
        if (members == null) {
            TIMManager.deliver(() -> cb.onError(10010, "group not found: " + groupId));
            return;
        }
        int from = (int) Math.min(Math.max(nextSeq, 0), members.size());
        int to = Math.min(from + pageSize, members.size());
        TIMManager.deliver(() -> cb.onSuccess(new TIMGroupMemberSuccV2(to < members.size() ? to : 0, new ArrayList<>(members.subList(from, to)))));
    }
}
