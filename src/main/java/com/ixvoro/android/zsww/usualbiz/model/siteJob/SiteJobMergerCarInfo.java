/*
 * One run that can be merged into another, with its task type, site, code and name, a selection
 * flag and the merged request id.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

public class SiteJobMergerCarInfo {

    public Long id;

    public SiteJobDispatchType taskType;

    public Long carSiteId;

    public String code;

    public String name;

    public boolean ActionSelected;

    //被合车次的派车申请id
    public Long mergeCarApplyId;
}
