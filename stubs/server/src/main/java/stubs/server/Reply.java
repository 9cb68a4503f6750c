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

    /** The newer envelope (BaseResModel2) of the h5-base endpoints. */
    public static ObjectNode ok2(Object vo) {
        ObjectNode reply = Json.object();
        reply.put("code", 200);
        reply.set("vo", Json.MAPPER.valueToTree(vo));
        return reply;
    }

    interface Body {
        Object run() throws Exception;
    }

    /** Runs a newer endpoint, answering a refusal in its own envelope (BaseResModel2). */
    static Object v2(Body body) throws Exception {
        try {
            return body.run();
        } catch (Rejection r) {
            ObjectNode reply = Json.object();
            reply.put("code", 500);
            reply.put("message", r.getMessage());
            return reply;
        }
    }
}
