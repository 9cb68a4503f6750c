/*
 * Model for an abnormal sign-off of a waybill, holding the sending, dispatching and recording
 * sites, the courier, signer, remarks and a list of unaccepted sub-orders, plus the upload fields
 * inherited from UploadBaseBo. toAcceptOrderEntity copies part of this data into a greenDAO
 * AcceptOrderEntity.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.model.UploadBaseBo;

import java.util.Date;
import java.util.List;

/**
 * 非正常签收 model
 */

public class AcceptOrderModel extends UploadBaseBo {
    public Long sendSiteId;                     //寄件网点ID
    public String sendSiteName;                 //寄件网点名称
    public String sendSiteCode;                 //寄件网点编码
    public Long dispSiteId;                     //派件网点ID
    public String dispSiteName;                 //派件网点名称
    public Long dispatcherId;                   //快递员ID
    public String dispatcherName;               //快递员名称
    public Long recordSiteId;                   //记录网点ID
    public String recordSiteName;               //记录网点名称
    public Long transOrderId;                   //运单ID
    public String transOrderCode;               //运单号
    public String dispSiteProxy;                //派件网点码
    public String picturePath;                  //pictures="path1,path2"
    public String signPerson;                   //签收人
    public Date signDate;
    public Boolean normalSignFlag;
    public String reMark;                       //备注
    public String amount;                       //C端传入，合单数
    public String weight;                       //C端传入，重量
    public String tag;//C端传入
    public Double paymentFee;//C端传入
    public Integer unAcceptAmount;
    public List<UnAcceptSubOrderModel> unAcceptSubOrderForAndroidList;

    /**
     * Copies only the waybill code, picture paths, remark, tag, sign date and the inherited upload
     * fields: source, error message and type, retry count, udf1 and udf2. Site, courier, signer,
     * counts and the sub-order list are not carried over, so they cannot be rebuilt from the
     * entity. signDate is assigned by reference, so the model and the entity share the same Date
     * object.
     */
    public AcceptOrderEntity toAcceptOrderEntity() {
        AcceptOrderEntity entity = new AcceptOrderEntity();
        entity.transOrderCode = this.transOrderCode;
        entity.picturePath = this.picturePath;
        entity.uploadSource = this.uploadSource;
        entity.reMark = this.reMark;
        entity.errorMsg = this.errorMsg;
        entity.errorType = this.errorType;
        entity.tag = this.tag;
        entity.signDate = this.signDate;
        entity.retryCnt = this.retryCnt;
        entity.udf1 = this.udf1;
        entity.udf2 = this.udf2;
        return entity;
    }

}
