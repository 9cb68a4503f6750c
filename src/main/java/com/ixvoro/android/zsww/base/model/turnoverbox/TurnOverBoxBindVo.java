/*
 * Links one transport order code to a list of TurnOverBindBox entries.
 */
package com.ixvoro.android.zsww.base.model.turnoverbox;

import java.util.List;

/**
 * 装笼绑定
 */
public class TurnOverBoxBindVo {
    public String transOrderCode;
    public List<TurnOverBindBox> detailList;
}
