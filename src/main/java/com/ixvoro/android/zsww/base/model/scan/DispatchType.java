/*
 * Two scan dispatch directions, acquire and submit, each storing a private description.
 */
package com.ixvoro.android.zsww.base.model.scan;

public enum DispatchType {
    ACQUIRE("接件"), SUBMIT("交件");
    private String desc;

    DispatchType(String desc) {
        this.desc = desc;
    }
}
