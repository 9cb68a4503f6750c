/*
 * A scan check result that pairs a tip message with a list of codes.
 */
package com.ixvoro.android.zsww.base.model.scan;

import java.util.List;

public class ScanCheck {
    public String tip;
    public List<String> codeList;
}
