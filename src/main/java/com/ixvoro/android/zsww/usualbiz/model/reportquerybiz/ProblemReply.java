/*
 * Reply to a problem item. It holds which problem it answers, the replying site's code and name,
 * the content, a proposed result, the creation time and whether it finishes the problem. It is a
 * plain bean with no logic.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import java.util.Date;

/**
 * 问题件回复处理实体
 */
public class ProblemReply {
    /**
     * The field is named isFinished but its accessors are isFinished() and setFinished(), the
     * JavaBean form for a boolean. Mappers that work on properties therefore see "finished", while
     * mappers that read fields directly see "isFinished".
     */
    private boolean isFinished;
    private Date createTime;
    private Long problemId;
    private String proposeResult;

    private String replyContent;
    private String replySiteCode;
    private String replySiteName;

    public Date getCreateTime() {
        return createTime;
    }

    public Long getProblemId() {
        return problemId;
    }

    public String getProposeResult() {
        return proposeResult;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplySiteCode() {
        return replySiteCode;
    }

    public String getReplySiteName() {
        return replySiteName;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setProblemId(Long problemId) {
        this.problemId = problemId;
    }

    public void setProposeResult(String proposeResult) {
        this.proposeResult = proposeResult;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplySiteCode(String replySiteCode) {
        this.replySiteCode = replySiteCode;
    }

    public void setReplySiteName(String replySiteName) {
        this.replySiteName = replySiteName;
    }
}
