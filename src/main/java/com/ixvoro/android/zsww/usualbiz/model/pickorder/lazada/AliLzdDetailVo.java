/*
 * Plain data holder for one detail row of a pick record, with public fields and no logic.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada;

public class AliLzdDetailVo {
    public String businessCode;
    public String code;
    public String logisticID;
    public String iocnNo;
    public int amount;
    public String ecID;
    public Long id;
    public long lockVersion;

}
