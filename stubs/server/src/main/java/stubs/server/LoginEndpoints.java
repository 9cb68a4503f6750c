package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Login and the data the app syncs right after it: users, sites, code info, regions. */
final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("login.json");
        store.load("menus.json");

        server.on("user/login", call -> {
            JsonNode data = call.data();
            String userName = Rejection.required(data, "userName", "用户名不能为空");
            String password = Rejection.required(data, "password", "密码不能为空");
            ObjectNode user = store.find("users", "userName", userName);
            if (user == null) {
                throw new Rejection("用户不存在");
            }
            if (!password.equals(Json.text(user, "password"))) {
                throw new Rejection("用户名或密码错误");
            }
            return Reply.ok(loginResult(store, user, "loginByPwd"));
        });

        // Switches to another account of the same person (same mobile), or refreshes the token.
        server.on("user/changeUserLogin", call -> {
            ObjectNode current = Rejection.user(store, call);
            String target = Rejection.required(call.data(), "changeUserId", "请选择要切换的账号");
            ObjectNode user = store.find("users", "id", target);
            if (user == null || !Json.text(user, "mobile").equals(Json.text(current, "mobile"))) {
                throw new Rejection("无权切换到该账号");
            }
            return Reply.ok(loginResult(store, user, "changeUserLogin"));
        });

        // The menus granted to the user's job.
        server.on("menu/getMenusForUser", call -> {
            ObjectNode user = Rejection.user(store, call);
            if (call.data().asLong() != user.get("id").asLong()) {
                throw new Rejection("无权查看该用户的菜单");
            }
            List<ObjectNode> menus = new ArrayList<>();
            for (ObjectNode menu : store.table("menus")) {
                for (JsonNode job : menu.path("jobIds")) {
                    if (job.asLong() == user.path("jobId").asLong()) {
                        ObjectNode shown = menu.deepCopy();
                        shown.remove("jobIds");
                        menus.add(shown);
                    }
                }
            }
            return Reply.okList(menus);
        });

        server.on("codeInfo/searchCodeInfo", call -> {
            Rejection.user(store, call);
            JsonNode data = call.data();
            String typeCode = Rejection.required(data, "typeCode", "typeCode不能为空");
            String code = Json.text(data, "code");
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode row : store.where("codeInfo", "typeCode", typeCode)) {
                if (code == null || code.equals(Json.text(row, "code"))) {
                    rows.add(row);
                }
            }
            return Reply.okList(rows);
        });

        // Rows newer than the client's version, of the asked classes; udf1 is the new version.
        server.on("codeInfo/sync", call -> {
            Rejection.user(store, call);
            JsonNode data = call.data();
            long since = data.path("maxVersiong").asLong();
            List<String> classes = new ArrayList<>();
            data.path("classNameList").forEach(c -> classes.add(c.asText()));
            List<ObjectNode> rows = newer(store.table("codeInfo"), since);
            rows.removeIf(r -> !classes.isEmpty() && !classes.contains(Json.text(r, "typeCode")));
            ObjectNode result = Json.object();
            result.put("maxVersiong", maxVersion(store.table("codeInfo"), since));
            result.putArray("syncData").addAll(rows);
            return Reply.ok(result).put("udf1", result.get("maxVersiong").asLong());
        });

        server.on("site/sync", call -> {
            Rejection.user(store, call);
            long since = call.data().asLong();
            ObjectNode result = Json.object();
            result.put("maxVersiong", maxVersion(store.table("sites"), since));
            result.putArray("syncData").addAll(newer(store.table("sites"), since));
            return Reply.ok(result).put("udf1", result.get("maxVersiong").asLong());
        });

        server.on("cantonInfoService/syncCantonInfoForV5App", call -> {
            Rejection.user(store, call);
            long since = call.data().path("syncVersion").asLong();
            return Reply.okList(asSynced(newer(store.table("cantons"), since)))
                    .put("udf1", maxVersion(store.table("cantons"), since));
        });
    }

    /**
     * Regions as the app keeps them: the provinces under China (id 10, which the region picker
     * lists from), name paths from China down joined by "|".
     */
    private static List<ObjectNode> asSynced(List<ObjectNode> rows) {
        List<ObjectNode> synced = new ArrayList<>();
        for (ObjectNode row : rows) {
            ObjectNode copy = row.deepCopy();
            if (!copy.hasNonNull("parentId")) {
                copy.put("parentId", 10L);
            }
            copy.put("namePath", "中国|" + Json.text(row, "namePath").replace("/", "|"));
            synced.add(copy);
        }
        return synced;
    }

    /** What the app receives on a successful login: the user, its site and a new token. */
    static ObjectNode loginResult(Store store, ObjectNode user, String loginType) {
        ObjectNode result = user.deepCopy();
        result.remove("password");
        result.put("token", store.login(user));
        result.put("loginType", loginType);
        // A password reset with an unreadable cipher leaves no readable password to judge.
        String password = Json.text(user, "password");
        result.put("weakPassword", password != null && isWeak(password));
        result.remove("passwordCipher");
        result.set("lastLoginTime", Json.MAPPER.valueToTree(new Date()));
        return result;
    }

    /** Weak: shorter than 8, or without both letters and digits. */
    static boolean isWeak(String password) {
        return password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*");
    }

    private static List<ObjectNode> newer(List<ObjectNode> rows, long since) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode row : rows) {
            if (row.path("version").asLong() > since) {
                result.add(row);
            }
        }
        return result;
    }

    private static long maxVersion(List<ObjectNode> rows, long since) {
        long max = since;
        for (ObjectNode row : rows) {
            max = Math.max(max, row.path("version").asLong());
        }
        return max;
    }
}
