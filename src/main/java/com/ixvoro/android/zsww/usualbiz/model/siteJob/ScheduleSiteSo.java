/*
 * Query pairing a schedule site id with its pickup or handover dispatch type.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

public class ScheduleSiteSo {

    public Long scheduleSiteId;
    public SiteJobDispatchType scheduleDispatchType;
}
