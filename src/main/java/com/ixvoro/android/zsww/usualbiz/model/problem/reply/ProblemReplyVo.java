/*
 * One reply to a problem record: creation time, replying site, reply content and whether handling
 * is finished.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.reply;

import java.util.Date;

/**
 * 满意度/回复信息/处理结果的model
 */
public class ProblemReplyVo {

    public Long id;
    public Date createdTime;
    public Boolean isFinished;// 处理完结标志
    public Long problemId;
    public String replySiteCode;
    public String replySiteName;
    public String replyContent;
}
