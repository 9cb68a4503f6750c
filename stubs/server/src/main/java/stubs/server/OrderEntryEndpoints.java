package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order entry: waybill numbers from the site's stock, customers and receivers, address
 * parsing to a dispatch site, products and their added services, fee weight and insurance, orders
 * created, loaded, edited, received and picked up (table "orderItems", keyed by orderItemNo, the
 * waybill number in "code"), external orders per customer, private-network products, online
 * collection (always unpaid here), batch weight change and cost estimates.
 */
final class OrderEntryEndpoints {
    /** Orders the external-order lists show: not yet entered by the site. */
    private static final List<String> OPEN = List.of("UN_FINISH", "WAITING_PICKUP", "WAITING_UPLOAD");

    private final Store store;

    private OrderEntryEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer server) {
        server.store.load("orderentry.json");
        OrderEntryEndpoints e = new OrderEntryEndpoints(server.store);
        server.on("orderitem/getECode", e::issueWaybill);
        server.on("orderitem/searchCustomer", e::searchCustomer);
        server.on("acceptor/listBySo", e::searchAcceptor);
        server.on("orderitem/parseSiteAndCantonByAddressIntegration", e::parseAddress);
        server.on("orderitem/refreshRelatedInfoWhenSiteChange", e::siteRelatedInfo);
        server.on("siteService/exceptionInterception", e::siteException);
        server.on("product/listAvailableProducts", e::availableProducts);
        server.on("product/listProductAddedService", e::productAddedServices);
        server.on("cubicWeight/calcFeeWeightAndInsure", call -> e.feeWeight(call, false));
        server.on("cubicWeight/calcOrderItemWeightAndInsure", call -> e.feeWeight(call, true));
        server.on("orderitem/calcFeeWeight", e::batchFeeWeight);
        server.on("goodsRecord/listGoodsRecord", e::goodsRecords);
        server.on("orderitem/createTransOrder", call -> e.create(call, false));
        server.on("orderitem/createTransOrderNetwork", call -> e.create(call, true));
        server.on("orderitem/getByOrderItemNoOrCode", e::load);
        server.on("orderitem/getOrderItemForAppUpdateNetwork", e::load);
        server.on("orderitem/submit", call -> e.submit(call, false));
        server.on("orderitem/submitNetwork", call -> e.submit(call, true));
        server.on("orderitem/receiveOrder", call -> e.advance(call, "UN_FINISH", "WAITING_PICKUP"));
        server.on("orderitem/pickupOrder", call -> e.advance(call, "WAITING_PICKUP", "WAITING_UPLOAD"));
        server.on("orderitem/receiveAndPickupOrder", call -> e.advance(call, "UN_FINISH", "WAITING_UPLOAD"));
        server.on("onlineReceipt/createRecord", e::createCollection);
        server.on("onlineReceipt/cancelRecord", e::cancelCollection);
        server.on("orderitem/searchOrderItemNumByCustomer", e::customersWithOpenOrders);
        server.on("orderitem/searchOrderItemDetailByCustomerCodeList", e::openOrdersOfCustomer);
        server.on("orderitem/searchOrderItemDetailByCode", e::openOrdersByNumber);
        server.on("networkProduct/matchVisibility", e::visibleNetworkProducts);
        server.on("transOrderMeasureCalcFee/measureCalcFeeForV5App", call -> e.measure(call, false));
        server.on("transOrderMeasureCalcFee/measureCalcFeeForTransOrderNew", call -> e.measure(call, true));
        server.on("behavior/collectUserTrack", e::collectUserTrack);
        server.on("turnoverBox/calcFee", e::boxFees);
        server.on("changeWeight/merge", e::changeWeight);
    }

    // region waybill numbers, customers, receivers

    /** The next unused waybill number of the user's site stock. */
    private Object issueWaybill(Call call) {
        ObjectNode user = Rejection.user(store, call);
        long siteId = call.data().path("useSiteId").asLong();
        if (siteId != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能领取本网点的面单");
        }
        ObjectNode stock = store.find("waybillStock", "siteId", siteId);
        if (stock == null) {
            throw new Rejection("本网点没有可用的电子面单");
        }
        long next = stock.path("next").asLong();
        while (next <= stock.path("last").asLong() && usedCode(String.valueOf(next))) {
            next++;
        }
        if (next > stock.path("last").asLong()) {
            throw new Rejection("本网点电子面单已用完，请申领");
        }
        stock.put("next", next + 1);
        ObjectNode issued = Json.object();
        issued.put("code", String.valueOf(next));
        issued.put("siteId", siteId);
        store.insert("issuedWaybills", issued);
        return Reply.ok(String.valueOf(next));
    }

    private boolean usedCode(String code) {
        return store.find("orderItems", "code", code) != null || store.find("issuedWaybills", "code", code) != null;
    }

    private Object searchCustomer(Call call) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        String name = Json.text(data, "name");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode customer : store.where("customers", "cusOwnerSiteId", data.path("cusOwnerSiteId").asLong())) {
            if (name == null || Json.text(customer, "name").contains(name)) {
                rows.add(customer);
            }
        }
        return Reply.okList(rows);
    }

    private Object searchAcceptor(Call call) {
        ObjectNode user = Rejection.user(store, call);
        String keyword = Json.text(call.data(), "keyWordSearch");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode acceptor : store.where("acceptors", "siteId", user.path("ownerSiteId").asLong())) {
            if (keyword == null || Json.text(acceptor, "name").contains(keyword) || Json.text(acceptor, "phone").contains(keyword)) {
                rows.add(acceptor);
            }
        }
        return Reply.okList(rows);
    }

    // endregion

    // region address, dispatch site, site exceptions

    /** The deepest canton whose every level name is in the address, its dispatch site and limits. */
    private Object parseAddress(Call call) {
        Rejection.user(store, call);
        String address = Rejection.required(call.data(), "address", "地址不能为空");
        ObjectNode canton = null;
        for (ObjectNode row : store.table("cantons")) {
            boolean all = true;
            for (String level : Json.text(row, "namePath").split("/")) {
                all &= address.contains(level);
            }
            if (all && (canton == null || depth(row) > depth(canton))) {
                canton = row;
            }
        }
        if (canton == null) {
            throw new Rejection("无法识别地址所在区县，请选择省市区");
        }
        ObjectNode area = areaOf(canton);
        if (area == null) {
            throw new Rejection("该地址暂无派送网点：" + Json.text(canton, "namePath"));
        }
        ObjectNode site = store.find("sites", "id", area.path("siteId").asLong());
        ObjectNode result = Json.object();
        result.put("acceptCanton", Json.text(canton, "namePath").replace("/", "|"));
        result.put("acceptParseType", "SYSTEM");
        result.put("addressParseAccuracyMark", area.path("cantonId").asLong() == canton.path("id").asLong() ? "EXACT" : "PARENT");
        putDispSite(result, site);
        putAreaInfo(result, area);
        result.set("siteExceptionInterceptionVo", activeException(site.path("id").asLong()));
        if (area.has("weightLimit")) {
            result.set("dispSiteWeightLimit", area.get("weightLimit"));
        }
        if (area.has("weightLimitMin")) {
            result.set("dispSiteWeightLimitMin", area.get("weightLimitMin"));
        }
        return Reply.ok(result);
    }

    private static int depth(ObjectNode canton) {
        return Json.text(canton, "namePath").split("/").length;
    }

    /** The dispatch area of the canton or of its nearest parent. */
    private ObjectNode areaOf(ObjectNode canton) {
        ObjectNode current = canton;
        while (current != null) {
            ObjectNode area = store.find("siteAreas", "cantonId", current.path("id").asLong());
            if (area != null) {
                return area;
            }
            current = current.hasNonNull("parentId") ? store.find("cantons", "id", current.get("parentId").asLong()) : null;
        }
        return null;
    }

    private ObjectNode cantonByPath(String acceptCanton) {
        return acceptCanton == null ? null : store.find("cantons", "namePath", acceptCanton.replace("|", "/"));
    }

    private static void putDispSite(ObjectNode order, ObjectNode site) {
        order.put("dispSiteId", site.path("id").asLong());
        order.put("dispSiteCode", Json.text(site, "code"));
        order.put("dispSiteName", Json.text(site, "name"));
        if (site.hasNonNull("parentSiteId")) {
            order.put("dispParentId", site.get("parentSiteId").asLong());
            order.put("dispParentName", Json.text(site, "parentSiteName"));
        }
    }

    private static void putAreaInfo(ObjectNode order, ObjectNode area) {
        if (area.has("town")) {
            order.put("townId", area.path("town").path("id").asLong());
            order.put("townName", Json.text(area.get("town"), "name"));
        }
        if (area.has("specialService")) {
            order.set("specialServiceVo", area.get("specialService").deepCopy());
        }
    }

    /** The site's exception in force now, or null. */
    private JsonNode activeException(long siteId) {
        Date now = new Date();
        for (ObjectNode row : store.where("siteExceptions", "siteId", siteId)) {
            if (!now.before(date(Json.text(row, "startDate"))) && !now.after(date(Json.text(row, "endDate")))) {
                ObjectNode shown = row.deepCopy();
                shown.remove("siteId");
                shown.put("destSiteNamePath", Json.text(store.find("sites", "id", siteId), "name"));
                return shown;
            }
        }
        return null;
    }

    private ObjectNode requireSite(JsonNode data) {
        ObjectNode site = store.find("sites", "id", Rejection.required(data, "dispSiteId", "请选择派件网点"));
        if (site == null) {
            throw new Rejection("派件网点不存在");
        }
        return site;
    }

    private Object siteRelatedInfo(Call call) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        ObjectNode site = requireSite(data);
        ObjectNode result = Json.object();
        ObjectNode parseSite = site.deepCopy();
        parseSite.remove("version");
        for (ObjectNode area : store.where("siteAreas", "siteId", site.path("id").asLong())) {
            ObjectNode extend = parseSite.putObject("siteExtendVo");
            extend.put("id", site.path("id").asLong());
            extend.set("dispSiteWeightLimit", area.get("weightLimit"));
            extend.set("dispSiteWeightLimitMin", area.get("weightLimitMin"));
            if (data.hasNonNull("townId") && area.path("town").path("id").asLong() == data.get("townId").asLong()) {
                result.set("specialServiceVo", area.get("specialService"));
            }
        }
        result.set("parseSiteVo", parseSite);
        JsonNode exception = activeException(site.path("id").asLong());
        result.set("siteExceptionInterceptionVo", exception);
        if (exception != null) {
            result.putArray("siteExceptionInterceptionVoList").add(exception);
        }
        return Reply.ok(result);
    }

    private Object siteException(Call call) {
        Rejection.user(store, call);
        ObjectNode site = requireSite(call.data());
        return Reply.ok(activeException(site.path("id").asLong()));
    }

    // endregion

    // region products, weights, fees

    private Object availableProducts(Call call) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode product : store.table("products")) {
            boolean serviceFits = !data.hasNonNull("basicServiceId");
            for (JsonNode id : product.path("basicServiceIds")) {
                serviceFits |= id.asLong() == data.path("basicServiceId").asLong();
            }
            boolean weightFits = !product.has("maxWeight") || data.path("actualWeight").asDouble() <= product.get("maxWeight").asDouble();
            if (serviceFits && weightFits) {
                ObjectNode shown = product.deepCopy();
                shown.remove("basicServiceIds");
                shown.remove("maxWeight");
                rows.add(shown);
            }
        }
        if (rows.isEmpty()) {
            throw new Rejection("没有可用的产品");
        }
        return Reply.okList(rows);
    }

    private Object productAddedServices(Call call) {
        Rejection.user(store, call);
        JsonNode productId = call.data();
        if (productId.isNull() || productId.isMissingNode() || !productId.isNumber()) {
            throw new Rejection("请先选择产品");
        }
        if (store.find("products", "id", productId.asLong()) == null) {
            throw new Rejection("产品不存在");
        }
        return Reply.okList(store.where("productAddedServices", "productId", productId.asLong()));
    }

    private ObjectNode rule(String table) {
        return store.table(table).get(0);
    }

    /** Billing weight: the greater of the actual weight and the volume weight, to 2 decimals. */
    private double feeWeight(double actualWeight, double cubic) {
        double volumeWeight = cubic * rule("feeRules").path("volumeKgPerCubic").asDouble();
        return round2(Math.max(actualWeight, volumeWeight));
    }

    /** Freight by the destination province's first-weight and per-kg prices. */
    private double freight(String acceptCanton, Long dispSiteId, double weight) {
        ObjectNode province = null;
        ObjectNode canton = cantonByPath(acceptCanton);
        while (canton != null) {
            province = canton;
            canton = canton.hasNonNull("parentId") ? store.find("cantons", "id", canton.get("parentId").asLong()) : null;
        }
        if (province == null && dispSiteId != null) {
            for (ObjectNode area : store.where("siteAreas", "siteId", dispSiteId)) {
                ObjectNode c = store.find("cantons", "id", area.path("cantonId").asLong());
                while (c != null && c.hasNonNull("parentId")) {
                    c = store.find("cantons", "id", c.get("parentId").asLong());
                }
                province = c;
            }
        }
        ObjectNode price = province == null ? null : store.find("priceRules", "provinceId", province.path("id").asLong());
        if (price == null) {
            throw new Rejection("目的地暂无报价");
        }
        double extra = Math.max(0, Math.ceil(weight - price.path("firstWeight").asDouble()));
        return round2(price.path("firstPrice").asDouble() + extra * price.path("perKg").asDouble());
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Amount off for a promotion record of the destination, or 0. */
    private double promotionOff(String recordCode, String acceptCanton) {
        ObjectNode record = recordCode == null ? null : store.find("goodsRecords", "code", recordCode);
        if (record == null || !"PROMOTION_GOODS".equals(Json.text(record, "recordType"))) {
            return 0;
        }
        String canton = Json.text(record, "acceptCanton");
        return canton == null || (acceptCanton != null && acceptCanton.startsWith(canton)) ? record.path("offAmount").asDouble() : 0;
    }

    private Object feeWeight(Call call, boolean ofOrder) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        if (ofOrder && findOrder(Json.text(data, "orderItemNo")) == null) {
            throw new Rejection("订单不存在");
        }
        requireSite(data);
        if (data.path("actualWeight").asDouble() <= 0 || data.path("cubic").asDouble() <= 0) {
            throw new Rejection("重量和体积必须大于0");
        }
        double weight = feeWeight(data.path("actualWeight").asDouble(), data.path("cubic").asDouble());
        ObjectNode result = Json.object();
        result.put("weight", weight);
        result.put("grossWeight", round2(data.path("actualWeight").asDouble()));
        double freight = freight(Json.text(data, "acceptCanton"), data.path("dispSiteId").asLong(), weight);
        result.put("platformPrice", round2(freight * rule("feeRules").path("platformRate").asDouble()));
        ObjectNode insurance = data.hasNonNull("insuranceTypeId")
                ? store.find("insuranceRules", "insuranceTypeId", data.get("insuranceTypeId").asLong()) : null;
        if (insurance != null) {
            ObjectNode interval = result.putObject("insureInterval");
            interval.set("minPrice", insurance.get("minPrice"));
            interval.set("maxPrice", insurance.get("maxPrice"));
        }
        double off = promotionOff(Json.text(data, "promotionRecordCode"), Json.text(data, "acceptCanton"));
        if (off > 0) {
            result.putObject("customerCouponVo").put("actualOffAmount", String.format("%.2f", off));
            result.put("isPromotionRecordCodeRatio", true);
        }
        return Reply.ok(result);
    }

    /** Billing weight of weight and volume typed for several orders at once (the batch edit screen). */
    private Object batchFeeWeight(Call call) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        if (data.path("actualWeight").asDouble() <= 0 || data.path("cubic").asDouble() <= 0) {
            throw new Rejection("重量和体积必须大于0");
        }
        ObjectNode result = Json.object();
        result.put("weight", feeWeight(data.get("actualWeight").asDouble(), data.get("cubic").asDouble()));
        result.put("grossWeight", round2(data.get("actualWeight").asDouble()));
        return Reply.ok(result);
    }

    private Object goodsRecords(Call call) {
        Rejection.user(store, call);
        String acceptCanton = Json.text(call.data(), "acceptCanton");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode record : store.table("goodsRecords")) {
            String canton = Json.text(record, "acceptCanton");
            if (canton == null || (acceptCanton != null && acceptCanton.startsWith(canton))) {
                ObjectNode shown = record.deepCopy();
                shown.remove("acceptCanton");
                shown.remove("offAmount");
                rows.add(shown);
            }
        }
        return Reply.okList(rows);
    }

    // endregion

    // region orders

    private ObjectNode findOrder(String orderItemNo) {
        return orderItemNo == null ? null : store.find("orderItems", "orderItemNo", orderItemNo);
    }

    /** The fields of an entered order the server checks, with the message of the first one missing. */
    private static void requireOrderFields(JsonNode data, boolean privateNet) {
        Rejection.required(data, "code", "运单号不能为空");
        if (!Json.text(data, "code").matches("\\d{11}")) {
            throw new Rejection("运单号格式不正确");
        }
        Rejection.required(data, "acceptPerson", "收件人不能为空");
        Rejection.required(data, "acceptPhone", "收件电话不能为空");
        Rejection.required(data, "acceptCanton", "收件省市区不能为空");
        Rejection.required(data, "dispSiteId", "派件网点不能为空");
        if (data.path("amount").asInt() < 1) {
            throw new Rejection("件数必须大于0");
        }
        if (data.path("actualWeight").asDouble() <= 0) {
            throw new Rejection("重量必须大于0");
        }
        if (privateNet) {
            Rejection.required(data, "networkProductId", "请选择专网产品");
        } else {
            Rejection.required(data, "productSnapshotId", "请选择产品");
        }
    }

    private void requireFreeCode(String code, String orderItemNo) {
        ObjectNode holder = store.find("orderItems", "code", code);
        if (holder != null && !Json.text(holder, "orderItemNo").equals(orderItemNo)) {
            throw new Rejection("运单号" + code + "已被使用");
        }
    }

    /** The private-network product of the order, visible at the site, with its services checked. */
    private ObjectNode checkNetworkProduct(JsonNode data, long siteId) {
        ObjectNode product = store.find("networkProducts", "id", data.path("networkProductId").asLong());
        if (product == null || !"ACTIVE".equals(Json.text(product, "status")) || !contains(product.path("siteIds"), siteId)) {
            throw new Rejection("专网产品不可用");
        }
        JsonNode dispBase = null;
        for (JsonNode link : product.path("linkList")) {
            for (JsonNode service : link.path("networkServiceList")) {
                if ("派送".equals(Json.text(link, "linkName")) && service.path("networkServiceId").asLong() == data.path("networkServiceId").asLong()) {
                    dispBase = service;
                }
                if ("提货".equals(Json.text(link, "linkName")) && contains(data.path("pickupAddedNetworkServiceIdList"), service.path("networkServiceId").asLong())) {
                    requireMust(service, data.path("pickupAddedNetworkServiceIdList"));
                }
            }
        }
        if (dispBase == null) {
            throw new Rejection("请选择派送基础服务");
        }
        requireMust(dispBase, data.path("addedNetworkServiceIdList"));
        return product;
    }

    private static void requireMust(JsonNode baseService, JsonNode chosen) {
        for (JsonNode added : baseService.path("addedNetworkServiceVoList")) {
            if ("MUST".equals(Json.text(added, "type")) && !contains(chosen, added.path("networkServiceId").asLong())) {
                throw new Rejection("缺少必选服务：" + Json.text(added, "networkServiceName"));
            }
        }
    }

    private static boolean contains(JsonNode array, long value) {
        for (JsonNode item : array) {
            if (item.asLong() == value) {
                return true;
            }
        }
        return false;
    }

    /** Weight, fees and the notice computed by the server for an entered order. */
    private ObjectNode priced(ObjectNode order, ObjectNode user) {
        double weight = feeWeight(order.path("actualWeight").asDouble(), order.path("cubic").asDouble());
        order.put("weight", weight);
        double freight = freight(Json.text(order, "acceptCanton"), order.path("dispSiteId").asLong(), weight);
        order.put("freightFee", freight);
        order.put("platformPrice", round2(freight * rule("feeRules").path("platformRate").asDouble()));
        order.put("courierId", user.path("id").asLong());
        order.put("courierName", Json.text(user, "userNameCN"));
        order.remove("udf1");
        for (ObjectNode area : store.where("siteAreas", "siteId", order.path("dispSiteId").asLong())) {
            if (area.has("weightLimit") && weight > area.get("weightLimit").asDouble()) {
                order.put("udf1", String.format("计费重量%.2fkg超出目的网点承运上限%.0fkg，请与目的网点确认", weight, area.get("weightLimit").asDouble()));
            }
        }
        return order;
    }

    /** Stores a new order entered at the user's site; the order gets its number and the waybill number is taken. */
    private Object create(Call call, boolean privateNet) {
        ObjectNode user = Rejection.user(store, call);
        ObjectNode order = ((ObjectNode) call.data()).deepCopy();
        requireOrderFields(order, privateNet);
        if (!"2".equals(Json.text(order, "isSpotOrder"))) {
            throw new Rejection("非录单数据");
        }
        requireFreeCode(Json.text(order, "code"), null);
        if (privateNet) {
            checkNetworkProduct(order, user.path("ownerSiteId").asLong());
        } else if (store.find("products", "id", order.path("productSnapshotId").asLong()) == null) {
            throw new Rejection("产品不存在");
        }
        Rejection.required(order, "customerName", "寄件人不能为空");
        Rejection.required(order, "sendPhone", "寄件电话不能为空");
        ObjectNode site = store.find("sites", "id", user.path("ownerSiteId").asLong());
        order.remove("id");
        order.put("sendSiteId", site.path("id").asLong());
        order.put("sendSiteCode", Json.text(site, "code"));
        order.put("sendSiteName", Json.text(site, "name"));
        order.put("orderItemNo", String.format("DD%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), store.table("orderItems").size() + 1));
        order.put("processStatus", "FINISH");
        order.put("lockVersion", 1);
        order.set("createdTime", Json.MAPPER.valueToTree(new Date()));
        priced(order, user);
        store.insert("orderItems", order);
        return Reply.ok(order);
    }

    private ObjectNode siteOrder(ObjectNode user, JsonNode data) {
        String number = Json.text(data, "orderItemNo");
        ObjectNode order = findOrder(number);
        if (order == null && number != null) {
            order = store.find("orderItems", "code", number);
        }
        if (order == null || order.path("sendSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("订单不存在");
        }
        return order;
    }

    /** An order of the user's site by its order number or waybill number; each screen decides what it may edit. */
    private Object load(Call call) {
        return Reply.ok(siteOrder(Rejection.user(store, call), call.data()));
    }

    /** Enters an external order that is waiting for upload, at its current version. */
    private Object submit(Call call, boolean privateNet) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        ObjectNode order = siteOrder(user, data);
        if (privateNet != order.hasNonNull("networkProductId")) {
            throw new Rejection(privateNet ? "该订单不是专网订单" : "专网订单请在专网录单中处理");
        }
        if (data.path("lockVersion").asLong() != order.path("lockVersion").asLong()) {
            throw new Rejection("订单已被他人修改，请刷新后重试");
        }
        if (!"WAITING_UPLOAD".equals(Json.text(order, "processStatus"))) {
            throw new Rejection("订单状态为" + Json.text(order, "processStatus") + "，不能提交");
        }
        requireOrderFields(data, privateNet);
        requireFreeCode(Json.text(data, "code"), Json.text(order, "orderItemNo"));
        if (privateNet) {
            checkNetworkProduct(data, user.path("ownerSiteId").asLong());
        }
        Iterator<Map.Entry<String, JsonNode>> fields = data.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (!List.of("id", "orderItemNo", "processStatus", "lockVersion", "customerId", "customerCode", "sendSiteId", "createdTime").contains(field.getKey())) {
                order.set(field.getKey(), field.getValue());
            }
        }
        order.put("processStatus", "FINISH");
        order.put("lockVersion", order.path("lockVersion").asLong() + 1);
        priced(order, user);
        return Reply.ok(order);
    }

    /** Receive or pick up an external order: only from the given state and at its current version. */
    private Object advance(Call call, String from, String to) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        ObjectNode order = siteOrder(user, data);
        if (data.path("lockVersion").asLong() != order.path("lockVersion").asLong()) {
            throw new Rejection("订单已被他人修改，请刷新后重试");
        }
        if (!from.equals(Json.text(order, "processStatus"))) {
            throw new Rejection("订单当前状态不能执行此操作");
        }
        if (data.hasNonNull("packManId")) {
            order.set("packManId", data.get("packManId"));
            order.set("packManName", data.get("packManName"));
        }
        order.put("processStatus", to);
        order.put("lockVersion", order.path("lockVersion").asLong() + 1);
        return Reply.ok(order);
    }

    /** A collection request for the order; it stays unpaid until the payer pays (nothing here pays). */
    private Object createCollection(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        ObjectNode order = siteOrder(user, data);
        if (!List.of("WAITING_PICKUP", "WAITING_UPLOAD").contains(Json.text(order, "processStatus"))) {
            throw new Rejection("订单当前状态不能发起收款");
        }
        if (data.path("receiptAmount").asDouble() <= 0) {
            throw new Rejection("收款金额必须大于0");
        }
        ObjectNode record = Json.object();
        record.put("code", Json.text(data, "code"));
        record.put("orderItemNo", Json.text(order, "orderItemNo"));
        record.put("receiptAmount", data.get("receiptAmount").asDouble());
        record.put("receiptStatus", "UN_PAY");
        order.put("lockVersion", order.path("lockVersion").asLong() + 1);
        record.put("orderItemVersion", order.path("lockVersion").asLong());
        order.set("receiptRecordVo", record);
        return Reply.ok(record);
    }

    private Object cancelCollection(Call call) {
        ObjectNode order = siteOrder(Rejection.user(store, call), call.data());
        JsonNode record = order.get("receiptRecordVo");
        if (record == null || !"UN_PAY".equals(Json.text(record, "receiptStatus"))) {
            throw new Rejection("没有待支付的收款");
        }
        ((ObjectNode) record).put("receiptStatus", "CANCEL_PAY");
        return Reply.ok(record);
    }

    /**
     * A receipt asked for at the sending site while the order is entered: its number follows the
     * waybill number, and it travels back from the dispatch site to this site. The order keeps it.
     */
    static ObjectNode newPod(Store store, ObjectNode user, JsonNode data) {
        String code = Rejection.required(data, "transOrderCode", "请先填写运单号");
        Rejection.required(data, "checkOrderId", "请选择回单类型");
        ObjectNode from = store.find("sites", "id", data.path("dispSiteId").asLong());
        if (from == null) {
            throw new Rejection("请先确定派件网点");
        }
        ObjectNode to = store.find("sites", "id", user.path("ownerSiteId").asLong());
        ObjectNode pod = ((ObjectNode) data).deepCopy();
        pod.put("podCode", "HD" + code);
        pod.put("sendSiteId", to.path("id").asLong());
        pod.put("podRoute", Json.text(from, "name") + "->" + Json.text(to, "name"));
        return pod;
    }

    // endregion

    // region external orders

    private List<ObjectNode> openOrdersOfSite(ObjectNode user, JsonNode data) {
        if (data.path("sendSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能查询本网点的订单");
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : store.where("orderItems", "sendSiteId", user.path("ownerSiteId").asLong())) {
            if (OPEN.contains(Json.text(order, "processStatus"))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** One row per customer with open orders: the count, and how many came in the last 24 hours. */
    private Object customersWithOpenOrders(Call call) {
        ObjectNode user = Rejection.user(store, call);
        Map<String, ObjectNode> byCustomer = new LinkedHashMap<>();
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        for (ObjectNode order : openOrdersOfSite(user, call.data())) {
            if (!order.hasNonNull("customerCode")) {
                continue;
            }
            ObjectNode row = byCustomer.computeIfAbsent(Json.text(order, "customerCode"), code -> {
                ObjectNode r = Json.object();
                r.put("customerCode", code);
                r.put("customerName", Json.text(order, "customerName"));
                r.put("unfinishOrderItemNum", 0);
                r.put("recentlyUnFinishNum", 0);
                return r;
            });
            row.put("unfinishOrderItemNum", row.get("unfinishOrderItemNum").asLong() + 1);
            if (date(Json.text(order, "createdTime")).getTime() > dayAgo) {
                row.put("recentlyUnFinishNum", row.get("recentlyUnFinishNum").asLong() + 1);
            }
        }
        return Reply.okList(new ArrayList<>(byCustomer.values()));
    }

    private Object openOrdersOfCustomer(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        String customerCode = Rejection.required(data, "customerCode", "客户编码不能为空");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : openOrdersOfSite(user, data)) {
            if (customerCode.equals(Json.text(order, "customerCode"))) {
                rows.add(order);
            }
        }
        int size = Math.max(1, data.path("pageSize").asInt(100));
        int from = Math.max(0, data.path("currentPage").asInt(1) - 1) * size;
        return Reply.okList(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private Object openOrdersByNumber(Call call) {
        ObjectNode user = Rejection.user(store, call);
        String number = Rejection.required(call.data(), "code", "单号不能为空");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : openOrdersOfSite(user, call.data())) {
            if (number.equals(Json.text(order, "orderItemNo")) || number.equals(Json.text(order, "code"))) {
                rows.add(order);
            }
        }
        return Reply.okList(rows);
    }

    // endregion

    // region private network

    private Object visibleNetworkProducts(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        long siteId = data.path("siteId").asLong();
        if (siteId != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能查询本网点可见的产品");
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode product : store.table("networkProducts")) {
            boolean visible = "ACTIVE".equals(Json.text(product, "status")) && contains(product.path("siteIds"), siteId);
            boolean chosen = product.path("id").asLong() == data.path("alterOrderChosenProductId").asLong();
            if (visible || chosen) {
                ObjectNode shown = product.deepCopy();
                shown.remove("siteIds");
                if (!visible) {
                    shown.put("notMatch", true);
                }
                rows.add(shown);
            }
        }
        return Reply.okList(rows);
    }

    // endregion

    // region cost estimate, weight change

    /** Freight, insurance, town and added-service fees of an order that is not yet entered. */
    private Object measure(Call call, boolean transOrder) {
        Rejection.user(store, call);
        JsonNode data = call.data();
        if (!data.hasNonNull("acceptCanton") && !data.hasNonNull("dispSiteId")) {
            throw new Rejection("请先填写收件地址或派件网点");
        }
        if (data.path("actualWeight").asDouble() <= 0) {
            throw new Rejection("请填写重量");
        }
        double weight = feeWeight(data.path("actualWeight").asDouble(), data.path("cubic").asDouble());
        Long dispSiteId = data.hasNonNull("dispSiteId") ? data.get("dispSiteId").asLong() : null;
        List<ObjectNode> fees = new ArrayList<>();
        fee(fees, "运费", freight(Json.text(data, "acceptCanton"), dispSiteId, weight));
        for (ObjectNode area : dispSiteId == null ? List.<ObjectNode>of() : store.where("siteAreas", "siteId", dispSiteId)) {
            if (data.hasNonNull("townId") && area.path("town").path("id").asLong() == data.get("townId").asLong()) {
                fee(fees, "乡镇服务费", area.path("specialService").path("townFee").asDouble());
            }
        }
        if (transOrder) {
            ObjectNode insurance = data.hasNonNull("insuranceTypeId")
                    ? store.find("insuranceRules", "insuranceTypeId", data.get("insuranceTypeId").asLong()) : null;
            if (insurance != null && data.path("insureAmount").asDouble() > 0) {
                fee(fees, "保价费", round2(data.get("insureAmount").asDouble() * insurance.path("rate").asDouble()));
            }
            ObjectNode product = store.find("networkProducts", "id", data.path("networkProductId").asLong());
            for (JsonNode link : product == null ? Json.array() : product.path("linkList")) {
                for (JsonNode base : link.path("networkServiceList")) {
                    for (JsonNode added : base.path("addedNetworkServiceVoList")) {
                        if (contains(data.path("addedNetworkServiceIdList"), added.path("networkServiceId").asLong()) && added.has("fee")) {
                            fee(fees, Json.text(added, "networkServiceName"), added.get("fee").asDouble());
                        }
                    }
                }
            }
        }
        double off = promotionOff(Json.text(data, "promotionRecordCode"), Json.text(data, "acceptCanton"));
        if (off > 0) {
            fee(fees, "促销优惠", -off);
        }
        return Reply.okList(fees);
    }

    private static void fee(List<ObjectNode> fees, String type, double money) {
        ObjectNode fee = Json.object();
        fee.put("priceType", type);
        fee.put("money", round2(money));
        fees.add(fee);
    }

    /**
     * Cost of sending a waybill's sub-orders in turnover boxes: the freight of the waybill and the
     * fee of each box by its type. Answered in the newer envelope (code 200, voList).
     */
    private Object boxFees(Call call) throws Exception {
        return Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            String code = Rejection.required(vo, "transOrderCode", "运单号不能为空");
            ObjectNode order = store.find("transOrders", "code", code);
            if (order == null) {
                order = store.find("orderItems", "code", code);
            }
            if (order == null) {
                throw new Rejection("运单" + code + "不存在");
            }
            if (vo.path("detailList").size() == 0) {
                throw new Rejection("请选择要测算的周转箱");
            }
            List<ObjectNode> fees = new ArrayList<>();
            double weight = feeWeight(order.path("actualWeight").asDouble(), order.path("cubic").asDouble());
            long destSiteId = order.has("destSiteId") ? order.get("destSiteId").asLong() : order.path("dispSiteId").asLong();
            fee(fees, "运费", freight(Json.text(order, "acceptCanton"), destSiteId, weight));
            for (JsonNode detail : vo.path("detailList")) {
                ObjectNode box = store.find("turnoverBoxes", "id", detail.path("turnoverBoxId").asText());
                if (box == null || box.path("siteId").asLong() != user.path("ownerSiteId").asLong()) {
                    throw new Rejection("周转箱" + detail.path("turnoverBoxId").asText() + "不存在");
                }
                ObjectNode boxFee = store.find("boxFees", "boxType", Json.text(box, "boxType"));
                fee(fees, String.format("周转箱%s(%d件)", Json.text(box, "deviceCode"), detail.path("subOrderCodes").size()),
                        boxFee == null ? 0 : boxFee.path("fee").asDouble());
            }
            ObjectNode reply = Json.object();
            reply.put("code", 200);
            reply.set("voList", Json.MAPPER.valueToTree(fees));
            return reply;
        });
    }

    private Object collectUserTrack(Call call) {
        Rejection.user(store, call);
        ObjectNode track = ((ObjectNode) call.data()).deepCopy();
        Rejection.required(track, "domain", "domain不能为空");
        store.insert("userTracks", track);
        return Reply.ok(track);
    }

    /**
     * Takes the weight and volume of one sub-order of an entered e-commerce order (codes starting
     * with 9) into its weight change; the order's weight becomes the sum over its sub-orders, those
     * not reported keeping their share of the entered weight. The message says when the new billing
     * weight is far from the entered one.
     */
    private Object changeWeight(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode data = call.data();
        String subCode = Rejection.required(data, "subCode", "子单号不能为空");
        if (!subCode.matches("9\\d{13}")) {
            throw new Rejection("子单号不合规");
        }
        ObjectNode order = store.find("orderItems", "code", subCode.substring(0, 11));
        int index = Integer.parseInt(subCode.substring(11));
        if (order == null || index < 1 || index > order.path("amount").asInt()) {
            throw new Rejection("子单" + subCode + "不存在");
        }
        if (order.path("sendSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能修改本网点录入的运单");
        }
        if ("SIGNED".equals(Json.text(order, "processStatus"))) {
            throw new Rejection("运单已签收，不能改重");
        }
        if (data.path("weight").asDouble() <= 0 || data.path("cubic").asDouble() <= 0) {
            throw new Rejection("重量和体积必须大于0");
        }
        ObjectNode change = null;
        for (ObjectNode row : store.where("weightChanges", "subCode", subCode)) {
            change = row;
        }
        if (change == null) {
            change = Json.object();
            change.put("subCode", subCode);
            change.put("code", Json.text(order, "code"));
            store.insert("weightChanges", change);
        }
        change.put("weight", data.get("weight").asDouble());
        change.put("cubic", data.get("cubic").asDouble());
        change.put("changedBy", user.path("id").asLong());
        if (!order.has("enteredWeight")) {
            order.set("enteredWeight", order.get("actualWeight"));
            order.set("enteredCubic", order.get("cubic"));
        }
        int amount = order.path("amount").asInt();
        List<ObjectNode> changes = store.where("weightChanges", "code", Json.text(order, "code"));
        double weight = 0;
        double cubic = 0;
        for (ObjectNode row : changes) {
            weight += row.path("weight").asDouble();
            cubic += row.path("cubic").asDouble();
        }
        weight += (amount - changes.size()) * order.path("enteredWeight").asDouble() / amount;
        cubic += (amount - changes.size()) * order.path("enteredCubic").asDouble() / amount;
        double before = order.path("weight").asDouble();
        order.put("actualWeight", round2(weight));
        order.put("cubic", round2(cubic));
        order.put("weight", feeWeight(weight, cubic));
        ObjectNode result = Json.object();
        result.put("subCode", subCode);
        if (before > 0 && Math.abs(order.get("weight").asDouble() - before) / before > 0.5) {
            result.put("msg", String.format("计费重量由%.2fkg变为%.2fkg，已提交审核", before, order.get("weight").asDouble()));
        }
        return Reply.ok(result);
    }

    // endregion

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
