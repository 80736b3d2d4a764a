// Replacement for the app's backend server (the Xilin HTTP API): one parsed request, with its
// query, form, JSON and multipart fields, the path variables and the logged-in user.
package replacement.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** One uploaded file of a multipart body. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();
    final Map<String, List<String>> multi = new LinkedHashMap<>();
    Map<String, Object> json = new LinkedHashMap<>();
    Object jsonRaw;
    final Map<String, String> vars = new LinkedHashMap<>();
    final String token;
    Map<String, Object> user;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        token = ex.getRequestHeaders().getFirst("authorization");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    jsonRaw = Json.parse(text);
                    if (jsonRaw instanceof Map) {
                        json = Json.map(jsonRaw);
                    }
                } catch (RuntimeException e) {
                    parseUrlEncoded(text, form);
                }
            } else {
                parseUrlEncoded(text, form);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            if (multi != null) {
                multi.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>())
                        .add(URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delim.length + 2;
            int end = marks.get(m + 1) - 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String ctype = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name == null) {
                continue;
            }
            if (filename != null) {
                files.put(name, new Part(filename, ctype, data));
            } else {
                form.put(name, new String(data, StandardCharsets.UTF_8));
                multi.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A field from the path, the JSON body, the form or the query, in that order; null if absent. */
    Object o(String k) {
        if (vars.containsKey(k)) {
            return vars.get(k);
        }
        if (json.containsKey(k)) {
            return json.get(k);
        }
        if (form.containsKey(k)) {
            return form.get(k);
        }
        return query.get(k);
    }

    /** Every value of a repeated field (k, k[] or k[n]), or the items of a JSON array. */
    List<String> all(String k) {
        List<String> out = new ArrayList<>();
        if (json.get(k) instanceof List) {
            for (Object o : Json.list(json.get(k))) {
                out.add(Json.str(o));
            }
            return out;
        }
        for (Map.Entry<String, List<String>> e : multi.entrySet()) {
            String key = e.getKey();
            if (key.equals(k) || key.equals(k + "[]") || key.matches(java.util.regex.Pattern.quote(k) + "\\[\\d+\\]")) {
                for (String v : e.getValue()) {
                    for (String part : v.split(",")) {
                        if (!part.trim().isEmpty()) {
                            out.add(part.trim());
                        }
                    }
                }
            }
        }
        return out;
    }

    String s(String k) {
        Object v = o(k);
        return v == null ? null : Json.str(v);
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null ? def : v;
    }

    long l(String k, long def) {
        return Json.num(o(k), def);
    }

    boolean has(String k) {
        String v = s(k);
        return v != null && !v.isEmpty();
    }

    long uid() {
        return Json.num(user.get("id"), 0);
    }

    /** Copies the named fields that the request carries into the row. */
    Map<String, Object> copy(Map<String, Object> row, String... keys) {
        for (String k : keys) {
            Object v = o(k);
            if (v != null) {
                row.put(k, v);
            }
        }
        return row;
    }
}
