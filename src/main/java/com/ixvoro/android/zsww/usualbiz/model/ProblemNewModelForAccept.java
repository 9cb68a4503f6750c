package com.ixvoro.android.zsww.usualbiz.model;

import java.util.Date;
import java.util.List;

/**
 * Description:问题件登记实体
 */

public class ProblemNewModelForAccept {
    /**
     * The string and list forms of problem types are separate fields. Nothing here keeps them in
     * step, so code that reads both must fill both.
     */
    public String code;
    /**
     * Text, while actualCubic is Double. The entered and measured values have different types.
     */
    public String cubic;
    public Double actualCubic;
    /**
     * Text, while actualWeight is Double, the same split as cubic.
     */
    public String weight;
    public Double actualWeight;
    public String amount;
    // 问题类型 字符串
    public String strproblemTypeIdList;
    // 问题类型 列表
    public List<Long> problemTypeIdList;
    public String strproblemNewDetailVos;
    // 扫描条码
    public String scanCode;
    // 问题件登记备注
    public String registerRemark;
    // 登记人ID
    public Long registerPersonId;
    // 登记人姓名
    public String registerPersonName;
    // 登记时间
    public Date registerTime;
    // 登记站点ID
    public Long registerSiteId;
    // 登记站点 点部编码
    public String registerSiteCode;
    // 登记站点 点部名称
    public String registerSiteName;
    // 首次保存时间
    public Date firstSaveTime;
    // 处理人ID
    public Long processorId;
    // 处理人 名称
    public String processorName;
    // 处理时间
    public Date processTime;
    // 处理备注
    public String processRemark;
    // 处理站点ID
    public Long processSiteId;
    // 处理站点编码（即登记站点编码）
    public String processSiteCode;
    // 处理站点名称（即登记站点名称）
    public String processSiteName;
    // 填写方式
    public String inputType;
    // 处理方式
    public String dealStatus;
    // 本地图片的路径
    public String localPictures;
    // 自定义字段 tag
    public String tag;
    // 自定义字段 udf1
    public String udf1;
    /**
     * 验货拍照
     */
    public Long valueId;//异常(Long)
    // GPS数据
    public String gpsJson;
}
