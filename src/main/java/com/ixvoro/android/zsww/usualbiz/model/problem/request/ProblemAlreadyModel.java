/*
 * Query parameters for a Date registration window, a register person id, and paging by current
 * page and page size.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.request;

import java.util.Date;

public class ProblemAlreadyModel {
    public Date registerEndTime;
    public Long registerPersonId;
    public Date registerStartTime;
    public int currentPage;
    public int pageSize;
}
