package com.ixvoro.android.zsww.base.model.scan;

import java.util.List;

/**
 * summary is a StringBuilder so text can be appended across intercepts.
 */
public class ScanInterceptResult {

    public List<ScanInterceptInfo2> interceptList;
    public StringBuilder summary;
    /**
     * Set when an intercept asks the scan to stop; the scanned code is then not saved.
     */
    public boolean hasInterceptToSkip;
}
