/*
 * Summary of a registered problem record: urgency, type names, remark, processing status,
 * registration time, sub-codes and its code.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.reply;

import java.util.Date;
import java.util.List;

/**
 * 获取新建问题件的数据结构
 */
public class ProblemReplyInfo {
    public Long id;
    public Boolean urgent;
    public String problemTypeName;
    public String parentTypeName;
    public String registerRemark;
    public ProblemStatus processStatus;
    public Date registerTime;
    public List<String> subCodeList;
    public String code;
}
