package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reprint and label printing: the print data of a waybill (the orders of table
 * "orderItems", waybill number in "code", with its sub-order numbers, code + 3-digit piece
 * number), the orders of a sender for batch printing, reprints reported by the app (table
 * "reprints"), the server clock, and e-commerce packages (an order's "packageCode"): each print
 * query of a package is recorded (table "packagePrints"), summed up per package and listed piece by
 * piece.
 */
final class ReprintEndpoints {
    private final Store store;

    private ReprintEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer server) {
        server.store.load("reprint.json");
        ReprintEndpoints e = new ReprintEndpoints(server.store);
        server.on("orderitem/searchSubCodesByTransorderCode", e::printData);
        server.on("orderitem/getPickUpOrderPrintInfoByScanCode", e::printData);
        server.on("orderitem/listPrintInfoBySenderInfo", call -> e.ordersOfSender(call, false));
        server.on("orderitem/listPickUpOrderPrintInfoBySenderInfo", call -> e.ordersOfSender(call, true));
        server.on("subOrderReprint/createSubOrderReprintBatch", e::reportReprints);
        server.on("common/getServerTime", call -> Reply.ok(new Date()));
        server.on("orderitem/scanPrintForAliOrder", e::printPackage);
        server.on("packagePrint/listPackagePrint", e::packageSummaries);
        server.on("packagePrint/listPrintDetailByCode", e::packagePrintRecords);
    }

    /** The order of a waybill or sub-order number, as the app prints it; none for an unknown one. */
    private Object printData(Call call) {
        Rejection.user(store, call);
        String code = Rejection.required(call.data(), "code", "请输入运单号");
        ObjectNode order = store.find("orderItems", "code", code.length() > 11 ? code.substring(0, 11) : code);
        return Reply.ok(order == null ? null : printable(order));
    }

    /** The order with what the server adds for printing: sub-order numbers and site details. */
    private ObjectNode printable(ObjectNode order) {
        ObjectNode copy = order.deepCopy();
        String code = Json.text(order, "code");
        ArrayNode subCodes = copy.putArray("subCodeList");
        for (int i = 1; i <= order.path("amount").asInt(); i++) {
            subCodes.add(String.format("%s%03d", code, i));
        }
        site(copy, "send", order.path("sendSiteId").asLong());
        site(copy, "disp", order.path("dispSiteId").asLong());
        if (!copy.hasNonNull("serviceModeId") && copy.hasNonNull("basicServiceId")) {
            copy.set("serviceModeId", copy.get("basicServiceId"));
            copy.set("serviceMode", copy.get("basicServiceName"));
        }
        return copy;
    }

    /** Code, name and parent centre of the order's send or dispatch site. */
    private void site(ObjectNode order, String prefix, long siteId) {
        ObjectNode site = store.find("sites", "id", siteId);
        if (site == null) {
            return;
        }
        order.put(prefix + "SiteCode", Json.text(site, "code"));
        order.put(prefix + "SiteName", Json.text(site, "name"));
        if (site.hasNonNull("parentSiteId")) {
            order.set(prefix + "ParentId", site.get("parentSiteId"));
            order.set(prefix + "ParentName", site.get("parentSiteName"));
        }
    }

    /**
     * A page of the orders of the user's site (the send site; for pick-up labels the pickup site
     * when the order has one) for a customer name or a sender phone, created between the dates,
     * newest first.
     */
    private Object ordersOfSender(Call call, boolean pickUp) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode so = call.data();
        String name = Json.text(so, "customerName");
        String phone = Json.text(so, "sendPhone");
        if (name == null && phone == null) {
            throw new Rejection("必须填写寄件人或者寄件电话");
        }
        Date start = date(Rejection.required(so, "searchDateStart", "请选择开始时间"));
        Date end = date(Rejection.required(so, "searchDateEnd", "请选择结束时间"));
        long siteId = user.path("ownerSiteId").asLong();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode order : store.table("orderItems")) {
            JsonNode site = pickUp && order.hasNonNull("pickupSiteId") ? order.get("pickupSiteId") : order.get("sendSiteId");
            Date created = order.hasNonNull("createdTime") ? date(Json.text(order, "createdTime")) : null;
            boolean sender = name != null ? contains(order, "customerName", name) || contains(order, "sendPerson", name)
                    : phone.equals(Json.text(order, "sendPhone"));
            if (site != null && site.asLong() == siteId && created != null && !created.before(start)
                    && !created.after(end) && sender) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((ObjectNode o) -> Json.text(o, "createdTime")).reversed());
        int size = Math.max(1, so.path("pageSize").asInt(10));
        int page = Math.max(1, so.path("currentPage").asInt(1));
        List<ObjectNode> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            rows.add(printable(found.get(i)));
        }
        return Reply.okList(rows);
    }

    private static boolean contains(ObjectNode row, String field, String part) {
        String value = Json.text(row, field);
        return value != null && value.contains(part);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new Rejection("日期格式错误：" + text);
        }
    }

    /** Stores the reprinted labels the app reports; every one must be of a known waybill. */
    private Object reportReprints(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode list = call.dataList();
        if (list.size() == 0) {
            throw new Rejection("没有补打记录");
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode vo : list) {
            String code = Rejection.required(vo, "code", "运单号不能为空");
            if (store.find("orderItems", "code", code) == null) {
                throw new Rejection("运单" + code + "不存在");
            }
            ObjectNode row = ((ObjectNode) vo).deepCopy();
            row.put("operatorId", user.path("id").asLong());
            row.put("createdTime", now());
            rows.add(row);
        }
        rows.forEach(row -> store.insert("reprints", row));
        return Reply.ok(null);
    }

    /** The orders of an e-commerce package, each of its sub-orders recorded as printed by the user. */
    private Object printPackage(Call call) {
        ObjectNode user = Rejection.user(store, call);
        String packageCode = call.data().isTextual() ? call.data().asText().trim() : "";
        if (packageCode.isEmpty()) {
            throw new Rejection("包裹号不能为空");
        }
        List<ObjectNode> orders = new ArrayList<>();
        for (ObjectNode order : store.where("orderItems", "packageCode", packageCode)) {
            ObjectNode printed = printable(order);
            orders.add(printed);
            for (JsonNode subCode : printed.get("subCodeList")) {
                ObjectNode record = Json.object();
                record.put("packageCode", packageCode);
                record.put("code", Json.text(order, "code"));
                record.put("subCode", subCode.asText());
                record.put("siteId", user.path("ownerSiteId").asLong());
                record.put("creatorName", Json.text(user, "userNameCN"));
                record.put("createdTime", now());
                store.insert("packagePrints", record);
            }
        }
        return Reply.okList(orders);
    }

    /** Per package and waybill, the pieces printed at the user's site in the time range. */
    private Object packageSummaries(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode so = call.data();
        Date start = date(Rejection.required(so, "startTime", "请选择开始时间"));
        Date end = date(Rejection.required(so, "endTime", "请选择结束时间"));
        String packageCode = Json.text(so, "packageCode");
        Map<String, Set<String>> printed = new LinkedHashMap<>();
        Map<String, ObjectNode> orders = new LinkedHashMap<>();
        for (ObjectNode record : store.where("packagePrints", "siteId", user.path("ownerSiteId").asLong())) {
            Date at = date(Json.text(record, "createdTime"));
            if (at.before(start) || at.after(end)
                    || (packageCode != null && !packageCode.equals(Json.text(record, "packageCode")))) {
                continue;
            }
            String key = Json.text(record, "packageCode") + "\n" + Json.text(record, "code");
            printed.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(Json.text(record, "subCode"));
            orders.put(key, store.find("orderItems", "code", Json.text(record, "code")));
        }
        List<ObjectNode> rows = new ArrayList<>();
        printed.forEach((key, subCodes) -> {
            ObjectNode order = orders.get(key);
            ObjectNode summary = Json.object();
            summary.put("code", key.substring(0, key.indexOf('\n')));
            summary.put("logisticID", Json.text(order, "code"));
            summary.set("orderItemCreatedTime", order.get("createdTime"));
            summary.put("amount", order.path("amount").asInt());
            summary.put("printedAmount", subCodes.size());
            rows.add(summary);
        });
        return Reply.okList(rows);
    }

    /**
     * Every piece of the package's orders; a piece printed at the user's site carries the time and
     * the name of its latest print, the others neither.
     */
    private Object packagePrintRecords(Call call) {
        ObjectNode user = Rejection.user(store, call);
        String packageCode = Rejection.required(call.data(), "code", "包裹号不能为空");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode order : store.where("orderItems", "packageCode", packageCode)) {
            for (JsonNode subCode : printable(order).get("subCodeList")) {
                ObjectNode detail = Json.object();
                detail.put("packageCode", packageCode);
                detail.put("subCode", subCode.asText());
                for (ObjectNode record : store.where("packagePrints", "subCode", subCode.asText())) {
                    if (record.path("siteId").asLong() == user.path("ownerSiteId").asLong()) {
                        detail.put("createdTime", Json.text(record, "createdTime"));
                        detail.put("creatorName", Json.text(record, "creatorName"));
                    }
                }
                rows.add(detail);
            }
        }
        return Reply.okList(rows);
    }
}
