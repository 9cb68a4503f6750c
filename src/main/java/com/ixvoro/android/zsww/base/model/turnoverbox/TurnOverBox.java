/*
 * One turnover box with its device code, weight, folded and open volumes, sub codes, and forward
 * and reverse codes.
 */
package com.ixvoro.android.zsww.base.model.turnoverbox;

import java.util.List;

public class TurnOverBox {
    public Long turnoverBoxId;
    public String deviceCode;
    public Double boxWeight;
    public Double foldedVolume;
    public Double openOuterVolume;
    public List<String> subCodes;
    public String forwardCode;
    public String reverseCode;
}
