/*
 * Part of the stand-in for the app's servers (see Server): the records it answers from, by
 * table, seeded by its caller (the start run's stubs/server/sample.json, each test its own) and
 * changed by the app's writes. Records are JSON objects with the field names of the app's models.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    /** Adds the records of a JSON object {"table": [records...], ...}. */
    public Store seed(String json) {
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement record : table.getValue().getAsJsonArray()) {
                table(table.getKey()).add(record.getAsJsonObject());
            }
        }
        return this;
    }

    /** Adds the records of a JSON file, such as stubs/server/sample.json. */
    public Store seedFile(String path) throws IOException {
        return seed(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** The live records of a table (created empty on first use). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }

    /** Adds a record; a record without the id field gets the next free number under it. */
    public JsonObject insert(String table, String idField, JsonObject record) {
        if (idField != null && !record.has(idField)) {
            record.addProperty(idField, nextId());
        }
        table(table).add(record);
        return record;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The records whose field, read as text, equals the value (case kept). */
    public List<JsonObject> where(String table, String field, Object value) {
        return filter(table, r -> r.has(field) && !r.get(field).isJsonNull()
                && r.get(field).getAsString().equals(String.valueOf(value)));
    }

    public List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : table(table)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record whose field equals the value, or null. */
    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the records whose field equals the value; answers how many went. */
    public int delete(String table, String field, Object value) {
        List<JsonObject> gone = where(table, field, value);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** Page `page` (from 1) of `size` records. */
    public static List<JsonObject> page(List<JsonObject> records, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= records.size() ? new ArrayList<>() : new ArrayList<>(records.subList(from, Math.min(records.size(), from + size)));
    }

    public static JsonArray array(List<? extends JsonElement> records) {
        JsonArray array = new JsonArray();
        for (JsonElement record : records) {
            array.add(record);
        }
        return array;
    }

    /** A JSON object from name/value pairs; values go through Gson. */
    public static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : Server.GSON.toJsonTree(value));
        }
        return object;
    }

    /** A deep copy of a record, for answers that add or drop fields. */
    public static JsonObject copy(JsonObject record) {
        return record.deepCopy();
    }
}
