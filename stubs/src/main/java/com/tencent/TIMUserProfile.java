/*
 * Holds a user's profile: an identifier set once, text fields whose setters store null as an empty
 * string, and custom-info and friend-group collections returned as the live fields.
 */
package com.tencent;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMUserProfile {
    private String identifier;
    private String nickName = "";
    private String faceUrl = "";
    private String selfSignature = "";
    private String remark = "";
    private final Map<String, byte[]> customInfo = new HashMap<>();
    private final List<String> friendGroups = new ArrayList<>();

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature == null ? "" : selfSignature;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? "" : remark;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
