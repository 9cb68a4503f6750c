/*
 * One reply to a problem, keyed by problemId; createdTime is a String while registerTime is a
 * Date.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

import java.util.Date;

public class ProblemReplyModel {
    public Long id;
    public String createdTime;
    public String proposeResult;
    public boolean isFinished;
    public Date registerTime;
    public Long problemId;
    public String replyContent;
    public String replySiteCode;
    public String replySiteName;
}
