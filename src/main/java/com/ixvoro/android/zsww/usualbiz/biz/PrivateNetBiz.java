/*
 * Resolves network products, their pickup and dispatch links, base services and added-value
 * services from lists of visibility VOs, and turns an order item's choices into a description
 * string and into lists of service ids or codes. The lookups build on one another. findProductById
 * picks a product, getLink or getDispLink picks one of its links by name, and findBaseService or
 * findPickBaseService picks a service from that link's networkServiceList. That service's
 * addedNetworkServiceVoList holds its added services. mapOldAddedValueServies sorts added services
 * by oldServiceCode into flags and lists, while mergerCodeAndNotSupport and
 * mergerAddedNetworkServiceIds check codes against a fixed table that is built again on every
 * call.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.AddedValueService2;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkFillingWarehousePlanVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityLinkVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityServiceVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivateNetBiz {
    public static final String NETWORK_PRODUCT_STATUS_ACTIVE = "ACTIVE";
    /**
     * 复制中
     */
    public static final String NETWORK_PRODUCT_STATUS_COPY = "COPY";

    /**
     * Values of NetworkProductVisibilityServiceVo.type; getDefaultBaseService returns the first
     * base service whose type equals DEFAULT.
     */
    public static final String ADD_VALUE_SERVICE_TYPE_DEFAULT = "DEFAULT";
    /**
     * 可选
     */
    public static final String ADD_VALUE_SERVICE_TYPE_OPTIONAL = "OPTIONAL";
    /**
     * 必选
     */
    public static final String ADD_VALUE_SERVICE_TYPE_MUST = "MUST";

    /**
     * oldServiceCode values that mapOldAddedValueServies and mergerAddedNetworkServiceIds handle
     * one by one, comparing them with equals rather than by prefix.
     */
    public static final String ADD_VALUE_SERVICE_CODE_INDOOR_DECORATION = "BFR-ZZ-HOME-NEW";
    public static final String ADD_VALUE_SERVICE_CODE_INDOOR_UNPACK = "BFR-ZZ-UNPACKING";
    public static final String ADD_VALUE_SERVICE_CODE_LARGE_INFO_COLLECTION = "BFR-ZZ-LARGE-INFO-COLLECTION";

    /**
     * Link names that getLink compares using linkName.equals; LINK_NAME_DISP is the name
     * getDispLink passes.
     */
    public static String LINK_NAME_PICK = "提货";
    public static String LINK_NAME_DISP = "派送";

    /**
     * Builds a summary in which each entry ends with a semicolon: the pickup base service name,
     * the dispatch base service name, mattress detail, sign-off info, sub-code entries, then
     * custom added services under the dispatch base service. Each part is appended only when its
     * source is present, so an item with nothing set yields an empty string. For example, pickup
     * service A, dispatch base B and sub-code BFR-ZZ-HOME-01 with homeServiceCount 2 give
     * "A;B;拆包服务:2;".
     */
    public String createPrivateNetServicesDesc(OrderItemForCreate orderItemForCreate, List<NetworkProductVisibilityVo>
            productVisiblityList) {
        StringBuilder builder = new StringBuilder();
        // findProductById loops over the list directly, so productVisiblityList must be non-null
        // here. A missing product leaves product null, getLink then returns null, and both link
        // sections are skipped.
        NetworkProductVisibilityVo product = findProductById(productVisiblityList,
                orderItemForCreate.networkProductId);

        /**
         * 创建服务描述字符串
         * 1.1 提货基础服务、派送基础服务
         * 1.2 床垫信息
         * 1.3 签单信息
         * 1.4 派送基础服务下的定制增值
         */
        // 提货基础服务
        NetworkProductVisibilityLinkVo linkVo = getLink(product, LINK_NAME_PICK);
        if (linkVo != null) {
            // The pickup link is matched against the order's pickupAddedNetworkServiceIdList, and
            // the first service in link order whose id is in that list is taken.
            NetworkProductVisibilityServiceVo pickService = findPickBaseService
                    (linkVo.networkServiceList, orderItemForCreate
                            .pickupAddedNetworkServiceIdList);
            if (pickService != null) {
                builder.append(String.format("%s;", pickService.networkServiceName));
            }
        }
        // 1.1 派送基础服务
        NetworkProductVisibilityServiceVo baseDispService = null;
        linkVo = getDispLink(product);
        if (linkVo != null) {
            // The order's networkServiceId is looked up as the dispatch base service id within the
            // dispatch link.
            baseDispService = findBaseService(orderItemForCreate.networkServiceId, linkVo
                    .networkServiceList);
            if (baseDispService != null) {
                builder.append(String.format("%s;", baseDispService.networkServiceName));
            }
        }

        // 1.2 床垫信息
        if (orderItemForCreate.mattressDetail != null) {
            builder.append(String.format("床垫:%s;", orderItemForCreate.mattressDetail));
        }

        // 1.3 签单信息
        if (orderItemForCreate.podInfo != null) {
            // checkOrder is formatted with %s, so a null value appears as the text null followed
            // by a semicolon.
            builder.append(String.format("%s;", orderItemForCreate.podInfo.checkOrder));
        }
        // Everything below, including the custom added services of section 1.4, runs only when
        // addedServiceSubCodeList is non-null.
        if (orderItemForCreate.addedServiceSubCodeList != null) {
            // Both home sub-codes print the same homeServiceCount value, so choosing both writes
            // that number twice.
            if (orderItemForCreate.addedServiceSubCodeList.contains("BFR-ZZ-HOME-01")) {
                builder.append(String.format("拆包服务:%s;", orderItemForCreate.homeServiceCount));
            }
            if (orderItemForCreate.addedServiceSubCodeList.contains("BFR-ZZ-HOME-02")) {
                builder.append(String.format("家装服务:%s;", orderItemForCreate.homeServiceCount));
            }
            if (orderItemForCreate.addedServiceSubCodeList.contains("BFR-ZZ-COD-01")) {
                builder.append(String.format("代收货款(%s元);", UiTool2.stringFromDouble(orderItemForCreate.codMoney, 2,
                        "-")));
            }

            // 1.4 定制增值
            if (baseDispService != null) {
                if (baseDispService.addedNetworkServiceVoList != null) {
                    if (orderItemForCreate.addedNetworkServiceIdList != null && !orderItemForCreate
                            .addedNetworkServiceIdList.isEmpty()) {
                        // Services whose oldServiceCode is in this list are skipped. The home and
                        // COD codes are already written from the sub-codes above, and BFR-ZZ-002
                        // is the code that mapOldAddedValueServies maps to enablePod.
                        List<String> ignoreList = Arrays.asList("BFR-ZZ-HOME", "BFR-ZZ-HOME-01",
                                "BFR-ZZ-HOME-02",
                                "BFR-ZZ-COD", "BFR-ZZ-COD-01",
                                "BFR-ZZ-002");
                        // Output follows the order of the selected ids. An id not offered under
                        // the dispatch base service gives a null addService and is passed over.
                        for (Long id : orderItemForCreate.addedNetworkServiceIdList) {
                            NetworkProductVisibilityServiceVo addService = findAddedServiceFromList
                                    (id, baseDispService
                                            .addedNetworkServiceVoList);
                            if (addService != null && !ignoreList.contains(addService.oldServiceCode)) {
                                builder.append(addService.networkServiceName + ";");
                            }
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Linear search by networkServiceId over the given added services; returns the first match, or
     * null when none matches.
     */
    private NetworkProductVisibilityServiceVo findAddedServiceFromList(Long networkServiceId,
                                                                       List<NetworkProductVisibilityServiceVo> list) {
        for (NetworkProductVisibilityServiceVo item : list) {
            if (item.networkServiceId.equals(networkServiceId)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Chains findProductById, getDispLink and findBaseService to find the order's dispatch base
     * service; any step that finds nothing returns null. A null baseServiceId or product list
     * returns null before any lookup runs.
     */
    public NetworkProductVisibilityServiceVo findBaseDispService(Long baseServiceId, Long
            productId, List<NetworkProductVisibilityVo> productVisiblityList) {
        if (baseServiceId == null || productVisiblityList == null) {
            return null;
        }

        NetworkProductVisibilityVo product = PrivateNetBiz.this.findProductById
                (productVisiblityList, productId);
        if (product == null) {
            return null;
        }
        NetworkProductVisibilityLinkVo linkVo = PrivateNetBiz.this.getDispLink(product);
        if (linkVo == null) {
            return null;
        }
        List<NetworkProductVisibilityServiceVo> services = linkVo.networkServiceList;
        return findBaseService(baseServiceId, services);
    }

    /**
     * Returns the first service in list order whose networkServiceId equals the given id. It
     * returns null when the id or the list is null, or when nothing matches.
     */
    public NetworkProductVisibilityServiceVo findBaseService(Long networkServiceId,
                                                             List<NetworkProductVisibilityServiceVo> services) {
        if (networkServiceId == null || services == null) {
            return null;
        }
        for (NetworkProductVisibilityServiceVo vo : services) {
            if (vo.networkServiceId.equals(networkServiceId)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The outer loop walks services and the inner loop walks the ids, so when several ids match,
     * the service that comes first in services wins, whatever the id order. Example: services [s7,
     * s3] with ids [3, 7] returns s7.
     */
    public NetworkProductVisibilityServiceVo findPickBaseService(
            List<NetworkProductVisibilityServiceVo> services, List<Long> networkServiceIdList) {
        if (networkServiceIdList == null) {
            return null;
        }
        if (services == null) {
            return null;
        }
        for (NetworkProductVisibilityServiceVo vo : services) {
            for (Long id : networkServiceIdList) {
                if (vo.networkServiceId.equals(id)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first link whose linkName equals linkName. It returns null when the product or
     * its linkList is null, or when no name matches.
     */
    public NetworkProductVisibilityLinkVo getLink(NetworkProductVisibilityVo product, String
            linkName) {
        if (product == null) {
            return null;
        }
        List<NetworkProductVisibilityLinkVo> links = product.linkList;
        if (links == null) {
            return null;
        }
        for (NetworkProductVisibilityLinkVo item : links) {
            if (item.linkName.equals(linkName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds the product, then its link by name, then the first base service whose type is DEFAULT.
     * It returns null when the product, the link or a DEFAULT service is absent.
     */
    public NetworkProductVisibilityServiceVo getDefaultBaseService(List<NetworkProductVisibilityVo>
                                                                           productVisiblityList, Long productId, String linkName) {
        NetworkProductVisibilityVo product = PrivateNetBiz.this.findProductById
                (productVisiblityList,
                        productId);
        if (product == null) {
            return null;
        }
        NetworkProductVisibilityLinkVo linkVo = PrivateNetBiz.this.getLink(product, linkName);
        if (linkVo == null) {
            return null;
        }
        List<NetworkProductVisibilityServiceVo> basicServices = linkVo.networkServiceList;
        if (basicServices != null) {
            // 查找默认基础增值服务
            for (NetworkProductVisibilityServiceVo vo : basicServices) {
                if (vo.type.equals(ADD_VALUE_SERVICE_TYPE_DEFAULT)) {
                    return vo;
                }
            }
        }
        return null;
    }


    /**
     * Exact match on oldServiceCode among baseService's added services. A base service without an
     * id yields null before its list is read.
     */
    public NetworkProductVisibilityServiceVo findAddedValueServiceByOldServiceCode
            (NetworkProductVisibilityServiceVo baseService, String oldServiceCode) {
        if (baseService.networkServiceId == null) {
            return null;
        }
        for (NetworkProductVisibilityServiceVo vo : baseService.addedNetworkServiceVoList) {
            // Calling equals on the argument means items whose oldServiceCode is null simply fail
            // to match.
            if (oldServiceCode.equals(vo.oldServiceCode)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Collects every added service under the matched base service whose oldServiceCode contains
     * parentOldServiceCode as a substring, so BFR-ZZ-001 collects BFR-ZZ-001 itself and any
     * BFR-ZZ-001-xx code. The result is a new list, empty when no base service matches.
     */
    public List<NetworkProductVisibilityServiceVo> findAddedValueServiceByParentOldServiceCode(
            Long baseServiceId, List<NetworkProductVisibilityServiceVo> services,
            String parentOldServiceCode) {
        NetworkProductVisibilityServiceVo baseService = findBaseService(baseServiceId, services);

        List<NetworkProductVisibilityServiceVo> result = new ArrayList<>();
        if (baseService != null) {
            List<NetworkProductVisibilityServiceVo> addedServiceList = baseService
                    .addedNetworkServiceVoList;
            for (NetworkProductVisibilityServiceVo item : addedServiceList) {
                if (item.oldServiceCode != null && item.oldServiceCode.contains
                        (parentOldServiceCode)) {
                    result.add(item);
                }
            }
        }
        return result;
    }


    /**
     * Result of mapOldAddedValueServies. Recognised legacy services go to oldAddServices and set
     * their enable flag, services with an empty oldServiceCode go to otherNetworkServices, and
     * other codes go to notSupportServices. Being an inner class, it is created through a
     * PrivateNetBiz instance.
     */
    public class AddedValueServiceMap {
        public List<NetworkProductVisibilityServiceVo> oldAddServices;
        public List<NetworkProductVisibilityServiceVo> otherNetworkServices;
        public List<NetworkProductVisibilityServiceVo> notSupportServices;
        public boolean enablePod;
        public boolean enableUpStairs;
        public boolean enableWareHouse;
        public boolean enableLarge;
        public boolean enableCod;
        public boolean enableDelayDispatch;
        public boolean enableIndoor;
        public boolean enableInDoorUnPack;
        public boolean enableInDoorDecoration;
        public boolean enableLargeInfo;

        /**
         * All three lists start empty and every flag starts false, so only codes the mapper finds
         * turn a flag on.
         */
        public AddedValueServiceMap() {
            oldAddServices = new ArrayList<>();
            otherNetworkServices = new ArrayList<>();
            notSupportServices = new ArrayList<>();
        }
    }

    /**
     * Returns the addedNetworkServiceVoList of the first service whose id equals networkServiceId,
     * handing back that same list object. A null input list or no match gives a new empty list.
     */
    public List<NetworkProductVisibilityServiceVo> getAddedServiceOptions(Long networkServiceId,
                                                                          List<NetworkProductVisibilityServiceVo>
                                                                                  basicAndAddedServices) {
        if (basicAndAddedServices != null) {
            for (NetworkProductVisibilityServiceVo basicService : basicAndAddedServices) {
                if (basicService.networkServiceId.equals(networkServiceId)) {
                    return basicService.addedNetworkServiceVoList;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds a picker list whose first entry has id -1 and the name 无, standing for no choice,
     * followed by the service whose oldServiceCode equals serviceCode, if any.
     */
    public List<NetworkProductVisibilityServiceVo> getServiceOptions(String serviceCode,
                                                                     List<NetworkProductVisibilityServiceVo>
                                                                             pickBasicServices) {
        NetworkProductVisibilityServiceVo vo = null;
        // The loop has no break, so when several services share the code, the last one is used.
        for (NetworkProductVisibilityServiceVo service : pickBasicServices) {
            if (serviceCode.equals(service.oldServiceCode)) {
                vo = service;
            }
        }
        List<NetworkProductVisibilityServiceVo> result = new ArrayList<>();
        NetworkProductVisibilityServiceVo not = new NetworkProductVisibilityServiceVo();
        not.networkServiceId = -1L;
        not.networkServiceName = "无";
        result.add(not);
        if (vo != null) {
            result.add(vo);
        }
        return result;
    }


    /**
     * Returns the first product whose id equals productId. A null productId matches nothing, so
     * null comes back.
     */
    public NetworkProductVisibilityVo findProductById(List<NetworkProductVisibilityVo> orgAddedValueServices,
                                                      Long productId) {
        for (NetworkProductVisibilityVo item : orgAddedValueServices) {
            if (item.id.equals(productId)) {
                return item;
            }
        }
        return null;
    }

    public NetworkProductVisibilityLinkVo getDispLink(NetworkProductVisibilityVo mNetworkProductVisibilityVo) {
        return getLink(mNetworkProductVisibilityVo, PrivateNetBiz.LINK_NAME_DISP);
    }

    /**
     * Finds the filling-warehouse plan whose planCode equals routePlanCode on the product with
     * productId. It returns null for a null list, an empty code or no match. Every product with
     * that id is searched, not only the first.
     */
    public NetworkFillingWarehousePlanVo findRoutePlan(Long productId, List<NetworkProductVisibilityVo> mProductVisibilityList,
                                                       String routePlanCode) {
        if (mProductVisibilityList == null || TextUtils.isEmpty(routePlanCode)) {
            return null;
        }
        for (NetworkProductVisibilityVo visiblity : mProductVisibilityList) {
            if (visiblity.id.equals(productId)) {
                for (NetworkFillingWarehousePlanVo planVo : visiblity.networkFillingWarehousePlanVoList) {
                    if (planVo.planCode.equals(routePlanCode)) {
                        return planVo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when the order's dispatch base service offers any added service whose oldServiceCode
     * contains serviceCode. The order's added-id list must be non-empty to reach the check, but
     * its ids are not compared with the offered services.
     */
    public boolean hasAddValueService(OrderItemForCreate orderItem, List<NetworkProductVisibilityVo> productVisibilityVoList, String serviceCode) {
        if (orderItem == null) {
            return false;
        }
        if (productVisibilityVoList == null || productVisibilityVoList.isEmpty()) {
            return false;
        }
        if (orderItem.addedNetworkServiceIdList == null || orderItem.addedNetworkServiceIdList.isEmpty()) {
            return false;
        }

        NetworkProductVisibilityServiceVo baseDispService = findBaseDispService(orderItem.networkServiceId, orderItem.networkProductId, productVisibilityVoList);
        if (baseDispService != null && baseDispService.addedNetworkServiceVoList != null) {

            for (NetworkProductVisibilityServiceVo aos : baseDispService.addedNetworkServiceVoList) {
                if (aos.oldServiceCode != null && aos.oldServiceCode.contains(serviceCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 映射老的网点地址薄服务列表，区分可以添加的增值服务，以及其他场景的配置服务
     */
    public AddedValueServiceMap mapOldAddedValueServies(List<NetworkProductVisibilityServiceVo> orgAddServices) {
        // A null input is treated as an empty list, which gives a map with empty lists and every
        // flag false.
        List<NetworkProductVisibilityServiceVo> addServices = null;
        if (orgAddServices == null) {
            addServices = new ArrayList<>();
        } else {
            addServices = orgAddServices;
        }

        AddedValueServiceMap map = new AddedValueServiceMap();
        int otherMaxNameLength = 0;
        // Each item lands in exactly one bucket, chosen by the first matching code in the if-else
        // chain. Matching is exact, so a sub-code such as BFR-ZZ-001-01 falls through to
        // notSupportServices.
        for (NetworkProductVisibilityServiceVo item : addServices) {
            if ("BFR-ZZ-001".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableUpStairs = true;
            } else if ("BFR-ZZ-002".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enablePod = true;
            } else if ("BFR-ZZ-003".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableLarge = true;
            } else if ("BFR-ZZ-004".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableWareHouse = true;
            } else if ("BFR-ZZ-DELAY-DISPATCH".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableDelayDispatch = true;
            } else if ("BFR-ZZ-COD".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableCod = true;
            } else if ("BFR-ZZ-HOME".equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableIndoor = true;
            } else if (ADD_VALUE_SERVICE_CODE_INDOOR_UNPACK.equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableInDoorUnPack = true;
            } else if (ADD_VALUE_SERVICE_CODE_INDOOR_DECORATION.equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableInDoorDecoration = true;
            } else if (ADD_VALUE_SERVICE_CODE_LARGE_INFO_COLLECTION.equals(item.oldServiceCode)) {
                map.oldAddServices.add(item);
                map.enableLargeInfo = true;
            } else {
                // Only services without a legacy code count toward the longest name, since only
                // they get a padded displayTitle below.
                if (TextUtils.isEmpty(item.oldServiceCode)) {
                    int len = UiTool2.getLengthForGlobalString(item.networkServiceName);
                    if (len > otherMaxNameLength) {
                        otherMaxNameLength = len;
                    }
                    map.otherNetworkServices.add(item);
                } else {
                    map.notSupportServices.add(item);
                }
            }
        }

        // A second pass is needed because the longest name length is known only after every item
        // is seen. Each name is padded by UiTool2.padLeft to that length using en spaces (U+2002),
        // and the result is written to displayTitle on the caller's own service objects.
        for (NetworkProductVisibilityServiceVo item : map.otherNetworkServices) {
            item.displayTitle = UiTool2.padLeft(item.networkServiceName, otherMaxNameLength, "\u2002");
        }
        return map;
    }


    /**
     * 合并不支持的服务编码，以及服务表中标记为不可用的服务编码
     */
    public List<String> mergerCodeAndNotSupport(List<String> enableCodes, List<String> notSupportCodes) {
        // The result holds every not-supported code first, then each enabled code that is not
        // already among them and is not marked available by its subCode row in the table. Example:
        // enableCodes [BFR-ZZ-COD-01, BFR-ZZ-001-01] with notSupportCodes [X] give [X,
        // BFR-ZZ-COD-01], since the COD row is flagged false and the stair row true.
        List<AddedValueService2> availableServicesService = getAddedValueServiceTable();
        List<String> resultCodes = new ArrayList<>();

        for (String code : notSupportCodes) {
            resultCodes.add(code);
        }

        // A null enableCodes leaves a new list holding just the not-supported codes.
        if (enableCodes != null) {
            for (String code : enableCodes) {
                if (notSupportCodes.contains(code)) {
                    continue;
                }

                if (!isAvailabelService(availableServicesService, code)) {
                    resultCodes.add(code);
                }
            }
        }

        return resultCodes;
    }


    /**
     * Looks up the code by subCode and returns the flag of the first matching row; a code with no
     * row counts as unavailable.
     */
    private boolean isAvailabelService(List<AddedValueService2> availableServicesService, String
            serviceCode) {
        for (AddedValueService2 item : availableServicesService) {
            if (item.subCode.equals(serviceCode)) {
                return item.isAvilabel;
            }
        }
        return false;
    }

    /**
     * 根据新的增减服务列表，合并回填老的服务列表
     */
    public List<Long> mergerAddedNetworkServiceIds(List<Long> orgAddNetworkServiceIds, List<NetworkProductVisibilityServiceVo>
            addServices, List<String> addedSubCodeList, Long baseService) {
        // A null original id list is treated as empty, so the retention rule below can keep no
        // ids.
        List<Long> oldIds = null;
        if (orgAddNetworkServiceIds == null) {
            oldIds = new ArrayList<>();
        } else {
            oldIds = orgAddNetworkServiceIds;
        }

        List<AddedValueService2> availableValueServices = getAddedValueServiceTable();
        List<Long> newIds = new ArrayList<>();
        if (addedSubCodeList == null) {
            addedSubCodeList = new ArrayList<>();
        }

        NetworkProductVisibilityServiceVo targetServiceVo = null;
        // Picks the first service in addServices whose id equals baseService; with no match, the
        // method returns an empty list.
        for (NetworkProductVisibilityServiceVo service : addServices) {
            if (service.networkServiceId.equals(baseService)) {
                targetServiceVo = service;
                break;
            }
        }
        if (targetServiceVo != null) {
            List<NetworkProductVisibilityServiceVo> list = targetServiceVo.addedNetworkServiceVoList;
            if (list == null) {
                list = new ArrayList<>();
            }
            // Each added service of the base service is kept or dropped by one of these rules. The
            // three named codes depend on actionSelected, other coded services on a selected
            // sub-code or on retention, and uncoded services on actionSelected.
            for (NetworkProductVisibilityServiceVo item : list) {
                //特殊处理大件信息采集
                if (ADD_VALUE_SERVICE_CODE_LARGE_INFO_COLLECTION.equals(item.oldServiceCode)) {
                    if (UiTool2.booleanNotNull(item.actionSelected)) {
                        newIds.add(item.networkServiceId);
                    }
                } else if (ADD_VALUE_SERVICE_CODE_INDOOR_UNPACK.equals(item.oldServiceCode)) {
                    if (UiTool2.booleanNotNull(item.actionSelected)) {
                        newIds.add(item.networkServiceId);
                    }
                } else if (ADD_VALUE_SERVICE_CODE_INDOOR_DECORATION.equals(item.oldServiceCode)) {
                    if (UiTool2.booleanNotNull(item.actionSelected)) {
                        newIds.add(item.networkServiceId);
                    }
                } else {
                    if (!TextUtils.isEmpty(item.oldServiceCode)) {
                        // Prefix match, so a selected sub-code BFR-ZZ-001-02 keeps the service
                        // coded BFR-ZZ-001.
                        boolean hasSelectedCode = hasSelectedAddValues(item.oldServiceCode, addedSubCodeList);
                        if (hasSelectedCode) {
                            newIds.add(item.networkServiceId);
                        } else {
                            // Here the parent oldServiceCode is looked up against the subCode
                            // rows. For BFR-ZZ-001 no row has that subCode, so the result is false
                            // and the id stays only if it was in the original list.
                            boolean isAvailable = isAvailabelService(availableValueServices, item.oldServiceCode);
                            if (!isAvailable) {
                                //不在可用服务表中的服务，若原ID列表中存在则保留
                                boolean hasIdFromOrg = oldIds.contains(item.networkServiceId);
                                if (hasIdFromOrg) {
                                    newIds.add(item.networkServiceId);
                                }
                            }
                        }
                    } else {
                        // Services without a legacy code have no sub-code to match, so only
                        // UiTool2.booleanNotNull of actionSelected decides whether they are kept.
                        if (UiTool2.booleanNotNull(item.actionSelected)) {
                            newIds.add(item.networkServiceId);
                        }
                    }
                }
            }
        }


        return newIds;
    }

    /**
     * True when any selected sub-code starts with serviceCode; an empty list gives false.
     */
    private boolean hasSelectedAddValues(String serviceCode, List<String> addedSubCodeList) {
        for (String code : addedSubCodeList) {
            if (code.startsWith(serviceCode)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a new table on every call, so changes a caller makes to the returned list are not
     * seen elsewhere. Rows are grouped by legacy parent code, one row per sub-code, and
     * isAvailabelService reads each row's subCode and isAvilabel.
     */
    private List<AddedValueService2> getAddedValueServiceTable() {
        List<AddedValueService2> table = new ArrayList<>();

        table.add(new AddedValueService2(1L, "上楼服务", "普通上楼", "BFR-ZZ-001", "BFR-ZZ-001-01", true));
        table.add(new AddedValueService2(1L, "上楼服务", "大件上楼", "BFR-ZZ-001", "BFR-ZZ-001-02", true));
        table.add(new AddedValueService2(1L, "上楼服务", "床垫上楼", "BFR-ZZ-001", "BFR-ZZ-001-03", true));

        table.add(new AddedValueService2(2L, "回单服务", "回单服务", "BFR-ZZ-002", "BFR-ZZ-002-01", true));
        table.add(new AddedValueService2(3L, "大件服务", "大件服务", "BFR-ZZ-003", "BFR-ZZ-003-01", true));

        table.add(new AddedValueService2(4L, "进仓服务", "空运进仓", "BFR-ZZ-004", "BFR-ZZ-004-01", true));
        table.add(new AddedValueService2(4L, "进仓服务", "海运进仓", "BFR-ZZ-004", "BFR-ZZ-004-02", true));
        table.add(new AddedValueService2(4L, "进仓服务", "保税进仓", "BFR-ZZ-004", "BFR-ZZ-004-03", true));

        table.add(new AddedValueService2(5L, "送装服务", "送装服务", "BFR-ZZ-005", "BFR-ZZ-005-01", false));
        table.add(new AddedValueService2(6L, "等通知服务", "等通知服务", "BFR-ZZ-DELAY-DISPATCH", "BFR-ZZ-DELAY-DISPATCH-01", true));
        table.add(new AddedValueService2(7L, "代收货款", "代收货款", "BFR-ZZ-COD", "BFR-ZZ-COD-01", false));
        table.add(new AddedValueService2(8L, "异地代提服务", "异地代提服务", "BFR-ZZ-PICKUP-DIFFERENT-PLACE", "BFR-ZZ-PICKUP-DIFFERENT-PLACE", false));
        table.add(new AddedValueService2(9L, "家装服务(旧)", "家装服务(旧)", "BFR-ZZ-UNPACKING", "BFR-ZZ-UNPACKING-01", false));
        table.add(new AddedValueService2(10L, "入户服务", "拆包服务", "BFR-ZZ-HOME", "BFR-ZZ-HOME-01", true));
        table.add(new AddedValueService2(10L, "入户服务", "家装服务", "BFR-ZZ-HOME", "BFR-ZZ-HOME-02", true));
        table.add(new AddedValueService2(11L, "大件信息采集服务", "大件信息采集服务", "BFR-ZZ-LARGE-INFO-COLLECTION", "BFR-ZZ-LARGE-INFO-COLLECTION", true));

        return table;
    }


}
