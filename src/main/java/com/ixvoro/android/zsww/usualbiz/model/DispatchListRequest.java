/*
 * Request body for a paged list query, filtered by dispatch site and dispatcher.
 */
package com.ixvoro.android.zsww.usualbiz.model;

/**
 * Description:交接单列表请求参数
 */

public class DispatchListRequest {

    /**
     * dispSiteId : 1
     * dispatcherId : 1
     * currentPage : 1
     * pageSize : Integer 20
     */

    public Long dispSiteId;
    public Long dispatcherId;
    /**
     * Primitive ints, so both read 0 unless set.
     */
    public int currentPage;
    public int pageSize;
    public Boolean removeScan;

    public Boolean needDispatchInfo;

    public String udf1;
}
