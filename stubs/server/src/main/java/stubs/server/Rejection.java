package stubs.server;

/** Thrown by an endpoint to refuse a request: the app receives a failed envelope with the message. */
public class Rejection extends RuntimeException {
    public Rejection(String message) {
        super(message);
    }

    /** The user of the request's token; a stale or unknown token is refused as the backend does. */
    public static com.fasterxml.jackson.databind.node.ObjectNode user(Store store, Call call) {
        String token = call.token();
        if (store.isStale(token)) {
            throw new Rejection("当前帐号被重复登录，请重新登录");
        }
        com.fasterxml.jackson.databind.node.ObjectNode user = store.userOf(token);
        if (user == null) {
            throw new Rejection("登录信息已失效，请重新登录");
        }
        return user;
    }

    /** A required text field of the request data. */
    public static String required(com.fasterxml.jackson.databind.JsonNode data, String field, String message) {
        String value = Json.text(data, field);
        if (value == null) {
            throw new Rejection(message);
        }
        return value;
    }
}
