package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The attachment service the app's pictures and videos go to: a batch of files (described in
 * req's fileDescList, in the same order, by name and extension) is kept in the attachments table,
 * and each file is served back at the fileUrl its row gives.
 */
final class AttachmentEndpoints {
    private AttachmentEndpoints() {
    }

    /**
     * Keeps the content in the attachments row (named by its fileName) uploaded by the user, and
     * gives the row its object name and the fileUrl attachment/file serves it at.
     */
    static void save(Store store, Call call, ObjectNode user, ObjectNode row, byte[] content) {
        row.put("fileSize", content.length);
        row.put("uploadUserId", user.get("id").asLong());
        row.put("content", Base64.getEncoder().encodeToString(content));
        store.insert("attachments", row);
        row.put("ossObject", "attachment/" + row.get("id").asLong() + "/" + Json.text(row, "fileName"));
        row.put("fileUrl", "http://" + call.header("host") + "/ltlv5-war/app/attachment/file?id=" + row.get("id").asLong());
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("attachment/uploadBatch", call -> {
            ObjectNode user = Rejection.user(store, call);
            if (call.files.isEmpty()) {
                throw new Rejection("没有上传的文件");
            }
            JsonNode descs = call.data().path("fileDescList");
            List<ObjectNode> rows = new ArrayList<>();
            int i = 0;
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                String name = call.fileNames.get(file.getKey());
                String extension = Json.text(descs.path(i++), "fileType");
                if (extension == null) {
                    extension = name.substring(name.lastIndexOf('.') + 1);
                }
                if (file.getValue().length == 0) {
                    throw new Rejection("文件" + name + "为空");
                }
                ObjectNode row = Json.object();
                row.put("fileName", name);
                row.put("fileType", extension.toLowerCase(Locale.ROOT));
                save(store, call, user, row, file.getValue());
                ObjectNode shown = row.deepCopy();
                shown.remove("content");
                rows.add(shown);
            }
            return Reply.okList(rows);
        });

        server.on("attachment/file", call -> {
            ObjectNode row = store.find("attachments", "id", call.field("id"));
            if (row == null) {
                return StandInServer.notFound("文件不存在");
            }
            // Served with the type of the row's extension; one it doesn't tell is told by the bytes.
            StandInServer.Answer file = new StandInServer.Answer();
            file.body = Base64.getDecoder().decode(row.get("content").asText());
            file.type = URLConnection.guessContentTypeFromName("." + Json.text(row, "fileType"));
            return file.type != null ? file : file.body;
        });
    }
}
