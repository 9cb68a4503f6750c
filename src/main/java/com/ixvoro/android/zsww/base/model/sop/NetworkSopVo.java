/*
 * Carries one SOP record as exchanged with the server: its owner, the linked network service, the
 * audit outcome, the read rules and attached files, and whether it has been read.
 */
package com.ixvoro.android.zsww.base.model.sop;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.Date;
import java.util.List;

public class NetworkSopVo {
    public Long id;
    public Long ownerId;
    public String ownerCode;
    public String ownerName;
    public Long readPeriodDays;
    public Boolean needAuth;
    public String networkServiceType;
    public Long networkServiceId;
    public String networkServiceCode;
    public String networkServiceName;
    public String auditType;
    public Long auditorId;
    public String auditorName;
    public String linkName;
    public Long linkId;
    public String name;
    public Boolean mustRead;
    public Boolean customize;
    public String status;
    public Date auditDate;
    public String auditRemark;
    public String tag;
    public String reMark;
    /**
     * Attachments use the shared AttachmentModel, the same type that AttachmentService uploads and
     * derives cache keys from.
     */
    public List<AttachmentModel> fileList;
    public Boolean hasRead;
}
