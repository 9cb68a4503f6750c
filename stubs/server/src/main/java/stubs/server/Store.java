package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's state: named tables of JSON rows, seeded from the data files in
 * stubs/server/data (each file maps table names to rows), changed by the requests it serves.
 */
public class Store {
    private final Map<String, List<ObjectNode>> tables = new HashMap<>();
    /** The latest token of each user id; an older token of the same user is stale. */
    private final Map<Long, String> sessions = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<String> files = new ArrayList<>();

    /** Adds the rows of a data file (on the class path under /stand-in/) to the tables. */
    public void load(String file) {
        if (!files.contains(file)) {
            files.add(file);
        }
        try (InputStream in = Store.class.getResourceAsStream("/stand-in/" + file)) {
            if (in == null) {
                throw new IllegalStateException("no data file " + file);
            }
            JsonNode root = Json.MAPPER.readTree(in);
            root.fields().forEachRemaining(e -> e.getValue().forEach(row -> table(e.getKey()).add((ObjectNode) row)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed data: every table reloaded from its files, no sessions. */
    public void reset() {
        tables.clear();
        sessions.clear();
        tokens.clear();
        for (String file : new ArrayList<>(files)) {
            load(file);
        }
    }

    public List<ObjectNode> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has this text value, or null. */
    public ObjectNode find(String table, String field, Object value) {
        for (ObjectNode row : table(table)) {
            if (row.hasNonNull(field) && row.get(field).asText().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public List<ObjectNode> where(String table, String field, Object value) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : table(table)) {
            if (row.hasNonNull(field) && row.get(field).asText().equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row, giving it the next free "id" when it has none. */
    public ObjectNode insert(String table, ObjectNode row) {
        if (!row.hasNonNull("id")) {
            long max = 0;
            for (ObjectNode r : table(table)) {
                max = Math.max(max, r.path("id").asLong());
            }
            row.put("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Starts a new session for the user; the user's earlier token becomes stale. */
    public String login(ObjectNode user) {
        String token = UUID.randomUUID().toString();
        long id = user.get("id").asLong();
        sessions.put(id, token);
        tokens.put(token, id);
        return token;
    }

    /** The user of a current token, or null for an unknown or stale one. */
    public ObjectNode userOf(String token) {
        Long id = token == null ? null : tokens.get(token);
        if (id == null || !token.equals(sessions.get(id))) {
            return null;
        }
        return find("users", "id", id);
    }

    /** Whether the token was issued but its user has logged in again since. */
    public boolean isStale(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id != null && !token.equals(sessions.get(id));
    }
}
