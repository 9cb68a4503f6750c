/*
 * Registers the pickup-order handlers on the given server, after loading pickorder.json into its
 * store. The two handlers that serve the pay QR picture and the handover page take no caller;
 * every other handler first resolves the caller with Rejection.user. Most handlers then fetch the
 * order through order, which also refuses an order of another site, and guard each status change
 * with status; any failed check throws a Rejection carrying a Chinese message. Orders go back to
 * the app through shown, a deep copy without attachmentLimit and lazadaDetails. A weight change
 * sets receiptAmount and onlinePayStatus through setFees, and submit and pickUpCreateQRPay then
 * read those fields; certified orders are marked PICKUP_CHECKING only through uploadPickUpCheck,
 * after the same checks that caCheck runs.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Pickup orders (提货单) of a site: the list, one order, taking it on, submitting it, rejecting,
 * delaying, changing its weight and fees, the Lazada box check, paying the fees by QR code and the
 * certified batch pickup. Each order moves WAIT_PICK_UP -> PICKING -> FINISH, or to CLOSE when
 * rejected. The pay QR service and the e-sign page of the certified pickup are plain stand-ins:
 * a payment stays unpaid until a test sets the order's onlinePayStatus to SUCCESS_PAY.
 */
final class PickOrderEndpoints {
    private static final String ORDERS = "pickUpOrders";
    private static final List<String> PICK_TYPES = Arrays.asList("PICK_UP", "CUS_SELF");
    private static final List<String> PAY_TYPES = Arrays.asList("WXBAR", "ALIBAR");
    /** Server-side fields of an order row that the app's PickOrderInfo doesn't carry. */
    private static final List<String> SERVER_FIELDS = Arrays.asList("attachmentLimit", "lazadaDetails");

    private PickOrderEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("pickorder.json");

        // One page of the site's orders, newest first, by status and code.
        server.on("pickUpOrder/listPage", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            int page = so.path("currentPage").asInt();
            int size = so.path("pageSize").asInt();
            if (page < 1 || size < 1) {
                throw new Rejection("分页参数错误");
            }
            List<String> statuses = texts(so.path("pickUpStatuses"));
            List<String> codes = texts(so.path("codes"));
            boolean hideWaitConfirm = so.path("hideWaitConfirmOrder").asBoolean();
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode row : store.where(ORDERS, "pickUpSiteId", user.path("ownerSiteId").asLong())) {
                if ((statuses.isEmpty() || statuses.contains(Json.text(row, "pickUpStatus")))
                        && (codes.isEmpty() || codes.contains(Json.text(row, "code")) || codes.contains(Json.text(row, "orderItemNo")))
                        && !(hideWaitConfirm && "WAIT_CONFIRM".equals(Json.text(row, "cusDeliveryConfirmStatus")))) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((ObjectNode r) -> r.path("createdTime").asText())
                    .thenComparing(r -> r.path("id").asLong()).reversed());
            List<ObjectNode> shown = new ArrayList<>();
            for (ObjectNode row : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
                shown.add(shown(row));
            }
            return Reply.okList(shown);
        });

        server.on("pickUpOrder/getPickUpOrder", call ->
                Reply.ok(shown(order(store, Rejection.user(store, call), call.data().asLong()))));

        // Couriers of the user's own site whose name holds the keyword.
        server.on("pickUpOrder/searchUserForCourier", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            if (so.path("ownerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                throw new Rejection("只能查找本网点的取件员");
            }
            String keyword = so.path("userNameCN").asText("");
            List<ObjectNode> couriers = new ArrayList<>();
            for (ObjectNode row : store.where("users", "ownerSiteId", user.path("ownerSiteId").asLong())) {
                if (couriers.size() < so.path("pageSize").asInt(100) && row.path("userNameCN").asText().contains(keyword)) {
                    ObjectNode courier = row.deepCopy();
                    courier.remove("password");
                    couriers.add(courier);
                }
            }
            return Reply.okList(couriers);
        });

        // Takes a waiting order on: courier, phone, plate and the customer's appointment code.
        server.on("pickUpOrder/receive", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            ObjectNode order = order(store, user, vo.path("id").asLong());
            status(order, "WAIT_PICK_UP", "接单");
            String person = Rejection.required(vo, "pickupPerson", "请填写取件员");
            String mobile = Rejection.required(vo, "personMobile", "请填写取件员联系方式");
            String claimCode = Json.text(order, "claimCode");
            if (claimCode != null && !claimCode.equals(Rejection.required(vo, "claimCode", "请填写预约码"))) {
                throw new Rejection("预约码错误");
            }
            if (isLazada(order)) {
                Rejection.required(vo, "pickupLicensePlate", "请填写车牌号");
            }
            if (vo.hasNonNull("pickupId")) {
                ObjectNode courier = store.find("users", "id", vo.get("pickupId").asLong());
                if (courier == null || courier.path("ownerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                    throw new Rejection("取件员不存在");
                }
                order.put("pickupId", courier.get("id").asLong());
            }
            order.put("pickupPerson", person);
            order.put("personMobile", mobile);
            order.put("pickupLicensePlate", Json.text(vo, "pickupLicensePlate"));
            order.put("pickUpStatus", "PICKING");
            return Reply.ok(shown(order));
        });

        // Uploads a picked-up order: it is finished once its fees are paid and its checks are done.
        server.on("pickUpOrder/submit", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode info = call.data();
            ObjectNode order = order(store, user, info.path("id").asLong());
            status(order, "PICKING", "上传");
            String mode = Json.text(info, "pickupMode");
            if (!PICK_TYPES.contains(mode)) {
                throw new Rejection("请选择提货类型");
            }
            if (order.path("caPickupService").asBoolean()) {
                throw new Rejection("认证提货单请使用认证提货");
            }
            if (isLazada(order) && !"PASS_CHECK".equals(Json.text(order, "pickupCheckStatus"))) {
                throw new Rejection("订单有核单提货服务，请完成核单操作后再上传订单");
            }
            boolean checked = info.path("checkedCargo").asBoolean();
            if (checked && info.path("checkCargoCertificateFileList").size() == 0) {
                throw new Rejection("已验视订单必须上传验视凭证");
            }
            if (order.path("receiptAmount").asDouble() > 0 && !"SUCCESS_PAY".equals(Json.text(order, "onlinePayStatus"))) {
                throw new Rejection("提货费用未支付，不能上传");
            }
            order.put("pickupMode", mode);
            order.put("checkedCargo", checked);
            order.set("checkCargoCertificateFileList", info.path("checkCargoCertificateFileList"));
            order.put("pickUpStatus", "FINISH");
            return Reply.ok(shown(order));
        });

        server.on("pickUpOrder/listRejectReason", call -> {
            Rejection.user(store, call);
            return Reply.okList(store.where("codeInfo", "typeCode", "PICK_UP_REJECT_REASON"));
        });

        server.on("orderitem/listDelayReason", call -> {
            Rejection.user(store, call);
            return Reply.okList(store.where("codeInfo", "typeCode", "PICK_UP_DELAY_REASON"));
        });

        // Refuses a waiting or picking order with one of the reject reasons and a remark.
        server.on("pickUpOrder/reject", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode info = call.data();
            ObjectNode order = order(store, user, info.path("id").asLong());
            if (!"WAIT_PICK_UP".equals(Json.text(order, "pickUpStatus")) && !"PICKING".equals(Json.text(order, "pickUpStatus"))) {
                throw new Rejection(String.format("提货单%s当前状态不能拒绝", Json.text(order, "code")));
            }
            String reason = Rejection.required(info, "rejectReason", "请选择原因");
            if (reason(store, "PICK_UP_REJECT_REASON", "name", reason) == null) {
                throw new Rejection("拒绝原因不存在");
            }
            String remark = remark(Rejection.required(info, "rejectRemark", "请填写备注"));
            order.put("rejectReason", reason);
            order.put("rejectRemark", remark);
            order.put("pickUpStatus", "CLOSE");
            return Reply.ok(shown(order));
        });

        // Puts a picking order off with a delay reason; the reason and the remark stay on the order.
        server.on("pickUpOrder/delay", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode info = call.data();
            ObjectNode order = order(store, user, info.path("id").asLong());
            status(order, "PICKING", "延迟");
            if (!info.hasNonNull("operateReasonId")) {
                throw new Rejection("请选择原因");
            }
            ObjectNode reason = reason(store, "PICK_UP_DELAY_REASON", "id", info.get("operateReasonId").asText());
            if (reason == null) {
                throw new Rejection("延迟原因不存在");
            }
            String remark = remark(Json.text(info, "reMark"));
            order.put("delayReason", remark == null ? Json.text(reason, "name") : Json.text(reason, "name") + "：" + remark);
            return Reply.ok(shown(order));
        });

        // The order as a waybill, with its receipt and fees, and how many pictures a weight change needs.
        server.on("pickUpOrder/queryPickupInfoWithAttachmentLimit", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode order = store.find(ORDERS, "code", call.data().asText());
            if (order == null) {
                throw new Rejection("提货单" + call.data().asText() + "不存在");
            }
            order(store, user, order.get("id").asLong());
            ObjectNode item = Json.object();
            for (String field : new String[]{"code", "orderItemNo", "amount", "actualWeight", "cubic", "pack", "cargo", "sendSiteCode"}) {
                item.set(field, order.get(field));
            }
            item.set("changePickUpOrderWeightVo", order.get("changePickUpOrderWeightVo"));
            if (order.hasNonNull("podCode")) {
                item.putObject("podInfo").put("podCode", Json.text(order, "podCode")).put("checkOrder", Json.text(order, "checkOrder"));
            }
            ObjectNode result = Json.object();
            result.set("orderItemVo", item);
            result.set("vo", limit(order));
            return Reply.ok(result);
        });

        server.on("pickUpOrder/getLazadaPickUpInfo", call -> {
            ObjectNode order = order(store, Rejection.user(store, call), call.data().asLong());
            if (!isLazada(order)) {
                throw new Rejection("该订单没有核单提货服务");
            }
            ObjectNode info = Json.object();
            for (String field : new String[]{"id", "actualWeight", "cubic", "amount", "reMark"}) {
                info.set(field, order.get(field));
            }
            info.set("attachmentLimit", limit(order));
            info.set("aliLzdDetailList", order.get("lazadaDetails"));
            return Reply.ok(info);
        });

        // A weight change of a picking order, or for a Lazada order the check of its boxes.
        server.on("pickUpOrder/changeWeight", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode summary = call.data();
            ObjectNode order = order(store, user, summary.path("id").asLong());
            status(order, "PICKING", "修改重量");
            JsonNode vo = summary.path("changePickUpOrderWeightVo");
            remark(Rejection.required(summary, "operateRemark", "必须填写登记备注"));
            double weight = vo.path("actualWeight").asDouble();
            double cubic = vo.path("cubic").asDouble();
            if (weight <= 0 || weight >= 100000) {
                throw new Rejection("实际重量须在(0,100000)之间");
            }
            if (cubic <= 0 || cubic >= 500) {
                throw new Rejection("体积须在(0,500)之间");
            }
            int pictures = summary.path("attachmentFileVoList").size();
            JsonNode limit = limit(order);
            if (pictures < limit.path("min").asInt() || pictures > limit.path("max").asInt()) {
                throw new Rejection(String.format("图片数量须在%d-%d之间", limit.path("min").asInt(), limit.path("max").asInt()));
            }
            if (isLazada(order)) {
                checkBoxes(order, summary.path("aliLzdDetailList"));
                order.put("pickupCheckStatus", "PASS_CHECK");
            } else {
                int amount = vo.path("amount").asInt();
                if (amount <= 0 || amount >= 999) {
                    throw new Rejection("件数须在(0,999)之间");
                }
                order.put("amount", amount);
                order.put("pack", Json.text(vo, "pack"));
                order.put("insuranceType", Json.text(vo, "insuranceType"));
                order.put("insureAmount", vo.hasNonNull("insureAmount") ? vo.get("insureAmount").asText() : null);
                order.put("podCode", Json.text(vo.path("podInfo"), "podCode"));
                setFees(store, order, vo.path("selfRemittanceList"));
            }
            order.put("actualWeight", weight);
            order.put("cubic", cubic);
            ObjectNode change = Json.object();
            change.put("pickUpId", order.get("id").asLong());
            change.put("userId", user.get("id").asLong());
            change.put("operateRemark", Json.text(summary, "operateRemark"));
            change.set("changePickUpOrderWeightVo", vo);
            change.set("attachmentFileVoList", summary.path("attachmentFileVoList"));
            store.insert("pickUpWeightChanges", change);
            ObjectNode result = change.deepCopy();
            result.put("operateLogId", change.get("id").asLong());
            return Reply.ok(result);
        });

        // A pay QR code for the order's fees: its link comes encrypted with the pay key's public half.
        server.on("pickUpOrder/pickUpCreateQRPay", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            String orderItemNo = Rejection.required(req, "orderItemNo", "运单号不能为空");
            if (!PAY_TYPES.contains(Json.text(req, "payType"))) {
                throw new Rejection("不支持的支付方式");
            }
            ObjectNode order = store.find(ORDERS, "orderItemNo", orderItemNo);
            if (order == null) {
                throw new Rejection("运单" + orderItemNo + "不存在");
            }
            order(store, user, order.get("id").asLong());
            double amount = order.path("receiptAmount").asDouble();
            if (amount <= 0 || "SUCCESS_PAY".equals(Json.text(order, "onlinePayStatus"))) {
                throw new Rejection("该运单无需支付");
            }
            ObjectNode payment = Json.object();
            payment.put("orderItemNo", orderItemNo);
            payment.put("payType", Json.text(req, "payType"));
            payment.put("amount", amount);
            store.insert("pickUpPayments", payment);
            String url = "http://" + call.header("host") + "/pickUpOrder/payQrCode?id=" + payment.get("id").asLong();
            ObjectNode receipt = Json.object();
            receipt.set("expireDate", Json.MAPPER.valueToTree(new Date(System.currentTimeMillis() + 30 * 60_000L)));
            receipt.put("ulr", PayQr.encrypt(store, url));
            receipt.put("amonut", amount);
            return Reply.ok(receipt);
        });

        // The picture of a pay QR code (what the pay service would show).
        server.on("pickUpOrder/payQrCode", call -> {
            ObjectNode payment = store.find("pickUpPayments", "id", call.field("id"));
            if (payment == null) {
                throw new Rejection("收款码不存在");
            }
            return PayQr.picture(String.format("pay:%s:%s:%.2f", Json.text(payment, "payType"),
                    Json.text(payment, "orderItemNo"), payment.path("amount").asDouble()));
        });

        // Checks that certified orders may be picked up together (answers in the newer envelope).
        server.on("pickUpOrder/caCheck", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode codes = Json.read(call.body);
            if (codes.size() == 0) {
                throw new Rejection("请选择提货单");
            }
            for (JsonNode code : codes) {
                checkCertified(store, user, code.asText());
            }
            return Reply.ok2(null);
        }));

        // The certified batch pickup: the driver, the orders and 1 to 3 pictures; answers the link
        // of the handover page to sign, and the orders wait for that signature.
        server.on("pickUpOrder/uploadPickUpCheck", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            String phone = Json.text(vo, "userPhone") != null ? Json.text(vo, "userPhone")
                    : Rejection.required(vo, "pickUpUserPhone", "请填写司机电话");
            if (call.files.isEmpty()) {
                throw new Rejection("至少需要一张提货图片");
            }
            if (call.files.size() > 3) {
                throw new Rejection("提货图片不能超过3张");
            }
            if (vo.path("pickUpCheckList").size() == 0) {
                throw new Rejection("请选择提货单");
            }
            List<ObjectNode> orders = new ArrayList<>();
            for (JsonNode item : vo.path("pickUpCheckList")) {
                ObjectNode order = checkCertified(store, user, Json.text(item, "code"));
                if (order.get("id").asLong() != item.path("pickUpId").asLong()) {
                    throw new Rejection("提货单" + Json.text(item, "code") + "不存在");
                }
                orders.add(order);
            }
            ObjectNode check = Json.object();
            check.put("userId", user.get("id").asLong());
            check.put("driverPhone", phone);
            ArrayNode ids = check.putArray("pickUpIds");
            for (ObjectNode order : orders) {
                ids.add(order.get("id").asLong());
                order.put("pickupCheckStatus", "PICKUP_CHECKING");
            }
            check.putArray("pictures").addAll(Json.MAPPER.<ArrayNode>valueToTree(new ArrayList<>(call.fileNames.values())));
            store.insert("pickUpChecks", check);
            return Reply.ok("http://" + call.header("host") + "/pickUpOrder/pickUpCheckSign?id=" + check.get("id").asLong());
        });

        // The handover page the driver signs (the e-sign service itself is not rebuilt).
        server.on("pickUpOrder/pickUpCheckSign", call -> {
            ObjectNode check = store.find("pickUpChecks", "id", call.field("id"));
            if (check == null) {
                throw new Rejection("交接单不存在");
            }
            StringBuilder page = new StringBuilder("<html><body><h3>提货交接单</h3><p>司机电话 ")
                    .append(Json.text(check, "driverPhone")).append("</p><ul>");
            for (JsonNode id : check.path("pickUpIds")) {
                ObjectNode order = store.find(ORDERS, "id", id.asLong());
                page.append("<li>").append(Json.text(order, "code")).append(' ').append(order.path("amount").asInt()).append("箱</li>");
            }
            return page.append("</ul></body></html>").toString();
        });
    }

    /** The order with this id, of the user's site. */
    private static ObjectNode order(Store store, ObjectNode user, long id) {
        ObjectNode order = store.find(ORDERS, "id", id);
        if (order == null) {
            throw new Rejection("提货单不存在");
        }
        if (order.path("pickUpSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("无权操作其他网点的提货单");
        }
        return order;
    }

    private static void status(ObjectNode order, String status, String action) {
        if (!status.equals(Json.text(order, "pickUpStatus"))) {
            throw new Rejection(String.format("提货单%s当前状态不能%s", Json.text(order, "code"), action));
        }
    }

    private static boolean isLazada(ObjectNode order) {
        return "LAZADA_PICKUP".equals(Json.text(order, "aliServiceType"));
    }

    private static ObjectNode shown(ObjectNode order) {
        ObjectNode shown = order.deepCopy();
        shown.remove(SERVER_FIELDS);
        return shown;
    }

    private static JsonNode limit(ObjectNode order) {
        if (order.has("attachmentLimit")) {
            return order.get("attachmentLimit");
        }
        ObjectNode limit = Json.object();
        return limit.put("min", isLazada(order) ? 3 : 2).put("max", 9);
    }

    private static ObjectNode reason(Store store, String type, String field, String value) {
        for (ObjectNode row : store.where("codeInfo", "typeCode", type)) {
            if (value.equals(Json.text(row, field))) {
                return row;
            }
        }
        return null;
    }

    private static String remark(String remark) {
        if (remark != null && remark.length() > 500) {
            throw new Rejection("备注只能500字以内");
        }
        return remark;
    }

    /** Every box row of the order counted, and all of them together the order's amount. */
    private static void checkBoxes(ObjectNode order, JsonNode scanned) {
        int total = 0;
        for (JsonNode box : scanned) {
            ObjectNode known = null;
            for (JsonNode detail : order.path("lazadaDetails")) {
                if (detail.path("id").asLong() == box.path("id").asLong()) {
                    known = (ObjectNode) detail;
                }
            }
            if (known == null) {
                throw new Rejection(Json.text(box, "iocnNo") + "不属于此订单");
            }
            if (box.path("amount").asInt() <= 0) {
                throw new Rejection(Json.text(box, "iocnNo") + "未扫描");
            }
            total += box.path("amount").asInt();
        }
        if (scanned.size() != order.path("lazadaDetails").size() || total != order.path("amount").asInt()) {
            throw new Rejection(String.format("提货箱数%d与订单件数%d不符", total, order.path("amount").asInt()));
        }
        for (JsonNode box : scanned) {
            for (JsonNode detail : order.path("lazadaDetails")) {
                if (detail.path("id").asLong() == box.path("id").asLong()) {
                    ((ObjectNode) detail).put("amount", box.path("amount").asInt());
                }
            }
        }
    }

    /** The fees the site registers for the sender (site list LADING_REGISTER_FEE_SITE) become the amount to pay. */
    private static void setFees(Store store, ObjectNode order, JsonNode fees) {
        double total = 0;
        for (JsonNode fee : fees) {
            if (reason(store, "SELF_REMITTANCE_BALANCE_TYPE", "code", fee.path("priceTypeId").asText()) == null) {
                throw new Rejection("费用类型不存在");
            }
            double money = fee.path("money").asDouble();
            if (money <= 0 || money > 99999) {
                throw new Rejection("费用金额须大于0且不超过99999");
            }
            total += money;
        }
        JsonNode before = order.path("changePickUpOrderWeightVo").path("originSelfRemittanceList");
        if (fees.size() == 0 && before.size() == 0) {
            return;
        }
        if (reason(store, "LADING_REGISTER_FEE_SITE", "val", Json.text(order, "sendSiteCode")) == null) {
            throw new Rejection("该运单的寄件网点不能登记费用");
        }
        boolean paid = "SUCCESS_PAY".equals(Json.text(order, "onlinePayStatus"));
        ObjectNode vo = order.has("changePickUpOrderWeightVo") ? (ObjectNode) order.get("changePickUpOrderWeightVo") : order.putObject("changePickUpOrderWeightVo");
        vo.set("originSelfRemittanceList", fees.isArray() ? fees : Json.array());
        if (paid && total == order.path("receiptAmount").asDouble()) {
            return;
        }
        order.put("receiptAmount", total);
        order.put("onlinePayStatus", total == 0 ? null : paid ? "CHANGE_PAY" : "UN_PAY");
    }

    /** A certified order of the user's site that is being picked and not yet in a check. */
    private static ObjectNode checkCertified(Store store, ObjectNode user, String code) {
        ObjectNode order = code == null ? null : store.find(ORDERS, "code", code);
        if (order == null || order.path("pickUpSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("提货单" + code + "不存在");
        }
        if (!order.path("caPickupService").asBoolean()) {
            throw new Rejection("提货单" + code + "不是认证提货单");
        }
        status(order, "PICKING", "认证提货");
        if ("PICKUP_CHECKING".equals(Json.text(order, "pickupCheckStatus"))) {
            throw new Rejection("提货单" + code + "已在认证中");
        }
        return order;
    }

    private static List<String> texts(JsonNode array) {
        List<String> texts = new ArrayList<>();
        array.forEach(t -> texts.add(t.asText()));
        return texts;
    }
}
