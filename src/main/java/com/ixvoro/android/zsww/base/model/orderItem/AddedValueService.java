/*
 * Added-value service record with nullable boxed ids plus a code and name.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class AddedValueService {
    public Long id;
    public String code;
    public String name;
    public Long productId;
}
