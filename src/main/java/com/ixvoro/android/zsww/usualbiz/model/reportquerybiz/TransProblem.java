/*
 * Carries one problem record as a mutable bean that declares no superclass: each private field has
 * a getter and setter that pass the value through unchanged, and no method touches any field but
 * its own. Two lists, attachmentFileVoList and problemNewDetailVos, sit beside the flags
 * hasAttachment and hasReply; nothing here keeps a flag in step with its list, so whoever fills
 * the object must set each side itself.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.Date;
import java.util.List;

public class TransProblem  {

    private List<AttachmentModel> attachmentFileVoList;
    private String code;
    private Date createdTime;
    private String detailTypes;
    /**
     * hasAttachment and hasReply are primitive boolean, so both read false until set, and a list
     * may hold entries while its flag still says false.
     */
    private boolean hasAttachment;
    private boolean hasReply;
    /**
     * Boxed Long that stays null until set; unboxing it into a long, for example in a comparison
     * with a primitive, throws NullPointerException on an object whose id was never assigned.
     */
    private Long id;
    private Long parentTypeId;
    private String parentTypeName;
    private List<ProblemReply> problemNewDetailVos;
    private Long problemTypeId;
    private String problemTypeName;
    private ProblemProcessStatus processStatus;
    private String registerRemark;
    private String registerSiteCode;
    private Long registerSiteId;
    private String registerSiteName;

    public List<AttachmentModel> getAttachmentFileVoList() {
        return attachmentFileVoList;
    }

    public String getCode() {
        return code;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getDetailTypes() {
        return detailTypes;
    }

    public Long getId() {
        return id;
    }

    public Long getParentTypeId() {
        return parentTypeId;
    }

    public String getParentTypeName() {
        return parentTypeName;
    }

    /**
     * Returns the stored list instance or null, so callers must check for null before iterating,
     * and changes they make to the list show through this object.
     */
    public List<ProblemReply> getProblemNewDetailVos() {
        return problemNewDetailVos;
    }

    public Long getProblemTypeId() {
        return problemTypeId;
    }

    public String getProblemTypeName() {
        return problemTypeName;
    }

    /**
     * Returns null when no status was set, so a switch statement on the result would throw
     * NullPointerException in that case.
     */
    public ProblemProcessStatus getProcessStatus() {
        return processStatus;
    }

    public String getRegisterRemark() {
        return registerRemark;
    }

    public String getRegisterSiteCode() {
        return registerSiteCode;
    }

    public Long getRegisterSiteId() {
        return registerSiteId;
    }

    public String getRegisterSiteName() {
        return registerSiteName;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public boolean isHasReply() {
        return hasReply;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not update hasAttachment to
     * match its contents.
     */
    public void setAttachmentFileVoList(List<AttachmentModel> attachmentFileVoList) {
        this.attachmentFileVoList = attachmentFileVoList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setDetailTypes(String detailTypes) {
        this.detailTypes = detailTypes;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParentTypeId(Long parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public void setParentTypeName(String parentTypeName) {
        this.parentTypeName = parentTypeName;
    }

    public void setProblemNewDetailVos(List<ProblemReply> problemNewDetailVos) {
        this.problemNewDetailVos = problemNewDetailVos;
    }

    public void setProblemTypeId(Long problemTypeId) {
        this.problemTypeId = problemTypeId;
    }

    public void setProblemTypeName(String problemTypeName) {
        this.problemTypeName = problemTypeName;
    }

    public void setProcessStatus(ProblemProcessStatus processStatus) {
        this.processStatus = processStatus;
    }

    public void setRegisterRemark(String registerRemark) {
        this.registerRemark = registerRemark;
    }

    public void setRegisterSiteCode(String registerSiteCode) {
        this.registerSiteCode = registerSiteCode;
    }

    /**
     * registerSiteId, registerSiteCode and registerSiteName are set independently, so nothing here
     * ensures the three describe the same site or that any of them is non-null.
     */
    public void setRegisterSiteId(Long registerSiteId) {
        this.registerSiteId = registerSiteId;
    }

    public void setRegisterSiteName(String registerSiteName) {
        this.registerSiteName = registerSiteName;
    }

}
