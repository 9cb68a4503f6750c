/*
 * Looks up code-info entries by type code and an optional code through the form-encoded search
 * endpoint. It also turns a returned entry's value into a minimum and a maximum picture count.
 */
package com.ixvoro.android.zsww.base.newService.codeinfo;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.codeinfo.CodeInfoPicCountConfig;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;

import java.util.List;

public class CodeInfoService extends BaseService {
    public void getCodeInfo(final String typeCode, final ServiceHandler<CodeInfo> handler) {
        getCodeInfo(typeCode, null, handler);
    }

    /**
     * Reads only the first entry's value as "min,max", so "2,5" gives 2 and 5. Any failure, such
     * as "2" alone, a non-number or a null value, keeps both defaults, because neither field is
     * set until both numbers parse.
     */
    public CodeInfoPicCountConfig getPicConfig(List<CodeInfo> config, int defaultMinCount, int defaultMaxCount) {
        CodeInfoPicCountConfig result = new CodeInfoPicCountConfig();
        result.minCount = defaultMinCount;
        result.maxCount = defaultMaxCount;
        if (config != null && config.size() > 0) {
            String val = config.get(0).getVal();
            try {
                String[] values = val.split(",");
                int minCount = Integer.parseInt(values[0]);
                int maxCount = Integer.parseInt(values[1]);
                result.minCount = minCount;
                result.maxCount = maxCount;
            } catch (Exception ex) {
                // malformed value: keep the defaults
            }
        }
        return result;
    }

    public void getCodeInfo(final String typeCode, String code, final ServiceHandler<CodeInfo> handler) {
        CodeInfo codeInfo = new CodeInfo();
        codeInfo.typeCode = typeCode;
        // The one-argument overload passes null here, so the query then filters on the type code
        // alone.
        codeInfo.code = code;
        // The query is sent as JSON in the single form field named req.
        String dataJson = JsonUtils.toJson(HttpUtils.setRequest(codeInfo));
        callService(getService().searchCodeInfo(dataJson), handler);
    }

    private iCodeInfoApi getService() {
        return ApiUtils.getApiService(iCodeInfoApi.class);
    }
}
