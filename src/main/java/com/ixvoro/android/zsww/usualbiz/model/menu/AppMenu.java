/*
 * Holds one app menu entry with its icon, label, code, fixed and ignore flags, sort weight and
 * required privilege, all set by the constructor.
 */
package com.ixvoro.android.zsww.usualbiz.model.menu;

import com.ixvoro.android.zsww.usualbiz.biz.UserMenuUtil;

public class AppMenu {

    public int iconResId;
    public String menuText;
    public String menuCode;
    public boolean isFixMenu;
    public float sortNumber = 50;
    public boolean isIgnoreMenu = false;
    public UserMenuUtil.MenuPrivilege menuPrivilege;

    public AppMenu(UserMenuUtil.MenuPrivilege privilege, int iconId, String text, String code, boolean isFixMenu, Float sortNum) {
        this.menuPrivilege = privilege;
        iconResId = iconId;
        menuText = text;
        menuCode = code;
        this.isFixMenu = isFixMenu;
        // A null sortNum keeps the default weight of 50.
        if (sortNum != null)
            this.sortNumber = sortNum;
    }
}
