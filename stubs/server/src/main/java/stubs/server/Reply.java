package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/** The envelope every answer of the backend comes in: the app reads it as BaseResModel. */
public final class Reply {
    private Reply() {
    }

    public static ObjectNode ok(Object data) {
        ObjectNode reply = Json.object();
        reply.put("isSuccess", true);
        reply.set("responseData", Json.MAPPER.valueToTree(data));
        return reply;
    }

    public static ObjectNode okList(List<? extends JsonNode> list) {
        ObjectNode reply = ok(null);
        reply.putArray("responseDataList").addAll(list);
        return reply;
    }

    public static ObjectNode fail(String message) {
        ObjectNode reply = Json.object();
        reply.put("isSuccess", false);
        reply.put("serverMessage", message);
        return reply;
    }
}
