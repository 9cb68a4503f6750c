package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The web modules' backend: the tokens that open the CRM and school pages for the user, and the
 * Pad purchase wallet (the site's bank cards, recharges and WeChat/Alipay orders, all unpaid
 * until a test marks them paid).
 */
final class WebEndpoints {
    private WebEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("web.json");

        // A token for an embedded system's page, for the user's account in that system.
        server.on("user/getTokenBySystemType", call -> {
            ObjectNode user = Rejection.user(store, call);
            String systemType = Rejection.required(call.data(), "systemType", "系统类型不能为空");
            ObjectNode account = null;
            for (ObjectNode row : store.where("systemAccounts", "systemType", systemType)) {
                if (row.path("userId").asLong() == user.get("id").asLong()) {
                    account = row;
                }
            }
            if (account == null) {
                throw new Rejection("您没有" + systemType + "系统的账号");
            }
            ObjectNode token = Json.object();
            token.put("token", UUID.randomUUID().toString());
            token.put("userName", Json.text(account, "userName"));
            token.put("systemType", systemType);
            token.put("currentTime", String.valueOf(System.currentTimeMillis()));
            store.insert("systemTokens", token.deepCopy().put("userId", user.get("id").asLong()));
            return Reply.ok(token);
        });

        // The school's login token for the user.
        server.on("siteSchool/searchSiteSchoolToken", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode token = Json.object();
            token.put("userId", user.get("id").asLong());
            token.put("token", UUID.randomUUID().toString().replace("-", ""));
            store.insert("schoolTokens", token);
            return Reply.ok(token.get("token").asText());
        });

        // The bank cards bound to the user's site.
        server.on("padBuy/getBankInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            return Reply.okList(store.where("bankCards", "siteId", user.path("ownerSiteId").asLong()));
        });

        // An SMS code for the next recharge, sent to the user's mobile.
        server.on("padBuy/getRechargeVerifyCode", call -> {
            ObjectNode user = Rejection.user(store, call);
            if (Json.text(user, "mobile") == null) {
                throw new Rejection("未绑定手机号");
            }
            ObjectNode code = Json.object();
            code.put("userId", user.get("id").asLong());
            code.put("mobile", Json.text(user, "mobile"));
            code.put("code", String.format("%06d", new Random().nextInt(1_000_000)));
            store.insert("rechargeCodes", code);
            return Reply.ok(null);
        });

        // A recharge from a bound card, confirmed by the last SMS code (udf1); it waits for the
        // bank, unpaid.
        server.on("padBuy/recharge", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.req();
            double amount = positive(req, "amonut");
            String cardNo = Rejection.required(req, "cardNo", "请选择银行卡");
            ObjectNode card = null;
            for (ObjectNode row : store.where("bankCards", "siteId", user.path("ownerSiteId").asLong())) {
                if (cardNo.equals(Json.text(row, "cardNo"))) {
                    card = row;
                }
            }
            if (card == null) {
                throw new Rejection("银行卡未绑定本网点");
            }
            List<ObjectNode> codes = store.where("rechargeCodes", "userId", user.get("id").asLong());
            String code = Rejection.required(req, "udf1", "请输入验证码");
            if (codes.isEmpty() || !code.equals(Json.text(codes.get(codes.size() - 1), "code"))) {
                throw new Rejection("验证码错误");
            }
            store.table("rechargeCodes").removeAll(codes);
            ObjectNode recharge = order(store, user, amount, card.path("chargeFee").asDouble(), "BANK");
            recharge.put("cardNo", cardNo);
            return Reply.ok(result(recharge));
        });

        // A WeChat or Alipay order for the site's wallet, paid by scanning its QR code.
        server.on("padBuy/createWXAliPayOrder", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.req();
            if (req.path("siteId").asLong() != user.path("ownerSiteId").asLong()) {
                throw new Rejection("只能为本网点充值");
            }
            double amount = positive(req, "amonut");
            String payType = Rejection.required(req, "payType", "请选择支付方式");
            if (!payType.equals("WX") && !payType.equals("ALI")) {
                throw new Rejection("不支持的支付方式");
            }
            ObjectNode order = order(store, user, amount, req.path("chargeFee").asDouble(), payType);
            ObjectNode result = result(order);
            result.put("qrCodeImageUrl", "http://" + call.header("host") + "/ltlv5-war/padBuy/payQr?serialNumber="
                    + Json.text(order, "serialNumber"));
            return Reply.ok(result);
        });

        server.on("padBuy/payQr", call -> {
            ObjectNode order = store.find("walletOrders", "serialNumber", call.field("serialNumber"));
            if (order == null) {
                throw new Rejection("订单不存在");
            }
            return PayQr.picture(String.format("pay:%s:%s:%.2f", Json.text(order, "payType"),
                    Json.text(order, "serialNumber"), order.get("amonut").asDouble()));
        });
    }

    private static double positive(JsonNode req, String field) {
        double amount = req.path(field).asDouble();
        if (amount <= 0) {
            throw new Rejection("充值金额必须大于0");
        }
        return amount;
    }

    private static ObjectNode order(Store store, ObjectNode user, double amount, double fee, String payType) {
        ObjectNode order = Json.object();
        order.put("serialNumber", "CZ" + (store.table("walletOrders").size() + 1001));
        order.put("siteId", user.path("ownerSiteId").asLong());
        order.put("userId", user.get("id").asLong());
        order.put("payType", payType);
        order.put("amonut", amount);
        order.put("chargeFee", fee);
        order.put("status", "UNPAID");
        return store.insert("walletOrders", order);
    }

    private static ObjectNode result(ObjectNode order) {
        ObjectNode result = Json.object();
        result.put("result", Json.text(order, "status"));
        result.put("res", "待支付");
        result.put("serialNumber", Json.text(order, "serialNumber"));
        result.put("amonut", order.get("amonut").asDouble());
        result.put("chargeFee", order.get("chargeFee").asDouble());
        result.put("moneyCharge", 0.0);
        return result;
    }
}
