package com.ixvoro.android.zsww.base.biz;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 重量与体积换算
 */
public class WeightRule {

    /**
     * 默认重泡比：每立方米 200 公斤
     */
    public static final double DEFAULT_KG_PER_CUBIC = 200d;

    /**
     * 按默认重泡比由重量估算体积
     *
     * @param weight 重量（公斤）
     * @param scale  保留的小数位数，四舍五入
     * @return 体积（立方米）
     */
    public Double getCubic(double weight, int scale) {
        return BigDecimal.valueOf(weight / DEFAULT_KG_PER_CUBIC).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
