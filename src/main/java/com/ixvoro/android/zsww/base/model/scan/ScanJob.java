/*
 * A scan job's vehicle plate, codes, hub identity, and whether it concerns the current site.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanJob {
    public String licensePlate;
    public String code;
    public String shortCode;
    public String hubCode;
    public Long hubId;
    public String hubName;
    public boolean currentSite;
}
