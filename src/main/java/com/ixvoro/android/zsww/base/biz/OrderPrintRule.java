/*
 * Answers print-permission questions for orders from device names, site IDs and the site tree in
 * SysSiteDBService. It also stores and loads the default print settings as JSON in SPConfig under
 * one fixed key.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.config.PrintDefaultConfig;
import com.ixvoro.android.zsww.base.utils.CommonTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPrintRule {

    public static final String KEY_PRINT_DEFAULT_CONFIG = "print_default_config";

    /**
     * find() searches anywhere in the name, so any slash followed by the literal and at least one
     * more character matches. A null name returns false.
     */
    public boolean allowDispSitePrintReceipt(String deviceName){
        if(deviceName==null) return  false;
        Pattern p = Pattern.compile("/纸质.+");
        Matcher m = p.matcher(deviceName);
        boolean b = m.find();
        if(b){
            return  true;
        }
        return  false;
    }

    /**
     * Unlike allowDispSitePrintReceipt, the literal must be at the very start of the name, with no
     * slash before it.
     */
    public boolean allowSendSitePrintReceipt(String deviceName){
        if(deviceName==null) return  false;
        if(deviceName.startsWith("纸质"))
            return  true;
        else
            return  false;
    }

    /**
     * Returns false when SysSiteDBService.siteInTreePath(mySiteId, tagSiteId) holds. Otherwise the
     * result is bit index 1 of the target site's siteBit string, and findSite's result is
     * dereferenced directly.
     */
    public boolean allowDispSitePrintSign(Long tagSiteId, Long mySiteId) {
        if (SysSiteDBService.siteInTreePath(mySiteId, tagSiteId))
            return false;
        return CommonTool.getBitValueFromBitString(SysSiteDBService.findSite(tagSiteId).siteBit,1);
    }


    /**
     * An empty stored value or a parse that returns null both yield a fresh default config, so
     * this method never returns null.
     */
    public PrintDefaultConfig getPrintDefaultConfig() {
        String json = SPConfig.getInstance().getJsonObject(KEY_PRINT_DEFAULT_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return new PrintDefaultConfig();
        }
        PrintDefaultConfig config = JsonUtils.fromJson(json, PrintDefaultConfig.class);
        if (config == null) {
            config = new PrintDefaultConfig();
        }
        return config;
    }

    public void setPrintDefaultConfig(PrintDefaultConfig config) {
        String json = JsonUtils.toJson(config);
        SPConfig.getInstance().setJsonObject(KEY_PRINT_DEFAULT_CONFIG, json);
    }


    /**
     * Compares with longValue() because == on two Long objects compares references. A null on
     * either side gives false.
     */
    public boolean allowPrintPick(Long siteId,Long otherSiteId){
        if(otherSiteId!=null&&siteId!=null&&otherSiteId.longValue()==siteId.longValue()){
            return  true;
        }
        else {
            return  false;
        }
    }

    /**
     * Uses the same tree-path check as allowDispSitePrintSign, but here a hit allows printing
     * instead of blocking it.
     */
    public boolean allowSendSitePrintSend(Long rsiteId,Long mySiteId){
        if(SysSiteDBService.siteInTreePath(mySiteId,rsiteId))
            return  true;
        else
            return  false;
    }
}
