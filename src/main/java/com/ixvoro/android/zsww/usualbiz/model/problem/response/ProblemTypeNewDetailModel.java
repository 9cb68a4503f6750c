/*
 * Pairs a problem type's id, code and name with a detail type's id, code and name plus a value,
 * prompt and id. isCheck starts false.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

public class ProblemTypeNewDetailModel {
    public Long problemTypeId;
    public String problemTypeCode;
    public String problemTypeName;

    public Long detailTypeId;
    public Long valueId;
    public String detailTypeCode;
    public String detailTypeName;
    public String name;
    public String value;
    public String prompt; //提示

    public Long id;

    public boolean isCheck;//是否选中
}
