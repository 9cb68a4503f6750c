package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;

import java.util.List;

/**
 * 轨迹明细: one scan of the order as text. The memo marks each site with "%s", filled from
 * siteList in order; time is already formatted for display.
 */
public class TraceItem {

    private String memo;

    private String scanType;

    private List<SysSiteEntity> siteList;

    private String time;

    public String getMemo() {
        return memo;
    }

    public String getScanType() {
        return scanType;
    }

    public List<SysSiteEntity> getSiteList() {
        return siteList;
    }

    public String getTime() {
        return time;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public void setSiteList(List<SysSiteEntity> siteList) {
        this.siteList = siteList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
