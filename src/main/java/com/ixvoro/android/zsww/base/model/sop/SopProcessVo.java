/*
 * Describes one SOP process entry with its main and sub process, files, priority and order code.
 */
package com.ixvoro.android.zsww.base.model.sop;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.List;

public class SopProcessVo {
    public Long id;
    public Long mainProcessId;
    public String mainProcessName;
    public Long subProcessId;
    public String name;
    public String subProcessName;
    public String tag;
    public String reMark;
    public List<AttachmentModel> fileList;
    /**
     * Nests the full NetworkSopVo record that this entry refers to.
     */
    public NetworkSopVo networkSopVo;
    public Long priority;
    public String orderCode;
}
