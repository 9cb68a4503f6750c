/*
 * Turns captured network calls into database rows and converts dates for storage. `toLogItem`
 * expands each `NetXingModel` into two `NetXingItem` rows, a request row and a response row, both
 * built by `getAndToXNGItem`. Blank `uuid`, `uid`, `project` and `globalID` values become fixed
 * placeholder strings. The two timestamp helpers convert between `Date` and epoch milliseconds,
 * and pass null through unchanged.
 */
package com.ixvoro.android.netxing.db;

import android.text.TextUtils;

import com.ixvoro.android.netxing.model.NetXingModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * 类描述： 转换类
 */
public class Converters {

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    /**
     * Builds one row. `logType` `CLIENT_REQ` stores the request body and maps client to local and
     * server to remote. Any other value yields a `SERVICE_REQ` row with the status and response
     * body, and the two hosts swapped. `date` is the time of conversion, not of the network call.
     */
    private static NetXingItem getAndToXNGItem(NetXingModel xngModel, int logType) {
        NetXingItem xngItem = new NetXingItem();
        if (TextUtils.isEmpty(xngModel.uuid)) {
            xngItem.uuid = "uuid";
        } else {
            xngItem.uuid = xngModel.uuid;
        }
        if (TextUtils.isEmpty(xngModel.uid)) {
            xngItem.uid = "android";
        } else {
            xngItem.uid = xngModel.uid;
        }
        if (TextUtils.isEmpty(xngModel.project)) {
            xngItem.project = "netmonitor";
        } else {
            xngItem.project = xngModel.project;
        }
        xngItem.date = System.currentTimeMillis();
        xngItem.flag = getIsSuccess(xngModel.status);
        xngItem.methodName = xngModel.methodName;
        xngItem.interfaceName = xngModel.path;
        if (TextUtils.isEmpty(xngModel.globalID)) {
            xngItem.globalID = "globalID";
        } else {
            xngItem.globalID = xngModel.globalID;
        }
        if (logType == NetXingModel.CLIENT_REQ) {
            xngItem.type = NetXingModel.CLIENT_REQ;
            // An empty or null request body is stored as a single space, not as an empty string.
            if (TextUtils.isEmpty(xngModel.requestBody)) {
                xngItem.log = " ";
            } else {
                xngItem.log = xngModel.requestBody;
            }
            xngItem.localHost = xngModel.clientIp;
            xngItem.remoteHost = xngModel.serverIp;
        } else {
            xngItem.type = NetXingModel.SERVICE_REQ;
            // For example, status "404" and body "{}" give the log "\"status\":\"404\"\n{}". A
            // null body appends the text "null".
            xngItem.log = "\"status\":\"" + xngModel.status + "\"\n" + xngModel.responseBody;
            xngItem.localHost = xngModel.serverIp;
            xngItem.remoteHost = xngModel.clientIp;
        }
        return xngItem;
    }

    /**
     * Returns true only when the first character of `status` is '2'. For example, "200" and "204"
     * give true, while "404", "" and null give false. The length check repeats what `isEmpty`
     * already ensures.
     */
    private static boolean getIsSuccess(String status) {
        if (!TextUtils.isEmpty(status) && status.length() != 0) {
            String firstStr = status.substring(0, 1);
            if (!"2".equals(firstStr)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Always returns two items, request first. Each row reads `currentTimeMillis` separately, so
     * their `date` values can differ by a few milliseconds.
     */
    public static List<NetXingItem> toLogItem(NetXingModel xngModel) {
        List<NetXingItem> xngItemList = new ArrayList<>();
        NetXingItem xngItem = getAndToXNGItem(xngModel, NetXingModel.CLIENT_REQ);
        xngItemList.add(xngItem);
        xngItem = getAndToXNGItem(xngModel, NetXingModel.SERVICE_REQ);
        xngItemList.add(xngItem);
        return xngItemList;
    }

    /**
     * The result holds twice as many items as `modelList`, in input order. A null list throws
     * `NullPointerException` from the for-each loop.
     */
    public static List<NetXingItem> toLogItemList(List<NetXingModel> modelList) {
        List<NetXingItem> itemList = new ArrayList<>();
        for (NetXingModel item : modelList) {
            itemList.addAll(toLogItem(item));
        }
        return itemList;
    }

}
