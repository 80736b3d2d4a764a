// Replacement for the app's backend server (the Xilin HTTP API): the in-memory state, tables of
// rows (maps) with an id counter each, seeded from seed.json.
package replacement.backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Db {
    private final Map<String, Map<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Long> seq = new LinkedHashMap<>();

    static Db seeded() {
        Db db = new Db();
        Map<String, Object> seed = Json.map(Json.parse(readSeed()));
        for (Map.Entry<String, Object> t : seed.entrySet()) {
            for (Object row : Json.list(t.getValue())) {
                db.insert(t.getKey(), Json.map(row));
            }
        }
        return db;
    }

    private static String readSeed() {
        return new String(resource("seed.json"), StandardCharsets.UTF_8);
    }

    /** A file of this package, from the class path or else from the source directory. */
    static byte[] resource(String name) {
        try (InputStream in = Db.class.getResourceAsStream("/replacement/backend/" + name)) {
            if (in != null) {
                return Req.readAll(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String dir : new String[] {"stubs", "../stubs"}) {
            Path path = Paths.get(dir, "replacement", "backend", name);
            if (Files.exists(path)) {
                try {
                    return Files.readAllBytes(path);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(name + " not found");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Map<Long, Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        long id = Json.num(row.get("id"), 0);
        if (id <= 0) {
            id = seq.getOrDefault(table, 0L) + 1;
            row.put("id", id);
        } else {
            row.put("id", id);
        }
        seq.put(table, Math.max(seq.getOrDefault(table, 0L), id));
        if (!row.containsKey("createTime")) {
            row.put("createTime", now());
        }
        t(table).put(id, row);
        return row;
    }

    synchronized Map<String, Object> get(String table, long id) {
        return t(table).get(id);
    }

    synchronized Map<String, Object> get(String table, Object id) {
        return get(table, Json.num(id, -1));
    }

    synchronized Map<String, Object> remove(String table, long id) {
        return t(table).remove(id);
    }

    /** Rows matching the test, newest (highest id) first. */
    synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table).values()) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> Json.num(r.get("id"), 0)).reversed());
        return out;
    }

    List<Map<String, Object>> all(String table) {
        return find(table, r -> true);
    }

    /** Rows whose fields equal the given values (compared as strings). */
    List<Map<String, Object>> where(String table, Object... kv) {
        return find(table, r -> matches(r, kv));
    }

    Map<String, Object> first(String table, Object... kv) {
        List<Map<String, Object>> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    int count(String table, Object... kv) {
        return where(table, kv).size();
    }

    static boolean matches(Map<String, Object> r, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String a = Json.str(r.get((String) kv[i]));
            String b = Json.str(kv[i + 1]);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    static boolean eq(Object a, Object b) {
        String x = Json.str(a);
        String y = Json.str(b);
        return x != null && x.equals(y);
    }
}
