/*
 * Query for site details by code, by name-or-code text or by county codes, with paging.
 */
package com.ixvoro.android.zsww.base.model;

public class SiteDetailsRequest {
    public String code;

    public String nameOrCode;

    public String cantoninfoCodes;

    public SiteDetailsRequest.Status status;

    public int pageNumber;

    public int pageSize;


    public enum Status {
        ENABLE,
    }

    /**
     * By default it asks for enabled sites only, on the first page, with one record per page.
     */
    public SiteDetailsRequest(){
        this.status = Status.ENABLE;
        this.pageSize = 1;
        this.pageNumber = 1;
    }
}
