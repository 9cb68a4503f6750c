/*
 * Picture count bounds; both default to one, allowing exactly one picture until overwritten.
 */
package com.ixvoro.android.zsww.base.model.codeinfo;

public class CodeInfoPicCountConfig {
    public int minCount = 1;
    public int maxCount = 1;
}
