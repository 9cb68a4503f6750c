/*
 * Data holder for one report on a problem, linked by problemId and typed by report type id, name
 * and code.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.reply;

public class ProblemNewReportVo {
    public Long id;
    public Long problemId;
    public String reportContent;
    public Long reportTypeId;
    public String reportTypeName;
    public String reportTypeCode;
}
