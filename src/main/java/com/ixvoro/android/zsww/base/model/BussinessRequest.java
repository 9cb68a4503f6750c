/*
 * Generic request envelope carrying user, site, one payload or a payload list, the request type, a
 * token and device identity. toBussinessRequest builds a new envelope stamped with the current
 * client time, the app version code and device identifiers.
 */
package com.ixvoro.android.zsww.base.model;

import android.content.pm.PackageInfo;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.BaseContext;

import java.util.Date;
import java.util.List;

public class BussinessRequest<T> {
    public Long userID;
    public Long siteID;

    public T requstData;

    public List<T> requstDataList;

    public String requstType;

    public String deviceID;

    public String iMEI;

    public String iMSI;

    public String token;

    public Integer clientVersion;

    public String phoneNumber;

    public Date clientTime;

    /**
     * Returns a fresh object without copying any of this instance's fields. Only clientTime,
     * clientVersion, deviceID, iMEI and iMSI are set; the rest stay null until the caller sets
     * them.
     */
    public BussinessRequest<T> toBussinessRequest() {
        BussinessRequest<T> bussinessRequest = new BussinessRequest<>();
        bussinessRequest.clientTime = new Date();

        PackageInfo packageInfo = DeviceUtils.getPackageInfo(BaseContext.getContext());
        String model = DeviceUtils.getModel();
        bussinessRequest.clientVersion =packageInfo.versionCode;
        bussinessRequest.deviceID = DeviceUtils.getDeviceUniqueId(BaseContext.getContext());
        // iMEI holds a client label: versionName 2.1 with model M1 gives "zsww_android 2.1 M1".
        bussinessRequest.iMEI = String.format("zsww_android %s %s", packageInfo.versionName, model);
        bussinessRequest.iMSI = DeviceUtils.getImsi(BaseContext.getContext());

        return bussinessRequest;
    }

}
