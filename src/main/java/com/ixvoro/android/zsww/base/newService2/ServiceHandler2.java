/*
 * Callback through which BaseService2 delivers both success and failure as BaseResModel2.
 */
package com.ixvoro.android.zsww.base.newService2;

import com.ixvoro.android.zsww.base.model.BaseResModel2;

public interface ServiceHandler2<T> {

    void requestComplete(BaseResModel2<T> serviceRes);

}
