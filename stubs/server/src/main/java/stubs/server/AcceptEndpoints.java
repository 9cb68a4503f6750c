package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-for and what goes with it: waybill details for signing, the sign-for itself, cash on
 * delivery and collection on arrival paid by QR code (the pay service answers unpaid until a
 * test marks a payment row paid), receipts (POD), certified acceptance, out-of-scope feedback
 * and relay-station inbound. Waybills are the rows of transOrders; what was signed is kept in
 * acceptRecords.
 */
final class AcceptEndpoints {
    private static final long SCAN_ARRIVE = 105L;
    private static final long SCAN_DISPATCH = 106L;
    /** A receipt the dispatching site still has to send back. */
    private static final String POD_WAITING = "派方待返";
    /** A receipt sent back, waiting for the sending site's check. */
    private static final String POD_SENT = "寄方待审核";
    private static final List<String> QR_PAY_TYPES = Arrays.asList("WX", "ALIPAY");

    private AcceptEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("accept.json");

        // The waybill as the sign-for screen needs it; flags in udf4 tell what is still missing.
        server.on("acceptOrder/getTOInfoByTOCode", call -> {
            ObjectNode user = Rejection.user(store, call);
            String code = call.data().asText("").trim();
            if (code.isEmpty()) {
                throw new Rejection("运单号不能为空");
            }
            ObjectNode order = store.find("transOrders", "code", ScanEndpoints.mainCode(code));
            if (order == null) {
                return Reply.ok(null);
            }
            if (remaining(store, order) <= 0) {
                throw new Rejection("运单" + Json.text(order, "code") + "已全部签收");
            }
            return Reply.ok(view(store, user, order));
        });

        server.on("acceptOrder/createAcceptOrderForMultipleSign", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode accept = call.data();
            ObjectNode order = order(store, Rejection.required(accept, "transOrderCode", "运单号不能为空"));
            if (accept.path("lockVersion").asLong() != order.path("lockVersion").asLong()) {
                throw new Rejection("运单信息已变更，请重新查询后签收");
            }
            if (codUnpaid(store, order) > 0) {
                throw new Rejection("代收货款未收齐，请先收款");
            }
            if (order.path("paymentFee").asDouble() > 0 && arrivePaid(store, order) == null) {
                throw new Rejection("到付款未收款，不能签收");
            }
            if (accept.path("attachmentFileVos").size() == 0) {
                throw new Rejection("签收必须上传签收照片");
            }
            JsonNode detail = accept.path("unAcceptSubOrderForAndroidList").path(0);
            long signed = detail.path("acceptAmount").asLong();
            long rejected = detail.path("rejectAcceptAmount").asLong();
            if (signed < 0 || rejected < 0 || signed + rejected <= 0) {
                throw new Rejection("签收件数不正确");
            }
            if (signed + rejected > remaining(store, order)) {
                throw new Rejection("签收件数与拒收件数之和大于未签收件数");
            }
            for (JsonNode sub : detail.path("acceptSubOrderDetailForAndroidList")) {
                String subCode = Json.text(sub, "packageCode");
                if (subCode == null || subCode.length() < 14 || !ScanEndpoints.isCodeOf(order, subCode)) {
                    throw new Rejection("子单" + subCode + "不属于运单" + Json.text(order, "code"));
                }
                if (subOrderSigned(store, subCode)) {
                    throw new Rejection("子单" + subCode + "已签收");
                }
            }
            ObjectNode record = ((ObjectNode) accept).deepCopy();
            record.put("acceptAmount", signed);
            record.put("rejectAcceptAmount", rejected);
            record.put("operUserId", user.get("id").asLong());
            record.put("operSiteId", user.path("ownerSiteId").asLong());
            store.insert("acceptRecords", record);
            order.put("lockVersion", order.path("lockVersion").asLong() + 1);

            ObjectNode result = record.deepCopy();
            ObjectNode pod = pod(store, Json.text(order, "podCode"));
            if (pod != null && POD_WAITING.equals(Json.text(pod, "podStatus"))) {
                result.set("podInfo", pod.deepCopy());
            }
            return Reply.ok(result);
        });

        // The sign pictures are checked on the server; one that was never uploaded is refused.
        server.on("acceptOrder/ocrSignImageForApp", call -> {
            Rejection.user(store, call);
            JsonNode req = call.data();
            order(store, Rejection.required(req, "code", "运单号不能为空"));
            String id = Rejection.required(req, "attachmentId", "签收图片不能为空");
            ObjectNode attachment = store.find("attachments", "id", id);
            if (attachment == null) {
                throw new Rejection("签收图片" + id + "不存在");
            }
            return Reply.ok(Arrays.asList("jpg", "jpeg", "png").contains(Json.text(attachment, "fileType")));
        });

        server.on("acceptOrder/saveReceiverIdentity", call -> {
            Rejection.user(store, call);
            JsonNode req = call.data();
            order(store, Rejection.required(req, "transOrderCode", "运单号不能为空"));
            Rejection.required(req, "payerName", "付款人姓名不能为空");
            String number = Rejection.required(req, "payerIdNumber", "付款人身份证号不能为空");
            if (!number.matches("\\d{17}[\\dXx]")) {
                throw new Rejection("身份证号格式不正确");
            }
            store.insert("receiverIdentities", ((ObjectNode) req).deepCopy());
            return Reply.ok(null);
        });

        // The consignor is asked to change the COD amount: until then the waybill can't be signed.
        server.on("codQRPay/unlockCOD", call -> {
            Rejection.user(store, call);
            ObjectNode order = order(store, Rejection.required(call.data(), "code", "运单号不能为空"));
            if (order.path("codMoney").asDouble() <= 0) {
                throw new Rejection("该运单不是代收货款运单");
            }
            order.put("codIsLocked", false);
            return Reply.ok(call.data());
        });

        server.on("codQRPay/createCODQRPayInfo", call -> {
            Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode order = order(store, Rejection.required(req, "code", "运单号不能为空"));
            String type = Json.text(req, "type");
            if (!QR_PAY_TYPES.contains(type)) {
                throw new Rejection("不支持的收款方式");
            }
            double unpaid = codUnpaid(store, order);
            double money = req.path("moneyDeducted").asDouble();
            if (unpaid <= 0) {
                throw new Rejection("该运单没有待收的代收货款");
            }
            if (money <= 0 || money > unpaid + 0.001) {
                throw new Rejection("收款金额不正确");
            }
            ObjectNode pay = Json.object();
            pay.put("code", Json.text(order, "code"));
            pay.put("type", type);
            pay.put("moneyDeducted", money);
            pay.put("paid", false);
            store.insert("codPays", pay);
            pay.put("serialNumber", String.format("COD%s%04d", Json.text(order, "code"), pay.get("id").asLong()));
            return Reply.ok(codPayInfo(store, pay, call));
        });

        // Polled by the QR screen: paid only once the pay service (a test) has marked the row paid.
        // A COD paid in full signs the waybill's remaining pieces.
        server.on("codQRPay/queryPayInfoResult", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode pay = store.find("codPays", "serialNumber",
                    Rejection.required(call.data(), "serialNumber", "流水号不能为空"));
            if (pay == null) {
                throw new Rejection("收款流水不存在");
            }
            ObjectNode order = order(store, Json.text(pay, "code"));
            if (pay.path("paid").asBoolean() && codUnpaid(store, order) <= 0 && remaining(store, order) > 0) {
                ObjectNode record = Json.object();
                record.put("transOrderCode", Json.text(order, "code"));
                record.put("acceptAmount", remaining(store, order));
                record.put("rejectAcceptAmount", 0);
                record.put("signType", "COD");
                record.put("serialNumber", Json.text(pay, "serialNumber"));
                record.put("operUserId", user.get("id").asLong());
                record.put("operSiteId", user.path("ownerSiteId").asLong());
                store.insert("acceptRecords", record);
                order.put("lockVersion", order.path("lockVersion").asLong() + 1);
            }
            return Reply.ok(codPayInfo(store, pay, call));
        });

        server.on("codQRPay/qrcode", call -> {
            ObjectNode pay = store.find("codPays", "serialNumber", call.field("serialNumber"));
            if (pay == null) {
                throw new Rejection("收款码不存在");
            }
            return PayQr.picture(String.format("pay:%s:%s:%.2f", Json.text(pay, "type"),
                    Json.text(pay, "serialNumber"), pay.path("moneyDeducted").asDouble()));
        });

        // The courier took the COD in cash: the amount still unpaid is booked as paid in cash.
        server.on("codQRPay/codCashInfoSubmit", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode order = order(store, Rejection.required(call.data(), "code", "运单号不能为空"));
            double unpaid = codUnpaid(store, order);
            if (unpaid <= 0) {
                throw new Rejection("该运单没有待收的代收货款");
            }
            ObjectNode pay = Json.object();
            pay.put("code", Json.text(order, "code"));
            pay.put("type", "CASH");
            pay.put("moneyDeducted", unpaid);
            pay.put("paid", true);
            pay.put("operUserId", user.get("id").asLong());
            store.insert("codPays", pay);
            pay.put("serialNumber", String.format("COD%s%04d", Json.text(order, "code"), pay.get("id").asLong()));
            return Reply.ok(null);
        });

        // A payment the customer says was made but the poll doesn't show: photo and reason kept.
        server.on("codSignException/upload", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode pay = store.find("codPays", "serialNumber", Rejection.required(req, "serialNumber", "流水号不能为空"));
            if (pay == null) {
                throw new Rejection("收款流水不存在");
            }
            byte[] photo = call.files.get("file");
            if (photo == null || photo.length == 0) {
                throw new Rejection("必须上传照片");
            }
            ObjectNode report = ((ObjectNode) req).deepCopy();
            report.put("fileName", call.fileNames.get("file"));
            report.put("fileSize", photo.length);
            report.put("uploadUserId", user.get("id").asLong());
            store.insert("codSignExceptions", report);
            return Reply.ok(null);
        });

        // Certified COD: the photos of the signed slip; the answer is the signing page to open.
        server.on("acceptOrder/uploadCodSignInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode order = order(store, Rejection.required(req, "code", "运单号不能为空"));
            if (!order.path("caCodSignService").asBoolean()) {
                throw new Rejection("该运单不是认证代收货款运单");
            }
            if (call.files.isEmpty()) {
                throw new Rejection("至少需要一张图片");
            }
            ObjectNode sign = ((ObjectNode) req).deepCopy();
            sign.remove("localPics");
            sign.put("photoCount", call.files.size());
            sign.put("uploadUserId", user.get("id").asLong());
            store.insert("codSignInfos", sign);
            return Reply.ok(page(call, "caCodSign", sign.get("id").asLong()));
        });

        // Certified acceptance (T8): the check to sign, and its result with photos.
        server.on("orderCheck/searchOrderCheckInfo", call -> {
            Rejection.user(store, call);
            ObjectNode check = store.find("orderChecks", "code", Rejection.required(call.data(), "code", "运单号不能为空"));
            if (check == null) {
                throw new Rejection("未查到该运单的核对信息");
            }
            if ("SIGNED".equals(Json.text(check, "signStatus"))) {
                throw new Rejection("该运单已完成签收核对");
            }
            return Reply.ok(check);
        });

        server.on("orderCheck/uploadCheckResult", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            ObjectNode check = store.find("orderChecks", "id", Rejection.required(vo, "checkOrderId", "核对单不能为空"));
            if (check == null) {
                throw new Rejection("核对单不存在");
            }
            long signed = vo.path("signedNum").asLong();
            long refused = vo.path("refusedNum").asLong();
            if (signed + refused != check.path("amount").asLong()) {
                throw new Rejection("签收件数与拒收件数之和必须等于件数");
            }
            if (vo.path("hasException").asBoolean() && vo.path("exceptionList").size() == 0) {
                throw new Rejection("至少需要一个异常类型");
            }
            String signFile = Rejection.required(vo, "signFileName", "签收图片不能为空");
            if (!call.files.containsKey(signFile)) {
                throw new Rejection("至少需要一张签收图片");
            }
            for (JsonNode exception : vo.path("exceptionList")) {
                if (!call.files.containsKey(Json.text(exception, "fileName"))) {
                    throw new Rejection("异常" + Json.text(exception, "type") + "缺少照片");
                }
            }
            ObjectNode result = Json.object();
            result.put("checkOrderId", check.get("id").asLong());
            result.put("signedNum", signed);
            result.put("refusedNum", refused);
            result.put("hasException", vo.path("hasException").asBoolean());
            result.set("exceptionTypes", types(vo.path("exceptionList")));
            result.put("photoCount", call.files.size());
            result.put("signUserId", user.get("id").asLong());
            store.insert("orderCheckResults", result);
            check.put("signStatus", "SIGNED");
            return Reply.ok(page(call, "orderCheckSign", result.get("id").asLong()));
        });

        // The page the app opens after a certified upload: what was signed.
        server.on("signPage", call -> {
            String table = "caCodSign".equals(call.field("type")) ? "codSignInfos" : "orderCheckResults";
            ObjectNode row = store.find(table, "id", call.field("id"));
            if (row == null) {
                throw new Rejection("签署任务不存在");
            }
            return "<html><body>" + Json.write(row) + "</body></html>";
        });

        server.on("problemNew/searchProblemType", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            List<ObjectNode> types = new ArrayList<>();
            for (ObjectNode type : store.where("problemTypes", "platformId", so.path("platformId").asLong())) {
                if (so.path("sourceId").isNull() || so.path("sourceId").isMissingNode()
                        || type.path("sourceId").asLong() == so.path("sourceId").asLong()) {
                    types.add(type);
                }
            }
            return Reply.okList(types);
        });

        // Why a waybill is signed out of its address's range.
        server.on("acceptAlert/create", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            order(store, Rejection.required(req, "transorderCode", "运单号不能为空"));
            String reason = Rejection.required(req, "reason", "请选择原因");
            if ("其他".equals(reason) && Json.text(req, "reMark") == null) {
                throw new Rejection("请填写其它说明");
            }
            ObjectNode alert = ((ObjectNode) req).deepCopy();
            alert.put("userId", user.get("id").asLong());
            store.insert("acceptAlerts", alert);
            return Reply.ok(null);
        });

        // Receipts: a keyword finds one by its own or its waybill's code; otherwise the site's
        // receipts still to send back, a page at a time.
        server.on("pod/searchPod", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            long site = user.path("ownerSiteId").asLong();
            String key = Json.text(so, "keyWords");
            List<ObjectNode> pods = new ArrayList<>();
            for (ObjectNode pod : store.where("pods", "dispSiteId", site)) {
                if (key != null ? key.equals(Json.text(pod, "podCode")) || key.equals(Json.text(pod, "transOrderCode"))
                        : POD_WAITING.equals(Json.text(pod, "podStatus"))) {
                    pods.add(pod);
                }
            }
            int size = so.path("pageSize").asInt(0) > 0 ? so.path("pageSize").asInt() : pods.size();
            int page = Math.max(1, so.path("currentPage").asInt(1));
            return Reply.okList(pods.subList(Math.min(pods.size(), (page - 1) * size), Math.min(pods.size(), page * size)));
        });

        // The route a receipt takes back: from this site to the sending site.
        server.on("pod/fillPodInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            if (Json.text(call.data(), "podCode") == null && "SEND_SITE_PRINT_POD".equals(Json.text(call.data(), "printFlag"))) {
                return Reply.ok(OrderEntryEndpoints.newPod(store, user, call.data()));
            }
            ObjectNode pod = ownPod(store, user, Json.text(call.data(), "podCode"));
            ObjectNode from = store.find("sites", "id", user.path("ownerSiteId").asLong());
            ObjectNode to = store.find("sites", "id", pod.path("sendSiteId").asLong());
            pod.put("podRoute", Json.text(from, "name") + "->" + (to == null ? "" : Json.text(to, "name")));
            pod.put("printFlag", Json.text(call.data(), "printFlag"));
            pod.put("dispSiteName", Json.text(from, "name"));
            pod.put("dispSiteCode", Json.text(from, "code"));
            return Reply.ok(pod);
        });

        server.on("pod/updatePodToSendPendingVerifyStatus", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode pod = ownPod(store, user, Json.text(call.data(), "podCode"));
            if (!POD_WAITING.equals(Json.text(pod, "podStatus"))) {
                throw new Rejection("回单" + Json.text(pod, "podCode") + "当前状态为" + Json.text(pod, "podStatus") + "，不能提交");
            }
            pod.put("podStatus", POD_SENT);
            pod.put("dispReturnUserId", user.get("id").asLong());
            return Reply.ok(pod);
        });

        // Photos of a receipt, queued on the phone and uploaded later (req holds the receipt code).
        server.on("indent/uploadPOD", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode pod = ownPod(store, user, Json.text(call.data(), "code"));
            if (call.files.isEmpty()) {
                throw new Rejection("没有回单照片");
            }
            pod.put("photoCount", pod.path("photoCount").asInt() + call.files.size());
            return Reply.ok(null);
        });

        // Upload with recognition: fewer photos than receipts is questioned once, unless confirmed.
        server.on("indent/indentifyAndUploadPOD", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode pod = ownPod(store, user, Json.text(req, "podCode"));
            if (!POD_WAITING.equals(Json.text(pod, "podStatus"))) {
                throw new Rejection("回单" + Json.text(pod, "podCode") + "当前状态为" + Json.text(pod, "podStatus") + "，不能提交");
            }
            int photos = call.files.size();
            if (photos == 0) {
                throw new Rejection("没有回单照片");
            }
            if (photos < pod.path("podAmount").asInt(1) && !req.path("confirm").asBoolean()) {
                return Reply.ok(String.format("识别到回单照片%d张，少于回单数量%d张，是否确认提交？", photos, pod.path("podAmount").asInt()));
            }
            pod.put("photoCount", pod.path("photoCount").asInt() + photos);
            pod.put("podStatus", POD_SENT);
            pod.put("dispReturnUserId", user.get("id").asLong());
            return Reply.ok(null);
        });

        server.on("pod/uploadPodSignatureForV5App", call -> {
            Rejection.user(store, call);
            ObjectNode pod = pod(store, call.data().asText(null));
            if (pod == null) {
                throw new Rejection("回单不存在");
            }
            if (call.files.isEmpty()) {
                throw new Rejection("没有签章照片");
            }
            pod.put("signaturePhotoCount", pod.path("signaturePhotoCount").asInt() + call.files.size());
            return Reply.ok(null);
        });

        // Collection on arrival: cash is allowed only while the site's balance stays above its
        // alert line after the fee is taken; online payment goes through the pay service.
        server.on("arrivePay/checkCashAlterMoney", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode order = order(store, Rejection.required(call.data(), "code", "运单号不能为空"));
            ObjectNode vo = Json.object();
            vo.put("cashSelectableByAlert", cashAllowed(store, user, order));
            return Reply.ok2(vo);
        }));

        server.on("arrivePay/createArrivePayInfo", call -> {
            Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode order = collectable(store, Rejection.required(req, "code", "运单号不能为空"));
            String type = Json.text(req, "type");
            if (!QR_PAY_TYPES.contains(type)) {
                throw new Rejection("不支持的收款方式");
            }
            ObjectNode pay = Json.object();
            pay.put("code", Json.text(order, "code"));
            pay.put("type", type);
            pay.put("money", order.path("paymentFee").asDouble());
            pay.put("paid", false);
            store.insert("arrivePays", pay);
            pay.put("serialNumber", String.format("ARR%s%04d", Json.text(order, "code"), pay.get("id").asLong()));
            return Reply.ok(arrivePayInfo(store, pay, call));
        });

        server.on("arrivePay/queryPayInfoResult", call -> {
            Rejection.user(store, call);
            ObjectNode pay = store.find("arrivePays", "serialNumber",
                    Rejection.required(call.data(), "serialNumber", "流水号不能为空"));
            if (pay == null) {
                throw new Rejection("收款流水不存在");
            }
            return Reply.ok(arrivePayInfo(store, pay, call));
        });

        server.on("arrivePay/qrcode", call -> {
            ObjectNode pay = store.find("arrivePays", "serialNumber", call.field("serialNumber"));
            if (pay == null) {
                throw new Rejection("收款码不存在");
            }
            return PayQr.picture(String.format("pay:%s:%s:%.2f", Json.text(pay, "type"),
                    Json.text(pay, "serialNumber"), pay.path("money").asDouble()));
        });

        server.on("arrivePay/submitArrivePaymentInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode order = collectable(store, Rejection.required(call.data(), "code", "运单号不能为空"));
            if (!cashAllowed(store, user, order)) {
                throw new Rejection("扣款后系统余额低于当前网点警戒金额，请充值后再使用现金收款方式");
            }
            ObjectNode account = store.find("siteAccounts", "siteId", user.path("ownerSiteId").asLong());
            account.put("balance", account.path("balance").asDouble() - order.path("paymentFee").asDouble());
            ObjectNode pay = Json.object();
            pay.put("code", Json.text(order, "code"));
            pay.put("type", "CASH");
            pay.put("money", order.path("paymentFee").asDouble());
            pay.put("paid", true);
            pay.put("operUserId", user.get("id").asLong());
            store.insert("arrivePays", pay);
            return Reply.ok(call.data());
        });

        // Relay stations (self-pickup points) of the user's site, and inbound at one of them.
        server.on("dispPickupOrder/listDispPickupAddress", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            List<ObjectNode> stations = new ArrayList<>();
            for (ObjectNode station : store.where("relayStations", "siteId", user.path("ownerSiteId").asLong())) {
                if ("ENABLE".equals(Json.text(station, "status"))) {
                    stations.add(station);
                }
            }
            ObjectNode reply = Reply.ok2(null);
            reply.putArray("voList").addAll(stations);
            return reply;
        }));

        server.on("dispPickupOrder/inbound", call -> Reply.v2(() -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            ObjectNode order = order(store, Rejection.required(vo, "transOrderCode", "运单号不能为空"));
            ObjectNode station = store.find("relayStations", "id", Rejection.required(vo, "dispPickupAddressId", "请选择自提点"));
            if (station == null || station.path("siteId").asLong() != user.path("ownerSiteId").asLong()
                    || !"ENABLE".equals(Json.text(station, "status"))) {
                throw new Rejection("自提点不可用");
            }
            if (store.find("relayInbounds", "transOrderCode", Json.text(order, "code")) != null) {
                throw new Rejection("运单" + Json.text(order, "code") + "已入站");
            }
            ObjectNode inbound = ((ObjectNode) vo).deepCopy();
            inbound.put("transOrderCode", Json.text(order, "code"));
            inbound.put("userId", user.get("id").asLong());
            store.insert("relayInbounds", inbound);
            return Reply.ok2(null);
        }));
    }

    /** A waybill by its code or one of its sub-orders; an unknown one is refused. */
    static ObjectNode order(Store store, String code) {
        ObjectNode order = code == null ? null : store.find("transOrders", "code", ScanEndpoints.mainCode(code));
        if (order == null) {
            throw new Rejection("运单" + code + "不存在");
        }
        return order;
    }

    private static ObjectNode pod(Store store, String podCode) {
        return podCode == null ? null : store.find("pods", "podCode", podCode);
    }

    /** A receipt the user's site sends back. */
    private static ObjectNode ownPod(Store store, ObjectNode user, String podCode) {
        ObjectNode pod = pod(store, podCode);
        if (pod == null || pod.path("dispSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("回单" + podCode + "不存在");
        }
        return pod;
    }

    /** Pieces neither signed nor refused yet. */
    private static long remaining(Store store, ObjectNode order) {
        long done = 0;
        for (ObjectNode record : store.where("acceptRecords", "transOrderCode", Json.text(order, "code"))) {
            done += record.path("acceptAmount").asLong() + record.path("rejectAcceptAmount").asLong();
        }
        return order.path("amount").asLong() - done;
    }

    private static boolean subOrderSigned(Store store, String subCode) {
        for (ObjectNode record : store.where("acceptRecords", "transOrderCode", ScanEndpoints.mainCode(subCode))) {
            for (JsonNode detail : record.path("unAcceptSubOrderForAndroidList")) {
                for (JsonNode sub : detail.path("acceptSubOrderDetailForAndroidList")) {
                    if (subCode.equals(Json.text(sub, "packageCode"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static double codUnpaid(Store store, ObjectNode order) {
        double paid = 0;
        for (ObjectNode pay : store.where("codPays", "code", Json.text(order, "code"))) {
            if (pay.path("paid").asBoolean()) {
                paid += pay.path("moneyDeducted").asDouble();
            }
        }
        return Math.max(0, order.path("codMoney").asDouble() - paid);
    }

    private static ObjectNode arrivePaid(Store store, ObjectNode order) {
        for (ObjectNode pay : store.where("arrivePays", "code", Json.text(order, "code"))) {
            if (pay.path("paid").asBoolean()) {
                return pay;
            }
        }
        return null;
    }

    private static boolean hasScan(Store store, String code, long site, long type) {
        for (ObjectNode scan : store.table("scans")) {
            String scanned = Json.text(scan, "code");
            if (scanned != null && ScanEndpoints.mainCode(scanned).equals(code)
                    && scan.path("scanSiteId").asLong() == site && scan.path("scanTypeId").asLong() == type) {
                return true;
            }
        }
        return false;
    }

    /** The waybill as it stands for the user: counts, money still due and what is missing. */
    private static ObjectNode view(Store store, ObjectNode user, ObjectNode order) {
        String code = Json.text(order, "code");
        long site = user.path("ownerSiteId").asLong();
        ObjectNode tso = order.deepCopy();
        tso.put("unAcceptAmount", remaining(store, order));
        tso.put("dispSiteId", order.path("destSiteId").asLong());
        tso.put("subSign", order.path("subSign").asBoolean());
        if (order.path("codMoney").asDouble() > 0) {
            tso.put("codMoneyUnpaid", codUnpaid(store, order));
        }
        if (order.path("paymentFee").asDouble() > 0) {
            ObjectNode paid = arrivePaid(store, order);
            tso.put("arrivePayStatus", paid == null ? "UN_PAY" : "PAID");
            if (paid != null) {
                tso.put("arrivePayType", Json.text(paid, "type"));
            }
        }
        List<String> flags = new ArrayList<>();
        if (!hasScan(store, code, site, SCAN_ARRIVE)) {
            flags.add("无到件");
        }
        if (!hasScan(store, code, site, SCAN_DISPATCH)) {
            flags.add("无派件");
        }
        if (order.path("destSiteId").asLong() != site) {
            flags.add("未申请代派");
        }
        ObjectNode pod = pod(store, Json.text(order, "podCode"));
        if (pod != null) {
            tso.put("checkOrder", Json.text(pod, "checkOrder"));
            tso.put("podSignRequired", Json.text(pod, "podSignRequired"));
            tso.put("podAmount", pod.path("podAmount").asInt());
            if (POD_WAITING.equals(Json.text(pod, "podStatus"))) {
                flags.add("未处理回单");
            }
        }
        if (!flags.isEmpty()) {
            tso.put("udf4", String.join(",", flags));
        }
        return tso;
    }

    private static ObjectNode codPayInfo(Store store, ObjectNode pay, Call call) throws Exception {
        ObjectNode order = order(store, Json.text(pay, "code"));
        boolean paid = pay.path("paid").asBoolean();
        ObjectNode info = Json.object();
        info.put("code", Json.text(pay, "code"));
        info.put("serialNumber", Json.text(pay, "serialNumber"));
        info.put("type", Json.text(pay, "type"));
        info.put("moneyDeducted", pay.path("moneyDeducted").asDouble());
        info.put("subject", "代收货款-" + Json.text(pay, "code"));
        info.put("qrcodeImgUrl", PayQr.encrypt(store, "http://" + call.header("host")
                + "/ltlv5-war/app/codQRPay/qrcode?serialNumber=" + Json.text(pay, "serialNumber")));
        info.put("isPaidFinished", paid);
        info.put("isAllPaidFinished", paid && codUnpaid(store, order) <= 0);
        if (paid) {
            info.put("tradeNO", "T" + Json.text(pay, "serialNumber"));
        }
        return info;
    }

    private static ObjectNode arrivePayInfo(Store store, ObjectNode pay, Call call) throws Exception {
        ObjectNode info = Json.object();
        info.put("code", Json.text(pay, "code"));
        info.put("serialNumber", Json.text(pay, "serialNumber"));
        info.put("type", Json.text(pay, "type"));
        info.put("money", pay.path("money").asDouble());
        info.put("qrcodeImgUrl", PayQr.encrypt(store, "http://" + call.header("host")
                + "/ltlv5-war/app/arrivePay/qrcode?serialNumber=" + Json.text(pay, "serialNumber")));
        info.put("isPaidFinished", pay.path("paid").asBoolean());
        return info;
    }

    /** A waybill with a collection on arrival still to take. */
    private static ObjectNode collectable(Store store, String code) {
        ObjectNode order = order(store, code);
        if (order.path("paymentFee").asDouble() <= 0) {
            throw new Rejection("该运单没有到付款");
        }
        if (arrivePaid(store, order) != null) {
            throw new Rejection("该运单到付款已收款");
        }
        return order;
    }

    private static boolean cashAllowed(Store store, ObjectNode user, ObjectNode order) {
        ObjectNode account = store.find("siteAccounts", "siteId", user.path("ownerSiteId").asLong());
        return account != null && account.path("balance").asDouble() - order.path("paymentFee").asDouble()
                >= account.path("alertMoney").asDouble();
    }

    private static ArrayNode types(JsonNode exceptions) {
        ArrayNode types = Json.array();
        for (JsonNode exception : exceptions) {
            types.add(Json.text(exception, "type"));
        }
        return types;
    }

    /** The stand-in's page for a signing task. */
    private static String page(Call call, String type, long id) {
        return "http://" + call.header("host") + "/ltlv5-war/app/signPage?type=" + type + "&id=" + id;
    }
}
