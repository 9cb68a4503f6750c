/*
 * Registers the scan handlers on the server, after loading "scan.json" into the shared store, and
 * each handler first resolves the caller through Rejection.user, so an unknown or stale token is
 * refused before anything is read or written. Most queries and writes are scoped to the user's
 * ownerSiteId. A code is matched to a waybill by its first 11 characters (mainCode), and isCodeOf
 * accepts characters 11–14 as a piece number from 1 to the waybill's amount. The weight,
 * turnover-box bind and PDD handlers check every item before inserting any, so one bad item
 * refuses the whole batch, while createScanBatch stores the valid records and returns the refused
 * ones. Handlers wrapped in Reply.v2 answer in the code/vo envelope, the others in the isSuccess
 * envelope.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scan operations: site jobs, the voice-prompt cache, waybill checks, scan and weight uploads,
 * e-commerce order submit, turnover boxes, SOP reminders and PDD phone records. Waybills are the
 * "transOrders" rows; sub-order codes are the waybill code and a 3-digit number up to its amount.
 */
final class ScanEndpoints {
    private static final Set<Long> SCAN_TYPES = Set.of(104L, 105L, 106L, 108L);
    private static final long SCAN_TYPE_ARRIVE = 105L;

    private ScanEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("scan.json");

        // The site's vehicle jobs (the "siteJobs" of the site-job screens) of the direction asked,
        // receiving (ACQUIRE) or handing over (SUBMIT), that are neither done nor cancelled.
        server.on("siteJob/listSiteJobVo", call -> {
            ObjectNode user = Rejection.user(store, call);
            String type = Rejection.required(call.data(), "dispatchType", "请选择接件或交件");
            if (!type.equals("ACQUIRE") && !type.equals("SUBMIT")) {
                throw new Rejection("未知的任务单类型" + type);
            }
            List<ObjectNode> jobs = new ArrayList<>();
            for (ObjectNode job : store.where("siteJobs", "siteId", user.path("ownerSiteId").asLong())) {
                String status = Json.text(job, "jobStatus");
                if (!type.equals(Json.text(job, "type")) || "DONE".equals(status) || "CANCELED".equals(status)) {
                    continue;
                }
                ObjectNode vo = Json.object();
                for (String field : new String[]{"code", "shortCode", "licensePlate", "hubId", "hubCode", "hubName"}) {
                    vo.set(field, job.get(field));
                }
                vo.put("currentSite", job.path("currentSite").asBoolean(true));
                jobs.add(vo);
            }
            return Reply.okList(jobs);
        });

        // The reminders of the waybills going to or from the user's site, worked out from their state.
        server.on("transOrder/listCacheTransOrderForVoicePrompt", call -> {
            ObjectNode user = Rejection.user(store, call);
            long site = user.path("ownerSiteId").asLong();
            List<ObjectNode> voices = new ArrayList<>();
            for (ObjectNode order : store.table("transOrders")) {
                if (order.path("destSiteId").asLong() != site && order.path("sendSiteId").asLong() != site) {
                    continue;
                }
                String code = Json.text(order, "code");
                ObjectNode voice = Json.object();
                if (Json.text(order, "specialService") != null) {
                    voice.put("tagVoiceValue", Json.text(order, "specialService"));
                }
                if (order.path("freightToPay").asBoolean()) {
                    voice.put("isPayFreightFee", store.find("freightPayments", "code", code) != null);
                }
                if (order.hasNonNull("homeService")) {
                    voice.set("homeServiceInfo", order.get("homeService"));
                }
                for (ObjectNode change : store.where("changeOrders", "code", code)) {
                    if (!"FINISHED".equals(Json.text(change, "status"))) {
                        voice.put("transOrderUnFinishInfo", "RETURN".equals(Json.text(change, "type")) ? "退件未完结" : "更改单未完结");
                    }
                }
                for (ObjectNode work : store.where("workOrders", "code", code)) {
                    if ("OPEN".equals(Json.text(work, "status"))) {
                        voice.put("hasCRMComplainOrder", true);
                    }
                }
                ArrayNode sops = sopsOf(store, order, user, null);
                if (sops.size() > 0) {
                    voice.set("sopMatchProcessVoList", sops);
                }
                if (voice.size() > 0) {
                    voice.put("code", code);
                    voices.add(voice);
                }
            }
            return Reply.okList(voices);
        });

        // Receive failures recorded for the user's site since the date asked.
        server.on("orderitem/listFailGetVo", call -> {
            ObjectNode user = Rejection.user(store, call);
            Date since = date(call.data().asText(null));
            if (since == null) {
                throw new Rejection("请指定查询起始时间");
            }
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode fail : store.where("receiveFails", "sendSiteCode", Json.text(user, "ownerSiteCode"))) {
                Date updated = date(Json.text(fail, "updatedTime"));
                if (updated != null && !updated.before(since)) {
                    rows.add(fail);
                }
            }
            return Reply.okList(rows);
        });

        // What the scan screens ask of one waybill: its sub-orders, and on request the sorting
        // text and whether all of them have an arrival scan at the user's site.
        server.on("transOrder/getScanCheckInfo", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            String code = Rejection.required(so, "code", "运单号不能为空");
            ObjectNode order = store.find("transOrders", "code", code);
            if (order == null) {
                throw new Rejection("运单" + code + "不存在");
            }
            ObjectNode vo = amountInfo(order);
            if (so.path("querySortingText").asBoolean() && Json.text(order, "sortingText") != null) {
                vo.put("sortingText", Json.text(order, "sortingText"));
            }
            if (so.path("queryAllArrived").asBoolean()) {
                Set<String> arrived = scannedSubCodes(store, code, user.path("ownerSiteId").asLong(), SCAN_TYPE_ARRIVE);
                vo.put("allArrived", arrived.size() >= order.path("amount").asInt());
            }
            return Reply.ok2(vo);
        }));

        server.on("transOrder/getAmountByCode", call -> {
            Rejection.user(store, call);
            String code = Rejection.required(call.data(), "code", "单号不能为空");
            ObjectNode order = store.find("transOrders", "code", mainCode(code));
            return Reply.ok(order == null || !isCodeOf(order, code) ? null : amountInfo(order));
        });

        // Uploaded scans are stored; the answer lists the records refused (unknown waybill or
        // sub-order, another site's scan, unknown scan type). A record already stored is not stored twice.
        server.on("scan/createScanBatch", call -> {
            ObjectNode user = Rejection.user(store, call);
            List<JsonNode> rejected = new ArrayList<>();
            for (JsonNode record : call.dataList()) {
                String code = Json.text(record, "code");
                ObjectNode order = code == null ? null : store.find("transOrders", "code", mainCode(code));
                if (order == null || !isCodeOf(order, code)
                        || record.path("scanSiteId").asLong() != user.path("ownerSiteId").asLong()
                        || !SCAN_TYPES.contains(record.path("scanTypeId").asLong())) {
                    rejected.add(record);
                    continue;
                }
                if (!scanStored(store, record)) {
                    ObjectNode row = ((ObjectNode) record).deepCopy();
                    row.set("clientId", row.remove("id"));
                    row.put("uploadUserId", user.get("id").asLong());
                    store.insert("scans", row);
                }
            }
            return Reply.okList(toObjects(rejected));
        });

        // Scale weights of sub-orders: the batch is stored whole or refused whole.
        server.on("bluetoothweight/createBluetoothWeightBatch", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode list = call.dataList();
            if (list.size() == 0) {
                throw new Rejection("没有称重数据");
            }
            for (JsonNode weight : list) {
                String code = Json.text(weight, "code");
                String subCode = Json.text(weight, "subCode");
                ObjectNode order = code == null ? null : store.find("transOrders", "code", code);
                if (order == null || subCode == null || !isCodeOf(order, subCode) || subCode.length() != 14) {
                    throw new Rejection("子单" + subCode + "不存在");
                }
                if (weight.path("weight").asDouble() <= 0) {
                    throw new Rejection("子单" + subCode + "重量必须大于0");
                }
            }
            for (JsonNode weight : list) {
                ObjectNode row = ((ObjectNode) weight).deepCopy();
                row.put("uploadUserId", user.get("id").asLong());
                store.insert("weights", row);
            }
            return Reply.ok(null);
        });

        // End-of-batch check: the waybills asked of with sub-orders that have no scan at the site yet.
        server.on("scan/scanCheck", call -> {
            ObjectNode user = Rejection.user(store, call);
            List<String> unknown = new ArrayList<>();
            List<String> incomplete = new ArrayList<>();
            for (JsonNode code : call.data().path("codeList")) {
                ObjectNode order = store.find("transOrders", "code", code.asText());
                if (order == null) {
                    unknown.add(code.asText());
                } else if (scannedSubCodes(store, code.asText(), user.path("ownerSiteId").asLong(), null).size()
                        < order.path("amount").asInt()) {
                    incomplete.add(code.asText());
                }
            }
            List<ObjectNode> checks = new ArrayList<>();
            addCheck(checks, incomplete, "有子单未扫描");
            addCheck(checks, unknown, "运单不存在");
            return Reply.okList(checks);
        });

        // E-commerce orders: a code found as a waybill is already uploaded, as an order it can be submitted.
        server.on("orderItemScanSubmit/searchOrderItemScanSubmit", call -> {
            Rejection.user(store, call);
            List<ObjectNode> found = new ArrayList<>();
            for (JsonNode item : call.dataList()) {
                String code = Rejection.required(item, "code", "单号不能为空");
                ObjectNode result = Json.object();
                result.put("code", code);
                ObjectNode order = store.find("transOrders", "code", code);
                ObjectNode orderItem = store.find("orderItems", "code", code);
                if (order != null) {
                    result.put("searchOrigin", "TransOrder");
                    result.set("orderItemVo", order.deepCopy());
                } else if (orderItem != null) {
                    result.put("searchOrigin", "OrderItem");
                    result.set("orderItemVo", orderItem.deepCopy());
                }
                found.add(result);
            }
            return Reply.okList(found);
        });

        // Saves the edited values of each order; with submitFlag the order becomes a waybill.
        server.on("orderItemScanSubmit/submitOrderItemScanSubmit", call -> {
            ObjectNode user = Rejection.user(store, call);
            List<ObjectNode> results = new ArrayList<>();
            for (JsonNode item : call.dataList()) {
                String code = Rejection.required(item, "code", "单号不能为空");
                ObjectNode result = Json.object();
                result.put("code", code);
                ObjectNode orderItem = store.find("orderItems", "code", code);
                if (store.find("transOrders", "code", code) != null) {
                    result.put("success", false).put("reason", "运单已存在，不能重复提交");
                } else if (orderItem == null) {
                    result.put("success", false).put("reason", "订单不存在");
                } else {
                    JsonNode vo = item.path("orderItemVo");
                    for (String field : new String[]{"actualWeight", "cubic", "amount", "cargo", "insureAmount", "paymentFee", "pack"}) {
                        if (vo.hasNonNull(field)) {
                            orderItem.set(field, vo.get(field));
                        }
                    }
                    if (item.path("submitFlag").asBoolean()) {
                        ObjectNode order = Json.object();
                        order.put("code", code);
                        order.put("amount", orderItem.path("amount").asInt(1));
                        order.put("sendSiteId", user.path("ownerSiteId").asLong());
                        order.set("destSiteId", orderItem.get("destSiteId"));
                        order.set("cargo", orderItem.get("cargo"));
                        order.set("actualWeight", orderItem.get("actualWeight"));
                        order.set("cubic", orderItem.get("cubic"));
                        store.insert("transOrders", order);
                    }
                    result.put("success", true);
                }
                results.add(result);
            }
            return Reply.okList(results);
        });

        // Turnover boxes of the user's site whose code contains the text asked, one page.
        server.on("turnoverBox/queryDevice", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            String code = call.field("deviceCode");
            int page = Math.max(1, parseInt(call.field("pageNumber"), 1));
            int size = Math.max(1, parseInt(call.field("pageSize"), 30));
            List<ObjectNode> boxes = new ArrayList<>();
            for (ObjectNode box : store.where("turnoverBoxes", "siteId", user.path("ownerSiteId").asLong())) {
                if (code == null || Json.text(box, "deviceCode").toUpperCase().contains(code.toUpperCase())) {
                    boxes.add(box);
                }
            }
            ObjectNode reply = Reply.ok2(null);
            reply.putArray("voList").addAll(boxes.subList(Math.min(boxes.size(), (page - 1) * size),
                    Math.min(boxes.size(), page * size)));
            return reply;
        }));

        // Binds sub-orders of one waybill to boxes; a sub-order is bound once.
        server.on("turnoverBox/bind", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            String code = Rejection.required(vo, "transOrderCode", "运单号不能为空");
            ObjectNode order = store.find("transOrders", "code", code);
            if (order == null) {
                throw new Rejection("运单" + code + "不存在");
            }
            if (vo.path("detailList").size() == 0) {
                throw new Rejection("请选择要绑定的子单");
            }
            for (JsonNode detail : vo.path("detailList")) {
                ObjectNode box = store.find("turnoverBoxes", "id", detail.path("turnoverBoxId").asText());
                if (box == null || box.path("siteId").asLong() != user.path("ownerSiteId").asLong()) {
                    throw new Rejection("周转箱" + detail.path("turnoverBoxId").asText() + "不存在");
                }
                for (JsonNode sub : detail.path("subOrderCodes")) {
                    if (!isCodeOf(order, sub.asText()) || sub.asText().length() != 14) {
                        throw new Rejection("子单" + sub.asText() + "不属于运单" + code);
                    }
                    if (store.find("boxBindings", "subOrderCode", sub.asText()) != null) {
                        throw new Rejection("子单" + sub.asText() + "已绑定周转箱");
                    }
                }
            }
            for (JsonNode detail : vo.path("detailList")) {
                for (JsonNode sub : detail.path("subOrderCodes")) {
                    ObjectNode binding = Json.object();
                    binding.put("transOrderCode", code);
                    binding.put("subOrderCode", sub.asText());
                    binding.put("turnoverBoxId", detail.path("turnoverBoxId").asLong());
                    binding.put("userId", user.get("id").asLong());
                    store.insert("boxBindings", binding);
                }
            }
            return Reply.ok2(null);
        }));

        // The SOPs of a process, and of a waybill when one is given, with the user's read state.
        server.on("sop/matchProcess", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            ObjectNode order = so.hasNonNull("orderCode") ? store.find("transOrders", "code", so.get("orderCode").asText()) : null;
            if (so.hasNonNull("orderCode") && order == null) {
                throw new Rejection("运单" + so.get("orderCode").asText() + "不存在");
            }
            Long process = so.hasNonNull("mainProcessId") ? so.get("mainProcessId").asLong() : null;
            return Reply.okList(toObjects(sopsOf(store, order, user, process)));
        });

        server.on("networkSopReadRecord/read", call -> {
            ObjectNode user = Rejection.user(store, call);
            long id = call.data().asLong();
            boolean known = false;
            for (ObjectNode sop : store.table("sopProcesses")) {
                known |= sop.path("networkSopVo").path("id").asLong() == id && id != 0;
            }
            if (!known) {
                throw new Rejection("SOP不存在");
            }
            if (!hasRead(store, user, id)) {
                ObjectNode read = Json.object();
                read.put("userId", user.get("id").asLong());
                read.put("sopId", id);
                store.insert("sopReads", read);
            }
            return Reply.ok(null);
        });

        // Phone numbers read from PDD labels, each for a sub-order of a known waybill.
        server.on("pddSecret/submitPddSecret", call -> {
            ObjectNode user = Rejection.user(store, call);
            for (JsonNode secret : call.dataList()) {
                String code = Rejection.required(secret, "waybillCode", "面单号不能为空");
                ObjectNode order = store.find("transOrders", "code", mainCode(code));
                if (order == null || !isCodeOf(order, code)) {
                    throw new Rejection("面单号" + code + "不存在");
                }
                Rejection.required(secret, "consigneeMobile", "面单" + code + "收件人电话不能为空");
            }
            for (JsonNode secret : call.dataList()) {
                ObjectNode row = ((ObjectNode) secret).deepCopy();
                row.put("userId", user.get("id").asLong());
                store.insert("pddSecrets", row);
            }
            return Reply.ok(null);
        });
    }

    static String mainCode(String code) {
        return code.length() > 11 ? code.substring(0, 11) : code;
    }

    /** Whether the code is the waybill's own code or one of its sub-orders (a suffix after the sub-order is allowed). */
    static boolean isCodeOf(ObjectNode order, String code) {
        if (code.equals(Json.text(order, "code"))) {
            return true;
        }
        if (code.length() < 14 || !mainCode(code).equals(Json.text(order, "code"))) {
            return false;
        }
        int seq = parseInt(code.substring(11, 14), 0);
        return seq >= 1 && seq <= order.path("amount").asInt();
    }

    private static ObjectNode amountInfo(ObjectNode order) {
        ObjectNode info = Json.object();
        String code = Json.text(order, "code");
        info.put("code", code);
        info.put("amount", order.path("amount").asInt());
        ArrayNode subs = info.putArray("subCodeList");
        for (int i = 1; i <= order.path("amount").asInt(); i++) {
            subs.add(code + String.format("%03d", i));
        }
        return info;
    }

    /** The sub-orders of the waybill with a stored scan at the site (of the type, when given). */
    private static Set<String> scannedSubCodes(Store store, String code, long site, Long type) {
        Set<String> subs = new HashSet<>();
        for (ObjectNode scan : store.table("scans")) {
            String scanned = Json.text(scan, "code");
            if (scanned != null && scanned.length() >= 14 && mainCode(scanned).equals(code)
                    && scan.path("scanSiteId").asLong() == site
                    && (type == null || scan.path("scanTypeId").asLong() == type)) {
                subs.add(scanned.substring(0, 14));
            }
        }
        return subs;
    }

    private static boolean scanStored(Store store, JsonNode record) {
        for (ObjectNode scan : store.where("scans", "code", Json.text(record, "code"))) {
            if (scan.path("scanTypeId").asLong() == record.path("scanTypeId").asLong()
                    && scan.path("scanSiteId").asLong() == record.path("scanSiteId").asLong()) {
                return true;
            }
        }
        return false;
    }

    private static void addCheck(List<ObjectNode> checks, List<String> codes, String tip) {
        if (!codes.isEmpty()) {
            ObjectNode check = Json.object();
            check.put("tip", tip);
            check.set("codeList", Json.MAPPER.valueToTree(codes));
            checks.add(check);
        }
    }

    /** The SOP processes attached to the waybill (all of them without one), with hasRead for the user. */
    private static ArrayNode sopsOf(Store store, ObjectNode order, ObjectNode user, Long process) {
        ArrayNode sops = Json.array();
        for (ObjectNode sop : store.table("sopProcesses")) {
            boolean attached = order == null;
            if (order != null) {
                for (JsonNode id : order.path("sopIds")) {
                    attached |= id.asLong() == sop.path("id").asLong();
                }
            }
            if (!attached || (process != null && sop.path("mainProcessId").asLong() != process)) {
                continue;
            }
            ObjectNode shown = sop.deepCopy();
            if (order != null) {
                shown.put("orderCode", Json.text(order, "code"));
            }
            if (shown.hasNonNull("networkSopVo")) {
                ObjectNode network = (ObjectNode) shown.get("networkSopVo");
                network.put("hasRead", hasRead(store, user, network.path("id").asLong()));
            }
            sops.add(shown);
        }
        return sops;
    }

    private static boolean hasRead(Store store, ObjectNode user, long sopId) {
        for (ObjectNode read : store.where("sopReads", "sopId", sopId)) {
            if (read.path("userId").asLong() == user.get("id").asLong()) {
                return true;
            }
        }
        return false;
    }

    private static List<ObjectNode> toObjects(Iterable<JsonNode> nodes) {
        List<ObjectNode> list = new ArrayList<>();
        nodes.forEach(n -> list.add((ObjectNode) n));
        return list;
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static Date date(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException n) {
                return null;
            }
        }
    }
}
