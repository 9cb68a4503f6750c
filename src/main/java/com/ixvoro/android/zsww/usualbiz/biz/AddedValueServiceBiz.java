/*
 * Builds the value-added service option lists from fixed tables in this class and reads the
 * base-service options from the local code table. It also turns a list of subcodes back into a
 * display string. Each table row is {id, subcode, display name}: makeOptions turns rows into new
 * CodeInfo objects, and createValueServiceDesc scans the same rows through ALL.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值服务选项：每组选项的 code 为增值服务子码（如 BFR-ZZ-001-03），name 为显示名。
 * 基础服务来自本地码表 DISPATCH_MODE。
 */
public class AddedValueServiceBiz {
    public static final String CODE_TYPE_BASE_SERVICE = "DISPATCH_MODE";

    /**
     * 子码、名称与 id，按显示顺序排列
     */
    private static final Object[][] UPSTAIRS = {
            {101L, "BFR-ZZ-001-01", "普通上楼"},
            {102L, "BFR-ZZ-001-02", "大件上楼"},
            {103L, "BFR-ZZ-001-03", "床垫上楼"}};
    private static final Object[][] LARGE_CARGO = {
            {301L, "BFR-ZZ-003-01", "大件服务"}};
    private static final Object[][] ENTRY = {
            {401L, "BFR-ZZ-004-01", "空运进仓"},
            {402L, "BFR-ZZ-004-02", "海运进仓"},
            {403L, "BFR-ZZ-004-03", "保税进仓"}};
    private static final Object[][] RECEIPT = {
            {201L, "BFR-ZZ-002-01", "回单服务"}};
    private static final Object[][] DELAY_DISPATCH = {
            {601L, "BFR-ZZ-DELAY-DISPATCH-01", "等通知服务"}};
    private static final Object[][] INDOOR = {
            {1001L, "BFR-ZZ-HOME-01", "拆包服务"},
            {1002L, "BFR-ZZ-HOME-02", "家装服务"}};

    /**
     * Search order for createValueServiceDesc. The scan does not stop at a match, so a subcode
     * found in two tables would be appended once per table.
     */
    private static final Object[][][] ALL = {UPSTAIRS, LARGE_CARGO, ENTRY, RECEIPT, DELAY_DISPATCH, INDOOR};

    /**
     * Returns a new list of new CodeInfo objects on each call, in row order, so callers may change
     * them without touching the tables.
     */
    private List<CodeInfo> makeOptions(Object[][] table) {
        List<CodeInfo> options = new ArrayList<>();
        for (Object[] row : table) {
            CodeInfo ci = new CodeInfo();
            // The id column must hold Long literals (101L, not 101), or this cast throws
            // ClassCastException.
            ci.id = (Long) row[0];
            ci.code = (String) row[1];
            ci.name = (String) row[2];
            options.add(ci);
        }
        return options;
    }

    public List<CodeInfo> makeUpstairsOptions() {
        return makeOptions(UPSTAIRS);
    }

    public List<CodeInfo> makeLargeCargoOptions() {
        return makeOptions(LARGE_CARGO);
    }

    public List<CodeInfo> makeEntryOptions() {
        return makeOptions(ENTRY);
    }

    public List<CodeInfo> makeDelayDisptachOptions() {
        return makeOptions(DELAY_DISPATCH);
    }

    public List<CodeInfo> makeIndoorOptions() {
        return makeOptions(INDOOR);
    }

    public List<CodeInfo> makeBaseServiceOptions() {
        return CodeInfoDBService.getForTypeCode(CODE_TYPE_BASE_SERVICE);
    }

    /**
     * 按名称查找基础服务，找不到或名称为空时返回 null
     */
    public CodeInfo findBaseServiceByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Returns the first entry whose name matches exactly, in the order the DB service returns
        // them.
        for (CodeInfo ci : makeBaseServiceOptions()) {
            if (name.equals(ci.name)) {
                return ci;
            }
        }
        return null;
    }

    /**
     * 增值服务描述，每个已知子码一段，以 ";" 结尾，例如 "床垫上楼;回单服务;"
     */
    public String createValueServiceDesc(List<String> subCodes) {
        StringBuilder builder = new StringBuilder();
        if (subCodes == null) {
            return builder.toString();
        }
        // Output follows the order of subCodes. Unknown codes add nothing and repeated codes
        // repeat, e.g. [BFR-ZZ-002-01, X, BFR-ZZ-001-03] gives "回单服务;床垫上楼;".
        for (String subCode : subCodes) {
            for (Object[][] table : ALL) {
                for (Object[] row : table) {
                    if (row[1].equals(subCode)) {
                        builder.append(row[2]).append(";");
                    }
                }
            }
        }
        return builder.toString();
    }
}
