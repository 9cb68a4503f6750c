/*
 * Display row with a time string, a title and description text.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class UpdateDesUIBean {
    public String time;
    public String title;
    public String des;
}
