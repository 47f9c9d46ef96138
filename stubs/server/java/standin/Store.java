/*
 * Stand-in server (test source root): the in-memory store that requests fill and read.
 * It starts from a plain JSON seed file (stubs/server/seed.json, or the file named by the system
 * property standin.seed): each top-level array is a table of JSON objects, each top-level object is
 * kept as is (for instance "settings"). Tests seed it through load(...), insert(...) and set(...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Store {
    public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "seed.json");

    private final Map<String, List<JsonObject>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JsonObject> objects = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String seedText = "{}";

    /** the seed named by -Dstandin.seed, else stubs/server/seed.json (relative to the project root) */
    public static Path seedPath() {
        String p = System.getProperty("standin.seed");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path here = DEFAULT_SEED.toAbsolutePath();
        if (Files.exists(here)) return here;
        // started from another directory: look upward for the project's stubs/server/seed.json
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.exists(d.resolve(DEFAULT_SEED))) return d.resolve(DEFAULT_SEED);
        }
        return here;
    }

    /** replaces everything with the contents of a seed file */
    public void load(Path seed) throws IOException {
        load(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    /** replaces everything with a seed given as JSON text */
    public synchronized void load(String seedJson) {
        JsonObject root = JsonParser.parseString(seedJson).getAsJsonObject();
        tables.clear();
        objects.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject().deepCopy());
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isJsonObject()) {
                objects.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
            }
        }
        seedText = seedJson;
    }

    /** back to the last seed loaded */
    public synchronized void reset() {
        load(seedText);
    }

    /** a table's rows (live; hold the store's lock while iterating from several threads) */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** a top-level object of the seed, e.g. "settings" (created empty when missing) */
    public synchronized JsonObject object(String name) {
        return objects.computeIfAbsent(name, k -> new JsonObject());
    }

    /** the first row whose field, as text, equals value (case-insensitive), or null */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> all = findAll(table, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        return where(table, row -> value != null && value.equalsIgnoreCase(text(row, field)));
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** removes the rows whose field equals value; returns how many */
    public synchronized int delete(String table, String field, String value) {
        List<JsonObject> gone = findAll(table, field, value);
        table(table).removeAll(gone);
        return gone.size();
    }

    /** one more than the largest number held in that field of the table (at least 1000) */
    public synchronized long nextId(String table, String field) {
        long max = 999;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(text(row, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** a setting (the seed's "settings" object), e.g. "payments.approved"; null when unset */
    public synchronized String setting(String key) {
        return text(object("settings"), key);
    }

    public synchronized void set(String key, String value) {
        object("settings").addProperty(key, value);
    }

    /** a field as text: null when missing or JSON null, the JSON text for objects and arrays */
    public static String text(JsonObject row, String field) {
        if (row == null) return null;
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** a copy of the row in which the named object or array fields are sent as JSON text */
    public static JsonObject withText(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String f : fields) {
            JsonElement e = copy.get(f);
            if (e != null && (e.isJsonObject() || e.isJsonArray())) copy.addProperty(f, e.toString());
        }
        return copy;
    }

    /** a JSON object from an element that may be an object or JSON text (null or bad text: empty) */
    public static JsonObject object(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonObject();
        if (e.isJsonObject()) return e.getAsJsonObject();
        try {
            JsonElement parsed = JsonParser.parseString(e.getAsString());
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException bad) {
            return new JsonObject();
        }
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
