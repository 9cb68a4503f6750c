/*
 * Paged query for problem records, filtered by a list of statuses and a registration time range.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.reply;

import java.util.Date;
import java.util.List;

/**
 * 上送数据查询model
 */
public class ProblemReplySo {
    /**
     * Primitive ints default to zero when not set.
     */
    public int pageSize;
    public int currentPage;
    public List<ProblemStatus> processStatusList;
    public Date registerStartTime;
    public Date registerEndTime;
}
