package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 网点承包商司机
 */
public class SiteDriver {

    /**
     * Doubles as a paged query; currentPage and pageSize start at 0.
     */
    public Long id;
    //司机名称
    public String name;
    //司机手机号
    public String mobile;
    //所属网点id
    public Long siteId;
    //模糊查询名称
    public String fuzzyName;

    //当前页
    public int currentPage;

    //单页显示的数量
    public int pageSize;
}
