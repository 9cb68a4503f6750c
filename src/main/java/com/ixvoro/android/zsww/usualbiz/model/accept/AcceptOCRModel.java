/*
 * Links a code to one attachment id, both nullable.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

public class AcceptOCRModel {
    public String code;

    public Long attachmentId;
}
