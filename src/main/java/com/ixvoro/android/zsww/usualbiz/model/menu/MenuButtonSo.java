/*
 * Pairs a user id with a menu code as a plain request holder.
 */
package com.ixvoro.android.zsww.usualbiz.model.menu;

public class MenuButtonSo {
    public Long userId;
    public String menuCode;
}
