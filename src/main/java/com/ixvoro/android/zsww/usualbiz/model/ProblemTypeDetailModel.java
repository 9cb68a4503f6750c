package com.ixvoro.android.zsww.usualbiz.model;

/**
 * Description:小问题实体
 */

public class ProblemTypeDetailModel {
    /**
     * problemTypeId : 123
     * problemTypeName : img_code_01_weipeng
     * detailTypeCode : img_code_01_weipeng
     * detailTypeName : 未碰
     * problemTypeCode : 1
     * detailTypeId : 20
     */

    // 大问题id
    public Long problemTypeId;
    // 大问题名称
    public String problemTypeName;
    /**
     * In the sample this holds the same text as problemTypeName.
     */
    public String detailTypeCode;
    // 小问题名称
    public String detailTypeName;
    /**
     * Text, even though the sample value is 1.
     */
    public String problemTypeCode;
    // 小问题id
    public Long detailTypeId;

    /**************** 验货拍照 ****************/
    public String prompt;
    public String name;
    public String value;
    /**
     * Boxed Long; ProblemNewModelForAccept has a valueId field of the same type.
     */
    public Long valueId;
}
