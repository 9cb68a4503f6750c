/*
 * Three upstairs business classes, each paired with a Chinese label kept in desc.
 */
package com.ixvoro.android.zsww.usualbiz.model.elevatecalc;

public enum UpstairBizType {
    Class1("一类"),
    Class2("二类"),
    Class3("三类");
    UpstairBizType(String desc) {
        this.desc = desc;
    }
    private final String desc;
}
