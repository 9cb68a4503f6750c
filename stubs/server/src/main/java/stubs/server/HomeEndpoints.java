package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The home screens' startup data: banners and picture notices, the H5 ticket, trial scopes,
 * pending letters, the unsigned-order count, to-do counts and school tasks.
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("home.json");

        server.on("adPicture/list", call -> Reply.okList(pictures(store, call, Rejection.user(store, call), "BANNER", false)));
        server.on("adPicture/listPopUp", call -> Reply.okList(pictures(store, call, Rejection.user(store, call), "POPUP", true)));
        server.on("adPicture/listAdVideo", call -> Reply.okList(pictures(store, call, Rejection.user(store, call), "VIDEO", true)));

        // Marks picture notices read by the user; a read notice is not listed again.
        server.on("adPicture/read", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode list = call.dataList();
            if (list.size() == 0) {
                throw new Rejection("请选择已读的弹窗");
            }
            for (JsonNode read : list) {
                ObjectNode picture = store.find("adPictures", "id", read.path("picId").asText());
                if (picture == null || !"POPUP".equals(Json.text(picture, "kind"))) {
                    throw new Rejection("弹窗不存在");
                }
            }
            for (JsonNode read : list) {
                if (!isRead(store, user, read.path("picId").asLong())) {
                    ObjectNode row = Json.object();
                    row.put("userId", user.get("id").asLong());
                    row.put("picId", read.path("picId").asLong());
                    store.insert("adReads", row);
                }
            }
            return Reply.ok(null);
        });

        // The picture itself: a plain image in the row's colour.
        server.on("adPicture/file", call -> {
            ObjectNode picture = store.find("adPictures", "id", call.field("id"));
            if (picture == null) {
                throw new Rejection("图片不存在");
            }
            return png(Color.decode(Json.text(picture, "color")));
        });

        // A one-time ticket that lets the H5 pages act for the user of the token.
        server.on("user/getTicket", call -> Reply.ok(ticket(store, Rejection.user(store, call), "H5")));
        server.on("user/getIntelligentToken", call -> Reply.ok(ticket(store, Rejection.user(store, call), "INTELLIGENT")));

        server.on("codeInfoConfig/getTryScope", call -> {
            ObjectNode user = Rejection.user(store, call);
            String key = Rejection.required(call.data(), "key", "试点配置key不能为空");
            ObjectNode scope = store.find("tryScopes", "key", key);
            if (scope == null) {
                throw new Rejection("未知的试点配置: " + key);
            }
            ObjectNode result = Json.object();
            result.put("key", key);
            result.put("uploadTrackFlag", contains(scope.path("siteIds"), user.path("ownerSiteId").asLong()));
            return Reply.ok(result);
        });

        // Letters of the user's site: the must-read ones the user has not signed yet.
        server.on("commitLetter/searchCommitPopUp", call -> {
            ObjectNode user = Rejection.user(store, call);
            long userId = user.get("id").asLong();
            ArrayNode mustRead = Json.array();
            int undone = 0;
            int done = 0;
            for (ObjectNode letter : store.where("commitLetters", "siteId", user.path("ownerSiteId").asLong())) {
                if (contains(letter.path("signedUserIds"), userId)) {
                    done++;
                    continue;
                }
                undone++;
                if (letter.path("mustRead").asBoolean()) {
                    mustRead.add(letter.get("id").asLong());
                }
            }
            ObjectNode result = Json.object();
            result.put("mustReadNumber", mustRead.size());
            result.set("mustReadIdList", mustRead);
            result.put("unDoNumber", undone);
            result.put("doneNumber", done);
            return Reply.ok(result);
        });

        // Orders given to the dispatcher and not signed yet; the count goes in udf1.
        server.on("dispatchOrder/countBySo", call -> {
            Rejection.user(store, call);
            String dispatcherId = Rejection.required(call.data(), "dispatcherId", "派件员不能为空");
            long count = 0;
            for (ObjectNode order : store.where("dispatchOrders", "dispatcherId", dispatcherId)) {
                if (!"SIGNED".equals(Json.text(order, "status"))) {
                    count++;
                }
            }
            return Reply.ok(null).put("udf1", count);
        });

        // One count for each asked type and status, over the to-dos of the user's site.
        server.on("todo/searchSiteTodoSum", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode asked = call.data().path("todoTypeVoList");
            if (asked.size() == 0) {
                throw new Rejection("待办类型不能为空");
            }
            List<ObjectNode> counts = new ArrayList<>();
            for (JsonNode type : asked) {
                String todoType = Rejection.required(type, "todoType", "待办类型不能为空");
                String status = Json.text(type, "todoStatusType");
                int amount = 0;
                for (ObjectNode todo : store.where("todos", "siteId", user.path("ownerSiteId").asLong())) {
                    if (todoType.equals(Json.text(todo, "todoType")) && (status == null || status.equals(Json.text(todo, "status")))) {
                        amount++;
                    }
                }
                ObjectNode count = Json.object();
                count.put("todoType", todoType);
                count.put("todoStatusType", status);
                count.put("amount", amount);
                counts.add(count);
            }
            return Reply.okList(counts);
        });

        // The reminder for the user's unfinished school tasks: MUST when one of them is required.
        server.on("siteSchool/notCompletedTaskList", call -> {
            ObjectNode user = Rejection.user(store, call);
            long userId = user.get("id").asLong();
            int open = 0;
            boolean must = false;
            long latest = 0;
            for (ObjectNode task : store.where("schoolTasks", "siteId", user.path("ownerSiteId").asLong())) {
                if (!contains(task.path("doneUserIds"), userId)) {
                    open++;
                    must |= task.path("must").asBoolean();
                    latest = Math.max(latest, task.get("id").asLong());
                }
            }
            ObjectNode result = Json.object();
            if (open == 0) {
                result.put("remindType", "NONE");
            } else {
                result.put("remindType", must ? "MUST" : "OPTIONAL");
                result.put("remind", String.format("您有%d个学习任务未完成%s", open, must ? "，请先完成必修任务" : ""));
                result.put("latestTaskId", latest);
            }
            return Reply.ok(result);
        });
    }

    /** Pictures of a kind shown to the user's site, unread ones only when asked, with their file address. */
    private static List<ObjectNode> pictures(Store store, Call call, ObjectNode user, String kind, boolean unreadOnly) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode picture : store.where("adPictures", "kind", kind)) {
            if (!contains(picture.path("siteIds"), user.path("ownerSiteId").asLong())
                    || unreadOnly && isRead(store, user, picture.get("id").asLong())) {
                continue;
            }
            ObjectNode shown = picture.deepCopy();
            shown.remove(List.of("kind", "siteIds", "color"));
            shown.put("fileUrl", "http://" + call.header("host") + "/ltlv5-war/adPicture/file?id=" + picture.get("id").asLong());
            shown.put("position", shown.hasNonNull("url") ? 2 : 1);
            shown.put("weekPosition", -1);
            rows.add(shown);
        }
        return rows;
    }

    private static boolean isRead(Store store, ObjectNode user, long pictureId) {
        for (ObjectNode read : store.where("adReads", "picId", pictureId)) {
            if (read.path("userId").asLong() == user.get("id").asLong()) {
                return true;
            }
        }
        return false;
    }

    private static String ticket(Store store, ObjectNode user, String type) {
        ObjectNode row = Json.object();
        row.put("ticket", UUID.randomUUID().toString().replace("-", ""));
        row.put("userId", user.get("id").asLong());
        row.put("type", type);
        store.insert("tickets", row);
        return row.get("ticket").asText();
    }

    private static boolean contains(JsonNode ids, long id) {
        for (JsonNode one : ids) {
            if (one.asLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
