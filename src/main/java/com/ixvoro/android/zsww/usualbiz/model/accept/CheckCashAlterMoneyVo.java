/*
 * Wraps one boxed flag, which may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

public class CheckCashAlterMoneyVo {

    /**
     * cashSelectableByAlert : false
     */

    public Boolean cashSelectableByAlert;
}
