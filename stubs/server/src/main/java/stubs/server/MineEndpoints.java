package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The mine page and its screens: the user's work record with score and rank, moving to another
 * site, the receiving address, the receiving account and bank card, the site's QR code; and the
 * site lookup of the site query screens (siteMap/..., answered in their own SiteMapResponse form).
 */
final class MineEndpoints {
    private static final String[] RECORD_COUNTS = {"totalTicket", "normalSignTicket", "exceptionSignTicket", "podTicket", "problemNewCount"};
    private static final String[] RECORD_AMOUNTS = {"cubic", "feeWeight", "weight", "codMoney", "codCashMoney", "paymentFee"};

    private MineEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("mine.json");

        // Sums of the user's daily records whose day lies in the asked range, with the score and
        // the rank among the users of the same site and of the whole company.
        server.on("acceptOrder/getDispatcherWorkRecord", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode data = call.data();
            String begin = day(Rejection.required(data, "createTimeBegin", "开始时间不能为空"));
            String end = day(Rejection.required(data, "createTimeEnd", "结束时间不能为空"));
            if (begin.compareTo(end) > 0) {
                throw new Rejection("开始时间不能晚于结束时间");
            }
            ObjectNode result = Json.object();
            for (String field : RECORD_COUNTS) {
                result.put(field, 0);
            }
            for (String field : RECORD_AMOUNTS) {
                result.put(field, 0.0);
            }
            for (ObjectNode row : store.where("workRecords", "userId", user.get("id").asLong())) {
                String day = Json.text(row, "day");
                if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                    for (String field : RECORD_COUNTS) {
                        result.put(field, result.get(field).asLong() + row.path(field).asLong());
                    }
                    for (String field : RECORD_AMOUNTS) {
                        result.put(field, Math.round((result.get(field).asDouble() + row.path(field).asDouble()) * 100) / 100.0);
                    }
                }
            }
            ObjectNode score = store.find("scores", "userId", user.get("id").asLong());
            if (score != null) {
                result.put("businessScore", score.path("businessScore").asInt());
                result.put("learningScore", score.path("learningScore").asInt());
                result.put("totalScore", total(score));
                List<ObjectNode> site = new ArrayList<>();
                for (ObjectNode other : store.table("scores")) {
                    ObjectNode otherUser = store.find("users", "id", other.path("userId").asLong());
                    if (otherUser != null && otherUser.path("ownerSiteId").asLong() == user.path("ownerSiteId").asLong()) {
                        site.add(other);
                    }
                }
                result.put("rank", rank(site, score));
                result.put("totalNumber", site.size());
                result.put("companyRank", rank(store.table("scores"), score));
                result.put("companyNumber", store.table("scores").size());
            }
            return Reply.ok(result);
        });

        // --- moving to another site: one waiting request at a time ---
        server.on("userRegister/getUserChangeSite", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode waiting = waitingChange(store, user);
            return Reply.ok(waiting == null ? null : shown(waiting));
        });

        server.on("userRegister/createUserChangeSite", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode data = call.data();
            String siteId = Rejection.required(data, "changeSiteId", "请选择变更站点");
            // The password comes RSA-encrypted with a key whose private half is not here: only
            // its form can be checked.
            if (!AccountEndpoints.isCipher(Json.text(data, "udf1"))) {
                throw new Rejection("密码不能为空");
            }
            ObjectNode site = store.find("sites", "id", siteId);
            if (site == null) {
                throw new Rejection("站点不存在");
            }
            if (site.path("id").asLong() == user.path("ownerSiteId").asLong()) {
                throw new Rejection("不能变更到当前所属站点");
            }
            if (waitingChange(store, user) != null) {
                throw new Rejection("已有待审核的站点变更申请");
            }
            ObjectNode row = Json.object();
            row.put("userId", user.get("id").asLong());
            row.put("ownerSiteId", user.path("ownerSiteId").asLong());
            row.put("ownerSiteCode", Json.text(user, "ownerSiteCode"));
            row.put("ownerSiteName", Json.text(user, "ownerSiteName"));
            row.put("changeSiteId", site.get("id").asLong());
            row.put("changeSiteCode", Json.text(site, "code"));
            row.put("changeSiteName", Json.text(site, "name"));
            row.put("status", "WAITING");
            row.put("lockVersion", 1);
            return Reply.ok(shown(store.insert("changeSites", row)));
        });

        server.on("userRegister/cancelUserChangeSite", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode data = call.data();
            ObjectNode row = store.find("changeSites", "id", Rejection.required(data, "id", "申请单号不能为空"));
            if (row == null || row.path("userId").asLong() != user.get("id").asLong()) {
                throw new Rejection("站点变更申请不存在");
            }
            if (!"WAITING".equals(Json.text(row, "status"))) {
                throw new Rejection("该申请已处理，不能撤销");
            }
            if (row.path("lockVersion").asLong() != data.path("lockVersion").asLong()) {
                throw new Rejection("数据已被修改，请刷新后重试");
            }
            row.put("status", "CANCELED");
            row.put("lockVersion", row.path("lockVersion").asLong() + 1);
            return Reply.ok(null);
        });

        // --- the receiving address: one per user ---
        server.on("userAddress/getUserAcceptAddress", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode address = store.find("acceptAddresses", "userId", user.get("id").asLong());
            return Reply.ok(address == null ? null : shown(address));
        });

        server.on("userAddress/create", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode data = address(call.data());
            if (store.find("acceptAddresses", "userId", user.get("id").asLong()) != null) {
                throw new Rejection("收件地址已存在");
            }
            data.remove("id");
            data.put("userId", user.get("id").asLong());
            data.put("lockVersion", 1);
            return Reply.ok(shown(store.insert("acceptAddresses", data)));
        });

        server.on("userAddress/update", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode data = address(call.data());
            ObjectNode row = store.find("acceptAddresses", "id", Rejection.required(data, "id", "地址不存在"));
            if (row == null || row.path("userId").asLong() != user.get("id").asLong()) {
                throw new Rejection("地址不存在");
            }
            if (row.path("lockVersion").asLong() != data.path("lockVersion").asLong()) {
                throw new Rejection("数据已被修改，请刷新后重试");
            }
            for (String field : new String[]{"name", "phone", "province", "city", "county", "address"}) {
                row.set(field, data.get(field));
            }
            row.put("lockVersion", row.path("lockVersion").asLong() + 1);
            return Reply.ok(shown(row));
        });

        // --- the receiving account (Alipay) and the bank card ---
        server.on("userService/getUserReceiveAccount", call -> {
            ObjectNode user = Rejection.user(store, call);
            String bankCode = Rejection.required(call.data(), "bankCode", "账户类型不能为空");
            return Reply.ok(account(store, user, bankCode));
        });

        server.on("userService/saveUserReceiveAccount", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode data = call.data();
            String bankCode = Rejection.required(data, "bankCode", "账户类型不能为空");
            String cardNo = Rejection.required(data, "cardNo", "账号不能为空");
            String owner = Rejection.required(data, "ownerUserName", "姓名不能为空");
            if (!user.get("id").asText().equals(Json.text(data, "userId"))) {
                throw new Rejection("只能保存本人的收款账号");
            }
            ObjectNode row = account(store, user, bankCode);
            if (row == null) {
                row = store.insert("receiveAccounts", Json.object().put("userId", user.get("id").asLong()).put("bankCode", bankCode));
            }
            row.put("bankName", Json.text(data, "bankName"));
            row.put("cardNo", cardNo);
            row.put("ownerUserName", owner);
            return Reply.ok(row);
        });

        server.on("userService/getUserBankCardInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode card = store.find("bankCards", "userId", user.get("id").asLong());
            return Reply.ok(card == null ? null : shown(card));
        });

        server.on("userService/saveUserBankCardInfo", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode data = call.data();
            String bankCode = Rejection.required(data, "bankCode", "开户行不能为空");
            boolean known = false;
            for (ObjectNode bank : store.where("codeInfo", "typeCode", "BANK_NAME_TYPE")) {
                known |= bankCode.equals(Json.text(bank, "code"));
            }
            if (!known) {
                throw new Rejection("开户行不在合法选择范围内");
            }
            ObjectNode card = store.find("bankCards", "userId", user.get("id").asLong());
            if (card == null) {
                card = store.insert("bankCards", Json.object().put("userId", user.get("id").asLong()));
            }
            card.put("ownerUserName", Rejection.required(data, "ownerUserName", "持有人姓名不能为空"));
            card.put("identity", Rejection.required(data, "identity", "身份证号不能为空"));
            card.put("cardNo", Rejection.required(data, "cardNo", "银行卡号不能为空"));
            card.put("bankCode", bankCode);
            card.put("bankName", Json.text(data, "bankName"));
            card.put("branchBankName", Json.text(data, "branchBankName"));
            return Reply.ok(null);
        });

        // The mini-program QR code of the user and the user's site, as a PNG.
        server.on("web/qr/getSiteAndUserQRForSmallRoutine", call -> {
            ObjectNode user = Rejection.user(store, call);
            if (!user.get("id").asText().equals(call.field("userId"))) {
                throw new Rejection("无权获取他人的二维码");
            }
            return PayQr.picture("site=" + Json.text(user, "ownerSiteCode") + "&user=" + user.get("id").asLong());
        });

        // --- site lookup ---
        // Enabled sites by exact code, or whose name contains / code starts with the text.
        server.on("siteMap/searchSiteDetail", call -> siteMap(() -> {
            Rejection.user(store, call);
            JsonNode data = call.data();
            String code = Json.text(data, "code");
            String nameOrCode = Json.text(data, "nameOrCode");
            if (code == null && nameOrCode == null) {
                throw new Rejection("请输入网点名称或编码");
            }
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode site : store.table("sites")) {
                ObjectNode detail = siteDetail(store, site);
                boolean match = code != null ? code.equals(Json.text(site, "code"))
                        : Json.text(site, "name").contains(nameOrCode) || Json.text(site, "code").startsWith(nameOrCode);
                if (match && enabled(detail, data)) {
                    rows.add(detail);
                }
            }
            return page(rows, data);
        }));

        // Enabled sites whose county lies in (or is) the asked canton.
        server.on("siteMap/searchSiteByCanton", call -> siteMap(() -> {
            Rejection.user(store, call);
            JsonNode data = call.data();
            String codes = Rejection.required(data, "cantoninfoCodes", "请选择行政区域");
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode site : store.table("sites")) {
                ObjectNode detail = siteDetail(store, site);
                if (enabled(detail, data) && inCantons(store, Json.text(detail, "cantoninfoCode"), codes.split(","))) {
                    rows.add(detail);
                }
            }
            return page(rows, data);
        }));

        // Dispatch areas whose bounds hold the asked point (the app sends a point as its bounds).
        server.on("siteMap/searchSiteMap", call -> siteMap(() -> {
            Rejection.user(store, call);
            JsonNode data = call.data();
            double lng = data.path("leftLongitude").asDouble();
            double lat = data.path("topLatitude").asDouble();
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode area : store.table("siteMapAreas")) {
                ObjectNode shown = mapArea(store, area);
                if (lng >= shown.path("leftLongitude").asDouble() && lng <= shown.path("rightLongitude").asDouble()
                        && lat >= shown.path("bottomLatitude").asDouble() && lat <= shown.path("topLatitude").asDouble()) {
                    rows.add(shown);
                }
            }
            return rows;
        }));
    }

    private interface SiteQuery {
        List<ObjectNode> rows() throws Exception;
    }

    /** The site map service's own envelope: success with voList, or messages. */
    private static ObjectNode siteMap(SiteQuery query) throws Exception {
        ObjectNode reply = Json.object();
        try {
            List<ObjectNode> rows = query.rows();
            reply.put("success", true);
            reply.putArray("voList").addAll(rows);
        } catch (Rejection r) {
            reply.put("success", false);
            reply.put("messages", r.getMessage());
        }
        return reply;
    }

    /** "yyyy-MM-dd" of a date the app sent as "yyyy-MM-dd HH:mm:ss" or as epoch milliseconds. */
    private static String day(String date) {
        if (date.matches("\\d+")) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(date)));
        }
        return date.substring(0, 10);
    }

    private static int total(JsonNode score) {
        return score.path("businessScore").asInt() + score.path("learningScore").asInt();
    }

    /** 1 + how many of the scores are higher. */
    private static int rank(List<ObjectNode> scores, JsonNode score) {
        int rank = 1;
        for (ObjectNode other : scores) {
            if (total(other) > total(score)) {
                rank++;
            }
        }
        return rank;
    }

    private static ObjectNode waitingChange(Store store, ObjectNode user) {
        for (ObjectNode row : store.where("changeSites", "userId", user.get("id").asLong())) {
            if ("WAITING".equals(Json.text(row, "status"))) {
                return row;
            }
        }
        return null;
    }

    /** A row as the app receives it, without the stand-in's own keys. */
    private static ObjectNode shown(ObjectNode row) {
        ObjectNode copy = row.deepCopy();
        copy.remove("userId");
        copy.remove("status");
        return copy;
    }

    private static ObjectNode address(JsonNode data) {
        Rejection.required(data, "name", "姓名不能为空");
        Rejection.required(data, "phone", "电话不能为空");
        Rejection.required(data, "province", "请选择行政区");
        Rejection.required(data, "county", "请选择行政区");
        Rejection.required(data, "address", "地址不能为空");
        return ((ObjectNode) data).deepCopy();
    }

    private static ObjectNode account(Store store, ObjectNode user, String bankCode) {
        for (ObjectNode row : store.where("receiveAccounts", "userId", user.get("id").asLong())) {
            if (bankCode.equals(Json.text(row, "bankCode"))) {
                return row;
            }
        }
        return null;
    }

    /** A site with its details (siteInfos) as SiteDetailVo. */
    private static ObjectNode siteDetail(Store store, ObjectNode site) {
        ObjectNode detail = site.deepCopy();
        detail.remove("version");
        ObjectNode info = store.find("siteInfos", "siteId", site.get("id").asLong());
        if (info != null) {
            info.fields().forEachRemaining(e -> {
                if (!e.getKey().equals("siteId")) {
                    detail.set(e.getKey(), e.getValue());
                }
            });
        }
        return detail;
    }

    private static boolean enabled(JsonNode detail, JsonNode query) {
        String status = Json.text(query, "status");
        return status == null || status.equals(Json.text(detail, "status"));
    }

    /** Whether the county, or one of its parents, has one of the codes. */
    private static boolean inCantons(Store store, String county, String[] codes) {
        ObjectNode canton = county == null ? null : store.find("cantons", "code", county);
        while (canton != null) {
            for (String code : codes) {
                if (code.trim().equals(Json.text(canton, "code"))) {
                    return true;
                }
            }
            canton = canton.hasNonNull("parentId") ? store.find("cantons", "id", canton.get("parentId").asLong()) : null;
        }
        return false;
    }

    private static List<ObjectNode> page(List<ObjectNode> rows, JsonNode query) {
        rows.sort(Comparator.comparing(row -> Json.text(row, "code")));
        int size = query.path("pageSize").asInt(10) <= 0 ? 10 : query.path("pageSize").asInt(10);
        int number = Math.max(1, query.path("pageNumber").asInt(1));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size)));
    }

    /** An area as SiteMapInfo: its site, bounds and centre from its path ("lng,lat|lng,lat..."). */
    private static ObjectNode mapArea(Store store, ObjectNode area) {
        double left = Double.MAX_VALUE;
        double right = -Double.MAX_VALUE;
        double bottom = Double.MAX_VALUE;
        double top = -Double.MAX_VALUE;
        for (String point : Json.text(area, "paths").split("\\|")) {
            String[] lngLat = point.split(",");
            double lng = Double.parseDouble(lngLat[0]);
            double lat = Double.parseDouble(lngLat[1]);
            left = Math.min(left, lng);
            right = Math.max(right, lng);
            bottom = Math.min(bottom, lat);
            top = Math.max(top, lat);
        }
        ObjectNode shown = area.deepCopy();
        ObjectNode site = store.find("sites", "id", area.path("siteId").asLong());
        shown.put("siteCode", Json.text(site, "code"));
        shown.put("siteName", Json.text(site, "name"));
        shown.put("leftLongitude", String.valueOf(left));
        shown.put("rightLongitude", String.valueOf(right));
        shown.put("bottomLatitude", String.valueOf(bottom));
        shown.put("topLatitude", String.valueOf(top));
        shown.put("centerLongitude", String.valueOf((left + right) / 2));
        shown.put("centerLatitude", String.valueOf((bottom + top) / 2));
        return shown;
    }
}
