/*
 * Request naming the origin whose attachments are wanted; originType starts as GT_PROBLEM_NEW
 * unless reassigned.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request;

import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.FileOriginType;

/**
 * 请求附件参数
 */
public class ProblemAttachmentsRequest {
    public Long originId;
    public FileOriginType originType = FileOriginType.GT_PROBLEM_NEW;
}
