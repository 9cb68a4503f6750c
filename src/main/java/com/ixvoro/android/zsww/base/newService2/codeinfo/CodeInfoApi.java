/*
 * Relative endpoint paths for the code-info lookups, used as request paths by CodeInfoService.
 */
package com.ixvoro.android.zsww.base.newService2.codeinfo;

public interface CodeInfoApi {
    String SearchByTypeCode = "codeInfo/searchByTypeCode" ;
    String SearchByTypeCodes = "codeInfo/searchByTypeCodes" ;
    String SearchCodeInfo = "codeInfo/searchCodeInfo";
}
