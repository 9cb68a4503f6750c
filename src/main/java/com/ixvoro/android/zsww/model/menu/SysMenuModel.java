/*
 * Plain data holder for a menu entry's id, name and command string.
 */
package com.ixvoro.android.zsww.model.menu;

public class SysMenuModel {
    public Long id;
    public String name;
    public String menuCmd;
}
