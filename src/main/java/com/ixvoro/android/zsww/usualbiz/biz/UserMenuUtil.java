/*
 * Decides which server-sent menu entries the app shows and whether a user may use a feature. Menu
 * lists arrive as SysMenuModel items keyed by a code string. filterNotSupportMenu drops entries
 * whose code is not in SUPPORTED_MENU_CODES, and getMenuByCode turns each remaining code into an
 * AppMenu carrying a privilege, an icon and a label. For permission checks, getMenuCode maps a
 * MenuPrivilege back to its code, and hasMenuPrivilege or hasMenuPrivilege2 look for that code in
 * the user's menu list. The code constants feed the supported set and getMenuByCode, while
 * getMenuCode writes the same codes out again as literals.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.menu.AppMenu;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户菜单工具类，用于判断用户是否有操作某个功能的权限
 */

public class UserMenuUtil {

    /**
     * 提货管理
     */
    public static final String MENU_CODE_THGL = "0302THGL01";

    /**
     * This code is in SUPPORTED_MENU_CODES, so it survives filtering, but getMenuByCode has no
     * branch for it and builds a not_support AppMenu; the same is true of WDXT, SLFY, WLJY, WD,
     * APPZDY, ZNWD and BSKL.
     */
    public static final String MENU_CODE_YCSHLB = "0302YCSHLB01";

    /**
     * 外部订单
     */
    public static final String MENU_CODE_WBDD = "0302WBDD01";

    /**
     * 运单补打
     */
    public static final String MENU_CODE_YDBD = "0302YDBD01";

    /**
     * 录音电话
     */
    public static final String MENU_CODE_LYDH = "0302LYDH01";

    public static final String MENU_CODE_WDXT = "0302WDXT01";

    public static final String MENU_CODE_SLFY = "0302SLFY01";

    /**
     *  网点派车
      */
    public static final String MENU_CODE_WDPC = "0302WDPC01";

    public static final String MENU_CODE_WLJY = "0302WLJY01";

    public static final String MENU_CODE_WD = "0302WD01";

    public static final String MENU_CODE_APPZDY = "0302APPZDY01";

    /**
     *  到件扫描
     */
    public static final String MENU_CODE_DJ = "0302DJ01";

    /**
     * 发件扫描
     */
    public static final String MENU_CODE_FJ = "0302FJ01";

    /**
     *  派件扫描
     */
    public static final String MENU_CODE_PJ = "0302PJ01";

    /**
     * 签收
     */
    public static final String MENU_CODE_QS = "0302QS01";

    /**
    * 自由菜单
    * */
    public static String MENU_CODE_YMM = "0302YMM01";

    /**
     * 查单
     */
    public static final String MENU_CODE_CD = "0302CD01";

    /**
     * 问题件
     */
    public static final String MENU_CODE_WTJ = "0302WTJ01";

    /**
     * 派件列表
     */
    public static final String MENU_CODE_PJLB = "0302PJLB01";

    /**
     * 回单列表
     */
    public static final String MENU_CODE_HDLB = "0302HDLB01";

    /**
     * 区域查询
     */
    public static final String MENU_CODE_QYCX = "0302QYCX01";

    /**
     * 批量改重
     */
    public static final String MENU_CODE_PLGZ = "0302PLGZ01";

    /**
     * 录单
     */
    public static final String MENU_CODE_LD = "0302LD01";

    /**
     * 电商发件
     */
    public static final String MENU_CODE_DSFJ = "0302DSFJ01";

    /**
     * 专网录单
     */
    public static final String MENU_CODE_LDX = "0302LDX01";

    /**
     * 蓝牙称重
     */
    public static final String MENU_CODE_LYCZ = "0302LYCZ01";

    public static final String MENU_CODE_ZNWD = "0302ZNWD01";

    /**
     * getMenuByCode builds this code's entry as not_care, with the ware-house icon and the label
     * passed in by the caller instead of a fixed one.
     */
    public static final String MENU_CODE_WARE_HOUSE = "0302ZLJSM01";

    /**
     * getMenuByCode gives this code the free_menu privilege and the caller's label, as it does for
     * MENU_CODE_YMM, but with a different icon.
     */
    public static final String MENU_CODE_TSGD = "0302TSGD01";

    public static final String MENU_CODE_BSKL = "0302BSKL01";

    /**
     * Features that a permission check can ask about, each with a Chinese display name.
     * getMenuCode maps most of them to a menu code. hasMenuPrivilege compares these names to
     * choose its failure message, so two constants with the same name would get the same message.
     */
    public enum MenuPrivilege {
        scan_arr("到件扫描"),
        scan_send("发件扫描"),
        scan_disp("派件扫描"),
        create_order("录单"),
        problem("问题件"),
        accept("签收"),
        accept_new("签收新"),
        disp_list("派件列表"),
        trace_order("查单"),
        reprint("补打"),
        receipt_list("回单(旧）"),
        area_query("区域查询"),
        order_item("外部订单"),
        weightor_scan("称重扫描"),
        send_with_tso("电商发件"),
        record_tel("录音电话"),
        pick_up_order("提货管理"),
        site_job_schedule("网点派车"),
        create_order_private_net("专网录单"),
        change_weight("批量改重"),
        new_app_pick_receive("提货揽收"),
        new_app_order_list("开单列表"),
        new_pod("回单"),
        new_disp_list("派件列表新"),
        modify_tso("更改单"),
        not_support("不支持的菜单"),
        free_menu("自由菜单"),
        not_care("新菜单");

        private String name;

        MenuPrivilege(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Holder for getMenuCode's result; in this class only code is ever set or read.
     */
    class MenuResult {
        public long menuId2;

        public String code;
    }

    /**
     * Maps a privilege to its server menu code through a switch on the enum. Some codes here have
     * no MENU_CODE_ constant: for example accept_new yields "0302QSX01" and new_app_order_list
     * yields "0302KDLB01". A null privilege throws NullPointerException at the switch.
     */
    private MenuResult getMenuCode(MenuPrivilege privilege) {
        MenuResult menuResult = new MenuResult();

        switch (privilege) {
            case scan_disp:
                menuResult.code = "0302PJ01";
                break;
            case scan_arr:
                menuResult.code = "0302DJ01";
                break;
            case scan_send:
                menuResult.code = "0302FJ01";
                break;
            case accept:
                menuResult.code = "0302QS01";
                break;
            case accept_new:
                menuResult.code = "0302QSX01";
                break;
            case reprint:
                menuResult.code = "0302YDBD01";
                break;
            case trace_order:
                menuResult.code = "0302CD01";
                break;
            case problem:
                menuResult.code = "0302WTJ01";
                break;
            case create_order:
                menuResult.code = "0302LD01";
                break;
            case disp_list:
                menuResult.code = "0302PJLB01";
                break;
            case receipt_list:
                menuResult.code = "0302HDLB01";
                break;
            case area_query:
                menuResult.code = "0302QYCX01";
                break;
            case order_item:
                menuResult.code = "0302WBDD01";
                break;
            case weightor_scan:
                menuResult.code = "0302LYCZ01";
                break;
            case send_with_tso:
                menuResult.code = "0302DSFJ01";
                break;
            case record_tel:
                menuResult.code = "0302LYDH01";
                break;
            case pick_up_order:
                menuResult.code = "0302THGL01";
                break;
            case site_job_schedule:
                menuResult.code = "0302WDPC01";
                break;
            case create_order_private_net:
                menuResult.code = "0302LDX01";
                break;
            case change_weight:
                menuResult.code = "0302PLGZ01";
                break;
            case new_app_pick_receive:
                menuResult.code = "0302THLS01";
                break;
            case new_app_order_list:
                menuResult.code = "0302KDLB01";
                break;
            case new_disp_list:
                menuResult.code = "0302PJLBX01";
                break;
            // new_pod, modify_tso, not_support, free_menu and not_care land here. A check for any
            // of them passes only if a menu entry literally has the code "NoMatch".
            default:
                menuResult.code = "NoMatch";
                break;
        }

        return menuResult;
    }

    /**
     * Codes the app can render. filterNotSupportMenu keeps only the entries whose code is in this
     * set, using exact, case-sensitive string matches.
     */
    private static final Set<String> SUPPORTED_MENU_CODES = new HashSet<>();

    static {
        // MENU_CODE_YMM is not final, so the set keeps the value it had when the class
        // initialized; assigning the field later changes the match in getMenuByCode but not this
        // set.
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_YMM);  // 自由菜单
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_YCSHLB);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WDXT);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_SLFY);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WLJY);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_APPZDY);

        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WDPC);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_PJLB);

        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_LD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_LDX);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_LYDH);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WBDD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_YDBD);

        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_LYCZ);

        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_THGL);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_DSFJ); //电商发件
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_DJ);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_FJ);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_PJ);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_HDLB);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_QYCX);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_PLGZ);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_QS);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_CD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WTJ);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_ZNWD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_TSGD);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_BSKL);
        SUPPORTED_MENU_CODES.add(UserMenuUtil.MENU_CODE_WARE_HOUSE);
    }

    /**
     * Removes every unsupported entry from menuList in place, so the caller's list must be
     * modifiable and non-null. An entry with a null code is removed too, because the set holds no
     * null.
     */
    public void filterNotSupportMenu(List<SysMenuModel> menuList) {
        // Unsupported entries are collected first and removed afterwards, because removing from
        // menuList inside the for-each would throw ConcurrentModificationException.
        List<SysMenuModel> filteredList = new ArrayList<SysMenuModel>();
        for (SysMenuModel menu : menuList) {
            if (!SUPPORTED_MENU_CODES.contains(menu.code)) {
                filteredList.add(menu);
            }
        }

        // List.remove(Object) matches by equals and removes one occurrence per call; an entry that
        // appears twice was collected twice, so both copies are removed.
        for (SysMenuModel menu : filteredList) {
            menuList.remove(menu);
        }
    }

    /**
     * 根据菜单编码生成对应的菜单项，未知编码生成不支持的菜单
     */
    public AppMenu getMenuByCode(String menuCode, String name) {
        // Each known code is tried in turn with equals called on menuCode, so menuCode must not be
        // null. Most branches use a fixed label and ignore name; only the ware-house, TSGD, YMM
        // and fallback branches show the caller's name. For example, MENU_CODE_LYDH is labelled
        // 派件预约, not 录音电话.
        AppMenu appMenu = null;
        if (menuCode.equals(MENU_CODE_PJLB)) { // 派件列表
            appMenu = new AppMenu(MenuPrivilege.disp_list, R.drawable.app_ic_selector_list, "派件列表", menuCode, false,14.0f);
        } else if (menuCode.equals(MENU_CODE_LD)) { // 录单
            appMenu = new AppMenu(MenuPrivilege.create_order, R.drawable.app_ic_selector_record, "录单", menuCode, false,16.0f);
        } else if (menuCode.equals(MENU_CODE_LDX)) { // 专网录单
            appMenu = new AppMenu(MenuPrivilege.create_order_private_net, R.drawable.app_ic_selector_record, "专网录单", menuCode, false,16.0f);
        } else if (menuCode.equals(MENU_CODE_LYDH)) { // 录音电话
            appMenu = new AppMenu(MenuPrivilege.record_tel, R.drawable.app_record_tel, "派件预约", menuCode, false,20.0f);
        } else if (menuCode.equals(MENU_CODE_WBDD)) { // 外部订单
            appMenu = new AppMenu(MenuPrivilege.order_item, R.drawable.app_ic_selector_order, "外部订单", menuCode, false,22.0f);
        } else if (menuCode.equals(MENU_CODE_YDBD)) { // 运单补打
            appMenu = new AppMenu(MenuPrivilege.reprint, R.drawable.app_ic_selector_print, "运单补打", menuCode, false,24.0f);
        } else if (menuCode.equals(MENU_CODE_LYCZ)) { // 蓝牙称重
            appMenu = new AppMenu(MenuPrivilege.weightor_scan, R.drawable.app_ic_selector_weightor, "蓝牙称重", menuCode, false,26.0f);
        } else if (menuCode.equals(MENU_CODE_THGL)) { // 提货管理
            appMenu = new AppMenu(MenuPrivilege.pick_up_order, R.drawable.app_ic_pickorder, "提货管理", menuCode, false,28.0f);
        } else if (menuCode.equals(MENU_CODE_DSFJ)) { // 电商发件
            appMenu = new AppMenu(MenuPrivilege.send_with_tso, R.drawable.app_ic_send_with_tso, "电商发件", menuCode, false,30.0f);
        } else if (menuCode.equals(MENU_CODE_DJ)) { // 到件扫描
            appMenu = new AppMenu(MenuPrivilege.scan_arr, R.drawable.app_ic_selector_arrival, "到件", menuCode, false,32.0f);
        } else if (menuCode.equals(MENU_CODE_FJ)) { // 发件扫描
            appMenu =  new AppMenu(MenuPrivilege.scan_send, R.drawable.app_ic_selector_send, "发件", menuCode, false,34.0f);
        } else if (menuCode.equals(MENU_CODE_PJ)) { // 派件扫描
            appMenu = new AppMenu(MenuPrivilege.scan_disp, R.drawable.app_ic_selector_delivery, "派件", menuCode, false,36.0f);
        } else if (menuCode.equals(MENU_CODE_WARE_HOUSE)) {
            appMenu = new AppMenu(MenuPrivilege.not_care, R.drawable.app_ic_ware_house, name, menuCode, false,37.0f);
        }  else if (menuCode.equals(MENU_CODE_WDPC)) { // 网点派车
            appMenu = new AppMenu(MenuPrivilege.site_job_schedule, R.drawable.app_ic_sitejob, "网点派车", menuCode, false,38.0f);
        } else if (menuCode.equals(MENU_CODE_HDLB)) { // 回单(旧）
            appMenu = new AppMenu(MenuPrivilege.receipt_list, R.drawable.app_ic_selector_receiving, "回单", menuCode, false,40.0f);
        } else if (menuCode.equals(MENU_CODE_QYCX)) { // 区域查询
            appMenu = new AppMenu(MenuPrivilege.area_query, R.drawable.app_ic_selector_areasearch, "区域查询", menuCode, false,42.0f);
        }  else if (menuCode.equals(MENU_CODE_PLGZ)) { // 批量改重
            appMenu = new AppMenu(MenuPrivilege.change_weight, R.drawable.app_ic_change_weight, "批量改重", menuCode, false,46.0f);
        } else if (menuCode.equals(MENU_CODE_TSGD)) {
            appMenu =  new AppMenu(MenuPrivilege.free_menu,R.drawable.ic_crm_order,  name, menuCode, false,46.0f);
        } else if (menuCode.equals(MENU_CODE_QS)) { // 签收
            // The sign, trace and problem entries are the only ones that pass true and a null last
            // argument; every other known code passes false and a number.
            appMenu = new AppMenu(MenuPrivilege.accept, R.drawable.app_icon_menu_accept, "签收", menuCode, true, null);
        } else if (menuCode.equals(MENU_CODE_CD)) { // 查单
            appMenu = new AppMenu(MenuPrivilege.trace_order, R.drawable.app_icon_menu_trace, "查单", menuCode, true, null);
        } else if (menuCode.equals(MENU_CODE_WTJ)) { // 问题件
            appMenu = new AppMenu(MenuPrivilege.problem, R.drawable.app_icon_menu_problem, "问题件", menuCode, true, null);
        } else if (menuCode.equals(MENU_CODE_YMM)) { // 自由菜单
            // The icon here comes from the base module's R class, while every other branch uses
            // this module's R.
            appMenu = new AppMenu(MenuPrivilege.free_menu, com.ixvoro.android.zsww.base.R.drawable.ic_menu_ymm, name, menuCode, false,50.0f);
        }
        else {
            // An unrecognized code still yields an item, marked not_support with the list icon and
            // the caller's name, so this method never returns null.
            appMenu = new AppMenu(MenuPrivilege.not_support, R.drawable.app_ic_selector_list, name, menuCode, false,null);
            // Codes in this list are also flagged isIgnoreMenu; it holds one code, and more can be
            // added to the asList call.
            if (Arrays.asList(
                "0301ZSWW-APP01"
            ).contains(menuCode)
            ) {
                appMenu.isIgnoreMenu = true;
            }
        }
        return appMenu;
    }

    /**
     * Result of hasMenuPrivilege; when checkPass is true, failMessage is left null.
     */
    public class PrivilegeCheckResult {
        public boolean checkPass;
        public String failMessage;
    }

    /**
     * Passes as soon as any entry in privilege has the code that getMenuCode gives for menu. An
     * empty list always fails.
     */
    public PrivilegeCheckResult hasMenuPrivilege(List<SysMenuModel> privilege, MenuPrivilege menu) {
        MenuResult menuResult = getMenuCode(menu);
        PrivilegeCheckResult result = new PrivilegeCheckResult();
        for (SysMenuModel sysMenuModel : privilege) {
            if (menuResult.code.equals(sysMenuModel.code)) {
                result.checkPass = true;
                return result;
            }
        }
        // For accept, scan_disp and disp_list, the failure message adds that accounts of non-site
        // staff cannot do the sign-off operation. Membership is tested by comparing display names,
        // not by comparing enum constants.
        String[] needNetworkId = new String[]{MenuPrivilege.accept.getName(), MenuPrivilege.scan_disp.getName(), MenuPrivilege.disp_list.getName()};

        if (Arrays.asList(needNetworkId).contains(menu.getName())) {
            result.failMessage = "没有权限或非站点员工账号不能操作签收";
        } else {
            result.failMessage = "没有权限使用此功能";
        }
        return result;
    }

    /**
     * Does the same lookup as hasMenuPrivilege, but over bare code strings and with a plain
     * boolean result. A null element in menuList throws NullPointerException because equals is
     * called on it.
     */
    public boolean hasMenuPrivilege2(List<String> menuList, MenuPrivilege menu) {
        MenuResult menuResult = getMenuCode(menu);
        for (String menuName : menuList) {
            if (menuName.equals(menuResult.code)) {
                return true;
            }
        }
        return false;
    }
}
