/*
 * Plain data holder for one pick record: measured weight and cubic size, an attachment limit, a
 * remark, a count and the list of its detail rows.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada;

import com.ixvoro.android.zsww.usualbiz.model.pickorder.AttachmentLimitVo;

import java.util.List;

public class LazadaPickInfo {
    public Long id;
    public Double actualWeight;
    public AttachmentLimitVo attachmentLimit;
    public Double cubic;
    public String reMark;
    public int amount;
    /**
     * Each element is one AliLzdDetailVo detail row; the field stays null until assigned.
     */
    public List<AliLzdDetailVo> aliLzdDetailList;
    public long lockVersion;
}
