/*
 * Plain holder for a request: an origin id, its FileOriginType and a problem id.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.request;

public class AttachModel {
    public Long originId;
    public FileOriginType originType;
    public Long problemId;
}
