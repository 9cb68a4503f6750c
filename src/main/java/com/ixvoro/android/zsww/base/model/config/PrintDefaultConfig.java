/*
 * Two print flags for sign pages one and two, both defaulting true.
 */
package com.ixvoro.android.zsww.base.model.config;

public class PrintDefaultConfig {
    public Boolean printSignPage1 = true;
    public Boolean printSignPage2 = true;
}
