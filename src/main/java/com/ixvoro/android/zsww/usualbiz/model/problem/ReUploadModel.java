/*
 * Holds one re-upload entry: a local id, a number, type text, state, a delete flag and a uri.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

public class ReUploadModel {
    public long lid;
    public String num;
    public String typeDes;
    public String state;
    public Boolean deleteState;
    public String uri;
}
