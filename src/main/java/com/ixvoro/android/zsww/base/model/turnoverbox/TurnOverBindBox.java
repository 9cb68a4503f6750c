/*
 * Binds a list of sub-order codes to one turnover box.
 */
package com.ixvoro.android.zsww.base.model.turnoverbox;

import java.util.List;

public class TurnOverBindBox {
    public List<String> subOrderCodes;
    public Long turnoverBoxId;
    public String deviceCode;
}
