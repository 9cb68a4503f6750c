/*
 * Single callback that receives a request's result, successful or failed, as a BaseResModel.
 */
package com.ixvoro.android.zsww.base.newService;

import com.ixvoro.android.zsww.base.model.BaseResModel;

public interface ServiceHandler<T> {
    void requestComplete(BaseResModel<T> resModel);
}
