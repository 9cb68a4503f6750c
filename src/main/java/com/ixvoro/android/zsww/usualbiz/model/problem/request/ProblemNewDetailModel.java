/*
 * One property-and-value row of a problem, with name, code and id fields for each; isEditable is
 * held as a String, not a boolean.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.request;

public class ProblemNewDetailModel {
    public Long id;
    public String isEditable;
    public Long problemId;
    public String problemProperty;
    public Long problemPropertyId;
    public String transOrderCode;
    public String value;
    public String valueCode;
    public Long valueId;
    public String valueTypeName;
    public Long valueTypeId;
}
