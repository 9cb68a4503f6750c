/*
 * Request carrying only the id of the problem whose replies are fetched.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request;

/**
 * 获得问题回复信息请求
 */
public class ProblemReplyRequest {
    public Long problemId;
}
