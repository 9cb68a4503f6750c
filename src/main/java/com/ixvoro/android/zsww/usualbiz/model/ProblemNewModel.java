package com.ixvoro.android.zsww.usualbiz.model;

import java.util.Date;
import java.util.List;

/**
 * 问题件数据模型.
 */
public class ProblemNewModel  {
    public Long valueId;
    /**
     * Holds the selected problem types as a JSON list, counts included; the accept screen parses
     * it back to restore counts.
     */
    public String tag;
    public String code;//关联单号
    /**
     * Kept as text; the accept screen writes it with three decimals, so 2.5 becomes "2.500".
     */
    public String weight;//所有问题件重量之和
    public String cubic;//所有问题件体积只之和
    public Double actualWeight;//所有问题件实际重量之和
    public Double actualCubic;//所有问题件实际体积只之和
    /**
     * The accept screen reads this with Integer.parseInt, so it must hold digits only.
     */
    public String amount;//所有问题件件之和
    public Date firstSaveTime;//首次保存时间
    public Long registerPersonId;//登记人Id
    public String registerPersonName;//登记人姓名名
    public Long registerSiteId;//登记部门Id
    public String registerSiteCode;//登记部门编码
    public String registerSiteName;//登记部门名称
    public Long processSiteId;//接收部门ID
    public String processSiteName;//接收部门名称
    public String processSiteCode;//接收部门code
    public Long processorId;//接收人Id
    public String processorName;//接收人姓名
    public String localPictures; //网络图片地址（多个）
    public String processRemark; //处理备注
    public String registerRemark; //登记备注
    public String dealStatus;  //状态
    public String scanCode;
    public String udf1;
    public String strproblemNewDetailVos;//id名称数量保存数据
    public String strproblemTypeIdList;// 问题件类型
    public Date registerTime;// 登记时间
    public Date processTime;// 处理时间
    public String gpsJson;
    public String inputType;
    public List<Long> problemTypeIdList;// 问题件类型
}
