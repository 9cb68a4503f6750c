/*
 * Check view of one order: sender and receiver details, cargo, code, id, remark and sign status.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

public class T8AcceptCheckInfo {
    public String sendPerson;
    public String sendPhone;
    public String sendAddress;
    public String acceptPerson;
    public String acceptPhone;
    public String acceptAddress;
    /**
     * Quantities and measures are kept as strings.
     */
    public String amount;
    public String weight;
    public String cubic;
    public String actualWeight;
    public String cargo;
    public String code;
    public Long id;
    public String reMark;
    public String signStatus;
    // 关联单号
    public String orderItemNo;
}
