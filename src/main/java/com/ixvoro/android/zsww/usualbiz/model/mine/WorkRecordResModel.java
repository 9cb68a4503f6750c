/*
 * Work statistics for a requested period: ticket counts by sign outcome, volume and weights,
 * cash-on-delivery and collected amounts, problem count, rankings and scores. Every field is a
 * boxed type, so any of them may be null when the value is absent.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class WorkRecordResModel {
    /**
     * 总票数
     */
    public Integer totalTicket;

    /**
     * 正常签收票数
     */
    public Integer normalSignTicket;

    /**
     * 异常签收票数
     */
    public Integer exceptionSignTicket;

    /**
     * 签收体积
     */
    public Double cubic;

    /**
     * 重量综计费kg
     */
    public Double feeWeight;

    /**
     * 重量
     */
    public Double weight;

    /**
     * POD票数
     */
    public Integer podTicket;

    /**
     * 到付金额
     */
    public Double codMoney;

    /**
     * 到付金额现金
     */
    public Double codCashMoney;

    /**
     * 代收货款
     */
    public Double paymentFee;

    /**
     * 问题件件数
     */
    public Long problemNewCount;

    /**
     * Overall score, stored beside learningScore and businessScore; nothing here derives it from
     * them.
     */
    public Integer totalScore;

    /**
     * 总人数
     */
    public Integer totalNumber;

    /**
     * 网点排名
     */
    public Integer rank;
    /**
     * 公司排名
     */
    public Integer companyRank;
    /**
     * 公司人数
     */
    public Integer companyNumber;
    /**
     * 学习积分
     */
    public Integer learningScore;

    /**
     * 业务积分
     */
    public Integer businessScore;
}
