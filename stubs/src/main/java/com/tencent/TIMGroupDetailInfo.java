package com.tencent;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
public class TIMGroupDetailInfo {
    private String groupId;
    private String groupName = "";
    private String groupType = "Public";
    private String faceUrl = "";
    private long memberNum;

    public TIMGroupDetailInfo() {
    }

    public TIMGroupDetailInfo(String groupId, String groupName, String groupType, String faceUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.faceUrl = faceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }

    void setMemberNum(long memberNum) {
        this.memberNum = memberNum;
    }
}
