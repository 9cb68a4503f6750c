/*
 * Plain holder for a system menu record: id, code, Chinese name and a command string.
 */
package com.ixvoro.android.zsww.usualbiz.model.menu;

/**
 * Description：菜单
 */
public class SysMenuModel {
    public Long id;

    /**
     * 菜单代号
     */
    public String code;

    /**
     * 菜单中文名称
     */
    public String name;

    public String menuCmd;
}
