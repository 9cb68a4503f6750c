/*
 * Callback that receives a completed result of type T directly, with no wrapper.
 */
package com.ixvoro.android.zsww.base.newService2;

public interface ServiceHandler3<T> {

    void requestComplete(T object);
}
