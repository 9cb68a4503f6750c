/*
 * One tag setting: code, name, type, texts for printing and voice, and a priority.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class TagConfigurationVo {

    public String code;
    public String name;
    public String type;
    public String printValue;
    public String voiceValue;
    public Long priority;
}
