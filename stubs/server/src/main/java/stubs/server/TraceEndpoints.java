package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Waybill trace and report queries, computed from what the other parts keep: a waybill
 * is the merge of its rows in transOrders, orderItems (entered orders, processStatus FINISH) and
 * dispatchOrders; its flow comes from scans (main order, sub-orders and receipt), acceptRecords
 * (sign-for) and the entering of the order; its abnormalities from problems with their
 * problemReplies, transOrderDeals (registered here) and alterTransOrders (the H5 change page's
 * records). Scan type names are the scanTypes rows of trace.json.
 */
final class TraceEndpoints {
    private static final long CODE_MAIN = 69L;
    private static final long CODE_RECEIPT = 72L;
    private static final long CODE_SUB = 73L;
    private static final long SCAN_RECEIVE = 103L;
    private static final long SCAN_SEND = 104L;
    private static final long SCAN_SIGN = 2897L;
    private static final String[] ORDER_FIELDS = {"code", "amount", "cargo", "pack", "actualWeight", "cubic", "weight",
            "sendPerson", "sendPhone", "sendAddress", "acceptPerson", "acceptPhone", "acceptAddress", "serviceMode",
            "serviceModeId", "codMoney", "paymentFee", "podCode", "reMark", "customerCode", "customerName", "createdTime",
            "productName", "networkProductName", "insureAmount", "upstairsWeight", "cubicRemark", "dispatcherId",
            "dispatcherName", "lockVersion"};

    private final Store store;

    private TraceEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer server) {
        server.store.load("trace.json");
        TraceEndpoints e = new TraceEndpoints(server.store);
        server.on("transOrder/searchTransOrderTraceForAndroid", e::trace);
        server.on("transOrder/getTOInfoByTOCode", e::waybillForDispatch);
        server.on("transOrder/searchTransOrderImageUrlList", e::signImages);
        server.on("dealTransOrder/createDealTransOrder", e::createDeal);
        server.on("transOrder/searchTransOrderCountGroupByCustomer", e::unsignedCustomers);
        server.on("transOrder/searchTransOrderWithLatestTraceByCustomer", e::unsignedTraces);
    }

    /** The whole trace of a waybill asked by its code or a sub-order's; an unknown one has no data. */
    private Object trace(Call call) {
        Rejection.user(store, call);
        String code = call.data().asText("").trim();
        if (code.isEmpty()) {
            throw new Rejection("运单号不能为空");
        }
        ObjectNode order = waybill(ScanEndpoints.mainCode(code));
        if (order == null) {
            return Reply.ok(null);
        }
        String main = Json.text(order, "code");
        ObjectNode trace = Json.object();
        trace.set("transOrderVo", order);
        ArrayNode scans = trace.putArray("scanList");
        scans.addAll(scansOf(order));
        trace.set("traceDetailVoList", subOrderItems(scans));
        ArrayNode problems = trace.putArray("problemNewVoList");
        for (ObjectNode problem : store.where("problems", "code", main)) {
            problems.add(problemView(problem));
        }
        trace.putArray("dealTransOrderList").addAll(store.where("transOrderDeals", "transorderCode", main));
        trace.putArray("alterTransOrderList").addAll(store.where("alterTransOrders", "transOrderCode", main));
        return Reply.ok(trace);
    }

    /** The waybill a dispatch list entry opens; an unknown code is refused. */
    private Object waybillForDispatch(Call call) {
        Rejection.user(store, call);
        String code = call.data().asText("").trim();
        if (code.isEmpty()) {
            throw new Rejection("运单号不能为空");
        }
        return Reply.ok(known(code));
    }

    /** The pictures taken when the waybill was signed for. */
    private Object signImages(Call call) {
        Rejection.user(store, call);
        ObjectNode order = known(call.data().asText("").trim());
        ObjectNode urls = Json.object();
        ArrayNode list = urls.putArray("imageUrlList");
        for (ObjectNode record : store.where("acceptRecords", "transOrderCode", Json.text(order, "code"))) {
            for (JsonNode file : record.path("attachmentFileVos")) {
                ObjectNode kept = store.find("attachments", "id", file.path("id").asText());
                String url = Json.text(kept != null ? kept : file, "fileUrl");
                if (url != null) {
                    list.add(url);
                }
            }
        }
        return Reply.ok(urls);
    }

    /** A handling note on a waybill, registered by the user's own site. */
    private Object createDeal(Call call) {
        ObjectNode user = Rejection.user(store, call);
        JsonNode req = call.data();
        ObjectNode order = known(Rejection.required(req, "transorderCode", "运单号不能为空"));
        String process = Rejection.required(req, "process", "请输入登记内容");
        if (process.length() > 120) {
            throw new Rejection("登记内容长度大于120");
        }
        if (req.path("recordSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能以本网点登记");
        }
        ObjectNode deal = Json.object();
        deal.put("transorderCode", Json.text(order, "code"));
        deal.put("process", process);
        deal.put("recordSiteId", user.path("ownerSiteId").asLong());
        deal.put("recordSiteName", Json.text(user, "ownerSiteName"));
        deal.put("recordUserId", user.get("id").asLong());
        deal.put("createdTime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        store.insert("transOrderDeals", deal);
        return Reply.ok(deal);
    }

    /** Customers of the site with waybills sent in the range and not all signed, with their counts. */
    private Object unsignedCustomers(Call call) {
        JsonNode req = call.data();
        Map<String, ObjectNode> customers = new LinkedHashMap<>();
        for (ObjectNode order : unsigned(Rejection.user(store, call), req, null)) {
            ObjectNode customer = customers.computeIfAbsent(Json.text(order, "customerCode"), code -> {
                ObjectNode row = Json.object();
                row.put("customerCode", code);
                row.put("customerName", Json.text(order, "customerName"));
                row.put("amount", 0);
                return row;
            });
            customer.put("amount", customer.get("amount").asInt() + 1);
        }
        return Reply.okList(page(new ArrayList<>(customers.values()), req));
    }

    /** One customer's unsigned waybills, each with its latest sub-order scans. */
    private Object unsignedTraces(Call call) {
        JsonNode req = call.data();
        String customer = Rejection.required(req, "customerCode", "客户编码不能为空");
        List<ObjectNode> traces = new ArrayList<>();
        for (ObjectNode order : unsigned(Rejection.user(store, call), req, customer)) {
            ObjectNode trace = Json.object();
            trace.set("transOrderVo", order);
            trace.set("traceDetailVoList", subOrderItems(scansOf(order)));
            traces.add(trace);
        }
        return Reply.okList(page(traces, req));
    }

    // region waybills

    private ObjectNode known(String code) {
        ObjectNode order = code.isEmpty() ? null : waybill(ScanEndpoints.mainCode(code));
        if (order == null) {
            throw new Rejection("运单" + code + "不存在");
        }
        return order;
    }

    /** The waybill as the trace shows it (see {@link #waybill(String)}), or null when no part keeps it. */
    static ObjectNode waybill(Store store, String code) {
        return new TraceEndpoints(store).waybill(code);
    }

    /** Every row the parts keep of a waybill, merged, with its sites, receipt and sign-for state. */
    private ObjectNode waybill(String code) {
        List<ObjectNode> rows = new ArrayList<>(store.where("transOrders", "code", code));
        for (ObjectNode item : store.where("orderItems", "code", code)) {
            if ("FINISH".equals(Json.text(item, "processStatus"))) {
                rows.add(item);
            }
        }
        rows.addAll(store.where("dispatchOrders", "code", code));
        if (rows.isEmpty()) {
            return null;
        }
        ObjectNode order = Json.object();
        long sendSiteId = 0;
        long dispSiteId = 0;
        for (ObjectNode row : rows) {
            for (String field : ORDER_FIELDS) {
                if (!order.hasNonNull(field) && row.hasNonNull(field)) {
                    order.set(field, row.get(field));
                }
            }
            sendSiteId = sendSiteId != 0 ? sendSiteId : row.path("sendSiteId").asLong(row.path("siteId").asLong());
            dispSiteId = dispSiteId != 0 ? dispSiteId : row.path("dispSiteId").asLong(row.path("destSiteId").asLong());
        }
        site(order, "send", sendSiteId);
        site(order, "disp", dispSiteId);
        if (!order.hasNonNull("weight") && order.hasNonNull("actualWeight")) {
            order.set("weight", order.get("actualWeight"));
        }
        ObjectNode pod = Json.text(order, "podCode") == null ? null : store.find("pods", "podCode", Json.text(order, "podCode"));
        if (pod != null) {
            order.set("checkOrder", pod.get("checkOrder"));
            order.set("podSignRequired", pod.get("podSignRequired"));
            order.set("podAmount", pod.get("podAmount"));
        }
        long done = 0;
        for (ObjectNode record : store.where("acceptRecords", "transOrderCode", code)) {
            done += record.path("acceptAmount").asLong() + record.path("rejectAcceptAmount").asLong();
            order.set("signPerson", record.get("signPerson"));
            order.set("signDate", record.get("signDate"));
            site(order, "sign", record.path("operSiteId").asLong());
        }
        order.put("unAcceptAmount", Math.max(0, order.path("amount").asLong() - done));
        return order;
    }

    /** Puts the site's id, code and name under the prefix (sendSiteId, sendSiteCode, sendSiteName...). */
    private void site(ObjectNode into, String prefix, long id) {
        ObjectNode site = store.find("sites", "id", id);
        if (site != null) {
            into.put(prefix + "SiteId", id);
            into.put(prefix + "SiteCode", Json.text(site, "code"));
            into.put(prefix + "SiteName", Json.text(site, "name"));
        }
    }

    /** The site's waybills with a customer, sent in the asked range and not all signed yet. */
    private List<ObjectNode> unsigned(ObjectNode user, JsonNode req, String customer) {
        if (req.path("sendSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("只能查询本网点发出的运单");
        }
        Date from = date(req.get("recordDateStart"));
        Date to = date(req.get("recordDateEnd"));
        if (from == null || to == null) {
            throw new Rejection("请选择查询日期");
        }
        List<String> codes = new ArrayList<>();
        for (String table : new String[]{"transOrders", "orderItems", "dispatchOrders"}) {
            for (ObjectNode row : store.table(table)) {
                String code = Json.text(row, "code");
                if (code != null && !codes.contains(code)) {
                    codes.add(code);
                }
            }
        }
        List<ObjectNode> orders = new ArrayList<>();
        for (String code : codes) {
            ObjectNode order = waybill(code);
            Date sent = order == null ? null : date(order.get("createdTime"));
            if (sent != null && !sent.before(from) && !sent.after(to)
                    && order.path("sendSiteId").asLong() == user.path("ownerSiteId").asLong()
                    && order.hasNonNull("customerCode") && (customer == null || customer.equals(Json.text(order, "customerCode")))
                    && order.path("unAcceptAmount").asLong() > 0) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Pages counted from 1; the app asks page 0 for the first page of a customer's waybills. */
    private static List<ObjectNode> page(List<ObjectNode> rows, JsonNode req) {
        int size = Math.max(1, req.path("pageSize").asInt(10));
        int from = (Math.max(1, req.path("currentPage").asInt(1)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    // endregion

    // region flow

    /** The waybill's scans as the app shows them: main order, sub-orders, receipt, and its sign-for and entering. */
    private List<ObjectNode> scansOf(ObjectNode order) {
        String code = Json.text(order, "code");
        String podCode = Json.text(order, "podCode");
        List<ObjectNode> scans = new ArrayList<>();
        for (ObjectNode row : store.table("scans")) {
            String scanned = Json.text(row, "code");
            if (scanned == null || !(ScanEndpoints.mainCode(scanned).equals(code) || scanned.equals(podCode))) {
                continue;
            }
            long codeType = scanned.equals(code) ? CODE_MAIN : scanned.equals(podCode) ? CODE_RECEIPT : CODE_SUB;
            ObjectNode scan = scan(code, scanned, row.path("codeTypeId").asLong(codeType), row.path("scanTypeId").asLong(),
                    row.path("scanSiteId").asLong(), first(row, "scanDate", "createdTime", "uploadTime"));
            scan.set("scanPerson", row.get("scanUserName"));
            scan.set("scanPersonId", row.get("scanUserId"));
            scan.set("origin", row.get("origin"));
            scan.set("shuttleNo", row.get("carNo"));
            ObjectNode next = store.find("sites", "id", row.path("siteId").asLong());
            if (next != null) {
                scan.put("siteId", next.get("id").asLong());
                scan.put("siteCode", Json.text(next, "code"));
                scan.put("siteName", Json.text(next, "name"));
            }
            ObjectNode person = store.find("users", "id", row.path("personId").asLong());
            if (row.hasNonNull("person") || person != null) {
                scan.put("person", row.hasNonNull("person") ? Json.text(row, "person") : Json.text(person, "userNameCN"));
                scan.put("personPhone", person == null ? null : Json.text(person, "mobile"));
            }
            scans.add(scan);
        }
        for (ObjectNode item : store.where("orderItems", "code", code)) {
            if ("FINISH".equals(Json.text(item, "processStatus"))) {
                ObjectNode scan = scan(code, code, CODE_MAIN, SCAN_RECEIVE, item.path("sendSiteId").asLong(), item.get("createdTime"));
                scan.set("scanPerson", item.get("courierName"));
                scans.add(scan);
            }
        }
        for (ObjectNode record : store.where("acceptRecords", "transOrderCode", code)) {
            ObjectNode scan = scan(code, code, CODE_MAIN, SCAN_SIGN, record.path("operSiteId").asLong(), record.get("signDate"));
            scan.set("scanPerson", record.get("signPerson"));
            scans.add(scan);
        }
        return scans;
    }

    private ObjectNode scan(String code, String scanned, long codeType, long type, long siteId, JsonNode time) {
        ObjectNode scan = Json.object();
        scan.put("code", code);
        scan.put("scanCode", scanned);
        scan.put("codeTypeId", codeType);
        scan.put("scanTypeId", type);
        scan.put("scanTypeName", typeName(type));
        ObjectNode site = store.find("sites", "id", siteId);
        if (site != null) {
            scan.put("scanSiteId", siteId);
            scan.put("scanSiteCode", Json.text(site, "code"));
            scan.put("scanSiteName", Json.text(site, "name"));
        }
        Date date = date(time);
        if (date != null) {
            scan.put("createdTime", format(date, "yyyy-MM-dd HH:mm:ss"));
        }
        return scan;
    }

    private String typeName(long type) {
        ObjectNode row = store.find("scanTypes", "id", type);
        return row == null ? null : Json.text(row, "name");
    }

    /**
     * The sub-order scans at known sites as trace lines, newest first: each site in the memo is a
     * "%s" filled from siteList, the time is ready to show.
     */
    private ArrayNode subOrderItems(Iterable<? extends JsonNode> scans) {
        List<JsonNode> subs = new ArrayList<>();
        for (JsonNode scan : scans) {
            if (scan.path("codeTypeId").asLong() == CODE_SUB && scan.hasNonNull("scanSiteId")) {
                subs.add(scan);
            }
        }
        subs.sort((a, b) -> Long.compare(time(b), time(a)));
        ArrayNode items = Json.array();
        for (JsonNode scan : subs) {
            ObjectNode item = items.addObject();
            ArrayNode sites = item.putArray("siteList");
            sites.add(siteOf(scan, "scanSite"));
            String action = Json.text(scan, "scanTypeName") == null ? "扫描" : Json.text(scan, "scanTypeName");
            if (scan.path("scanTypeId").asLong() == SCAN_SEND && scan.hasNonNull("siteId")) {
                sites.add(siteOf(scan, "site"));
                item.put("memo", String.format("子单%s 在%%s%s，发往%%s", Json.text(scan, "scanCode"), action));
            } else {
                item.put("memo", String.format("子单%s 在%%s%s", Json.text(scan, "scanCode"), action));
            }
            item.put("scanType", action);
            Date date = date(scan.get("createdTime"));
            item.put("time", date == null ? "" : format(date, "yyyy.MM.dd HH:mm:ss"));
        }
        return items;
    }

    private static ObjectNode siteOf(JsonNode scan, String prefix) {
        ObjectNode site = Json.object();
        site.set("id", scan.get(prefix + "Id"));
        site.set("code", scan.get(prefix + "Code"));
        site.set("name", scan.get(prefix + "Name"));
        return site;
    }

    // endregion

    /** A problem as the trace lists it: its replies (oldest first) and files. */
    private ObjectNode problemView(ObjectNode problem) {
        ObjectNode shown = Json.object();
        for (String field : new String[]{"id", "code", "problemTypeId", "problemTypeName", "parentTypeId", "parentTypeName",
                "registerRemark", "registerSiteId", "registerSiteCode", "registerSiteName", "processStatus"}) {
            shown.set(field, problem.get(field));
        }
        shown.set("createdTime", problem.get("registerTime"));
        ArrayNode replies = shown.putArray("problemNewDetailVos");
        for (ObjectNode reply : store.where("problemReplies", "problemId", problem.get("id").asLong())) {
            ObjectNode row = reply.deepCopy();
            row.set("createTime", reply.get("createdTime"));
            replies.add(row);
        }
        shown.put("hasReply", replies.size() > 0);
        ArrayNode files = shown.putArray("attachmentFileVoList");
        for (ObjectNode file : store.where("attachments", "originId", problem.get("id").asLong())) {
            if ("GT_PROBLEM_NEW".equals(Json.text(file, "originType"))) {
                ObjectNode listed = file.deepCopy();
                listed.remove("content");
                files.add(listed);
            }
        }
        shown.put("hasAttachment", files.size() > 0);
        return shown;
    }

    private static JsonNode first(ObjectNode row, String... fields) {
        for (String field : fields) {
            if (row.hasNonNull(field)) {
                return row.get(field);
            }
        }
        return null;
    }

    private static long time(JsonNode scan) {
        Date date = date(scan.get("createdTime"));
        return date == null ? 0 : date.getTime();
    }

    /** A date the parts keep as "yyyy-MM-dd HH:mm:ss" or as milliseconds. */
    private static Date date(JsonNode value) {
        if (value == null || value.isNull()) {
            return null;
        }
        if (value.isNumber()) {
            return new Date(value.asLong());
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.asText());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
