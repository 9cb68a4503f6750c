/*
 * Weighing result for the web page: scale status, weight value and any error message.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.weightor.Weightor2;

/**
 * 和h5做交互，称重的model类
 */
public class H5WeightResult {
    public Weightor2.WeightorStatus status;
    public Double value;
    public String errorMessage;
}
