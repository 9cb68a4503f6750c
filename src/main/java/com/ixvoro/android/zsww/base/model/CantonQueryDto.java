/*
 * District query filter: codes or name/code text, a fixed ENABLE status, and paging that defaults
 * to page 1 with size 10.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 区县查询dto
 */

public class CantonQueryDto {
    String cantoninfoCodes;

    public String nameOrCode;

    final String status = "ENABLE";

    int pageNumber = 1;

    int pageSize = 10;

    public CantonQueryDto(String cantoninfoCodes) {
        this.cantoninfoCodes = cantoninfoCodes;
    }

    public CantonQueryDto() {
    }

}
