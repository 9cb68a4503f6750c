/*
 * Extends OrderItemForAndroid with extra public fields and no methods. The fields cover
 * home-service and extra-task counts, a destination country, a requested time window, POD details,
 * network product and service selections, and COD details. They start as null and are set and read
 * directly.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import com.ixvoro.android.zsww.base.model.PodForAndroid;

import java.util.Date;
import java.util.List;

public class OrderItemForCreate extends OrderItemForAndroid {

    public Long homeServiceTypeId;  /*上门服务类型Id*/
    public String homeServiceType;  /*上门服务类型名*/
    public String homeServiceTypeCode;
    public Integer decorationCount;  /*保洁*/

    /*
     * 直邮单 国家
     */
    public String country;
    /*
     *  填充单流向
     */
    public String fillingWarehouseLine;

    /*
     *  客户预约时间
     * */
    public Date expectedGotStartTime;
    /**
     * Forms a window with expectedGotStartTime. Nothing checks that the end is after the start, or
     * that both are set together.
     */
    public Date expectedGotEndTime;

    public PodForAndroid podInfo;

    public Integer unpackingCount;  // 拆包
    public Integer largeInfoCollectionCount;   // 大件信息采集
    public Integer homeServiceCount;    // 上门服务
    /**
     * This list, transferNetworkServiceIdList and addedNetworkServiceIdList are separate Long
     * lists. No code keeps the combined list in step with the other two.
     */
    public List<Long> pickupAddedNetworkServiceIdList; // 上门揽件服务类型集合
    public List<Long> transferNetworkServiceIdList;     // 转大网服务类型集合
    public String networkProductName;    //网络产品名称
    public String networkProductCode;    //网络产品代码

    // 默认选择的揽件寄件网络产品
    public Long productSnapshotId;
    // 网络服务固化ID
    public Long networkServiceId;

    public List<AddedValueService> productAddedServiceSnapshotVos;
    // 默认选择的揽件寄件网络产品固化名称
    public String productSnapshotName;
    public List<OrderItemProduct> productVos;
    public Long basicServiceId;
    public String basicServiceName;
    public List<String> addedServiceSubCodeList;
    public List<Long> addedNetworkServiceIdList; // 所有的网络服务类型Id

    public CodInfo codInfo;

}
