/*
 * Problem record as a response. Much of it matches ProblemNewModel, but several types differ:
 * registerTime, actualWeight and actualCubic are Strings here, processSiteCode is a Long, and
 * processStatus uses ProblemNewProcessStatus instead of ProblemStatus. Code that copies values
 * between the two classes has to convert these fields and cannot assign them directly. Detail rows
 * come as a list of ProblemNewDetailModel, while detailTypes is a single String.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemNewProcessStatus;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewDetailModel;

import java.util.Date;
import java.util.List;

public class ProblemNewVoModel {
    public String code;
    public String serial;
    public Long id;
    public Date firstSaveTime;
    public Long registerPersonId;
    public String registerPersonName;
    public String registerRemark;
    public String registerSiteCode;
    public Long registerSiteId;
    public String registerSiteName;
    /**
     * A String here, unlike the Date of the same name in ProblemNewModel, so callers must parse it
     * before doing any date arithmetic.
     */
    public String registerTime;
    public Long processorId;
    public String processorName;
    public String processRemark;
    /**
     * Uses a different enum from the ProblemStatus that ProblemNewModel uses, so a status must be
     * mapped between the two and cannot be assigned directly.
     */
    public ProblemNewProcessStatus processStatus;
    public Date processTime;
    public Long processSiteCode;
    public Long processSiteId;
    public String processSiteName;
    public Long dispatcherId;
    public String dispatcherName;
    public String discardPersonId;
    public String discardPersonName;
    public String discardReason;
    public String discardSiteCode;
    public Long discardSiteId;
    public String discardSiteName;
    public String acceptPerson;
    public String acceptSites;
    public Long sendSiteId;
    public String sendSiteName;
    public Long dispSiteId;
    public String dispSiteName;
    public String weight;
    /**
     * Actual weight and cubic are Strings here but Doubles in ProblemNewModel, so they must be
     * parsed before doing arithmetic.
     */
    public String actualWeight;
    public String cubic;
    public String actualCubic;
    public String amount;
    public String dealStatus;
    public String inputType;
    //客户签收情况
    public String signStatus;

    public String scanCode;

    public String lastReplay;

    public String subOrders;

    //显示主题 detailName value
    public List<ProblemNewDetailModel> problemNewDetailVos;


    public String problemTypeCode;//问题件类型Code
    public String problemTypeName;//问题件类型名称
    public Long problemTypeId;//问题件类型id

    public String parentTypeCode;
    public String parentTypeName;
    public Long parentTypeId;
    /**
     * Primitive booleans such as urgent, hasReply and hasAttachment default to false when nothing
     * sets them; they are never null.
     */
    public boolean urgent;//是否加急
    public List<Long> problemTypeIdList;//问题id列表
    public String source;
    public Long sourceId;
    //类型 detailTypeName prompt value
    public String detailTypes;
    //附件图片
    public List<AttachmentModel> attachmentFileVoList;
    public boolean hasReply;//是否回复
    public boolean hasAttachment;//是否有附件
}
