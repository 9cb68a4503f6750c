package com.tencent;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
import java.util.List;

public class TIMGroupMemberSuccV2 {
    private final long nextSeq;
    private final List<TIMGroupMemberInfo> memberInfoList;

    TIMGroupMemberSuccV2(long nextSeq, List<TIMGroupMemberInfo> memberInfoList) {
        this.nextSeq = nextSeq;
        this.memberInfoList = memberInfoList;
    }

    /** 0 when no member is left after this page. */
    public long getNextSeq() {
        return nextSeq;
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
