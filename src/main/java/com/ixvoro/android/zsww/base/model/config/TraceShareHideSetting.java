package com.ixvoro.android.zsww.base.model.config;

/**
 * Visibility flags for fee weight, upstairs weight and route plan; all default false.
 */
public class TraceShareHideSetting {
    public boolean feeWeightVisible;
    public boolean upstairWeightVisible;
    public boolean routePlanVisible;
}
