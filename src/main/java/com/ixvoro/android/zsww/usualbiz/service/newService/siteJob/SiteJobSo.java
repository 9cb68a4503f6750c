/*
 * Paging query for siteJobPageList: a job order code plus page number and page size.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.siteJob;

/**
 * Job相关查询便捷
 */
public class SiteJobSo {
    public String code;//任务单号
    public int currentPage;
    public int pageSize;
}
