/*
 * One discount tier: a weight range from weightMin to weightMax with the discount for that range.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import java.math.BigDecimal;

/**
 * 三段优惠
 */
public class DiscountsVo {
    public BigDecimal weightMax;
    public BigDecimal weightMin;
    public BigDecimal discount;
}
