// Replacement for the app's backend server (the Xilin HTTP API under /xilin/, /api/ and /app/):
// a small in-memory server on 127.0.0.1 that answers every call the app makes, with its state
// seeded from seed.json. Start: BackendServer.start(port), or main with the port as argument.
package replacement.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import replacement.im.ImServer;

public final class BackendServer {

    /** Answers one request; returns a map (written as JSON) or a {@link Raw}. */
    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** An answer that is not JSON (an uploaded file or a page). */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** An error answer: HTTP 200 with another ret and a message, or another HTTP status. */
    static final class Fail extends RuntimeException {
        final int http;
        final String ret;

        Fail(int http, String ret, String msg) {
            super(msg);
            this.http = http;
            this.ret = ret;
        }
    }

    private static final class Route {
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String template, boolean open, Handler handler) {
            this.parts = split(template);
            this.open = open;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    final Db db;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Raw> uploads = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private java.util.concurrent.ExecutorService pool;
    /** Hands every group to an IM replacement running in this process (ImServer.linkGroups). */
    private final Consumer<ImServer> imGroups = this::groupsToIm;

    private BackendServer(int port) throws IOException {
        db = Db.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        // The app loads every avatar URL it is given, so users without a picture get one.
        uploads.put("avatar.png", new Raw("image/png", avatarPng()));
        for (String table : new String[]{"users", "police"}) {
            for (Map<String, Object> row : db.all(table)) {
                if ("".equals(row.get("avator"))) {
                    row.put("avator", defaultAvatar());
                }
            }
        }
        new Users(this).register();
        new Communities(this).register();
        new Help(this).register();
        new Committee(this).register();
        new Posts(this).register();
        new Misc(this).register();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            ImServer.linkGroups(s.imGroups);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend server could not start on port " + port, e);
        }
    }

    String defaultAvatar() {
        return baseUrl() + "/files/avatar.png";
    }

    private static byte[] avatarPng() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, 0x7A9CC6);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        ImServer.unlinkGroups(imGroups);
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code "sent" by SMS to this phone number (null if none). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend replacement listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- used by the handler families ----

    void on(String template, Handler h) {
        routes.add(new Route(template, false, h));
    }

    void open(String template, Handler h) {
        routes.add(new Route(template, true, h));
    }

    String newToken(long userId) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String t = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(t, userId);
        return t;
    }

    String sendSms(String phone) {
        return sendSms(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** "Sends" this code by SMS to the phone (lastSmsCode reads it). */
    String sendSms(String phone, String code) {
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks a code sent to this phone; a matching code is used up. */
    boolean checkSms(String phone, String code) {
        boolean ok = code != null && phone != null && code.equals(smsCodes.get(phone));
        if (ok) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    /**
     * Gives a created or changed group to the IM replacement running in this process, if one runs: the app
     * sends group messages as discussion messages to the group's groupId, so the IM server keeps a discussion
     * of that id whose members are the group members' IM users (hxUsername).
     */
    void toIm(Map<String, Object> g) {
        ImServer im = ImServer.current();
        if (im != null) {
            toIm(im, g);
        }
    }

    private void groupsToIm(ImServer im) {
        synchronized (db) {
            for (Map<String, Object> g : db.all("groups")) {
                toIm(im, g);
            }
        }
    }

    private void toIm(ImServer im, Map<String, Object> g) {
        List<String> members = new ArrayList<>();
        for (Object id : Json.list(g.get("userIds"))) {
            Map<String, Object> u = db.get("users", id);
            if (u != null) {
                members.add(Json.str(u.get("hxUsername")));
            }
        }
        Map<String, Object> owner = db.get("users", g.get("userId"));
        im.putDiscuss(Json.str(g.get("groupId")), Json.str(g.get("groupname")),
                owner == null ? "" : Json.str(owner.get("hxUsername")), members.toArray(new String[0]));
    }

    // ---- dispatch ----

    private static String[] split(String path) {
        String p = path;
        int qm = p.indexOf('?');
        if (qm >= 0) {
            p = p.substring(0, qm);
        }
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p.substring(1).split("/") : p.split("/");
    }

    private Route match(String path, Map<String, String> vars) {
        String[] segs = split(path);
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            if (r.parts.length != segs.length) {
                continue;
            }
            Map<String, String> v = new java.util.LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String t = r.parts[i];
                if (t.startsWith("{") && t.endsWith("}")) {
                    v.put(t.substring(1, t.length() - 1), java.net.URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                } else {
                    ok = t.equals(segs[i]);
                }
            }
            if (ok && (best == null || v.size() < bestVars.size())) {
                best = r;
                bestVars = v;
            }
        }
        if (best != null) {
            vars.putAll(bestVars);
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req q = new Req(ex);
            Route r = match(q.path, q.vars);
            if (r == null) {
                throw new Fail(404, "404", "没有这个接口: " + q.path);
            }
            Long uid = q.token == null ? null : tokens.get(q.token.trim());
            if (uid != null) {
                q.user = db.get("users", uid);
            }
            if (!r.open && q.user == null) {
                throw new Fail(401, "401", "请重新登录");
            }
            synchronized (db) {
                answer = r.handler.handle(q);
            }
            if (answer instanceof Map && Json.map(answer).get("token") != null) {
                ex.getResponseHeaders().set("authorization", Json.str(Json.map(answer).get("token")));
            }
        } catch (Fail f) {
            status = f.http;
            answer = Json.of("ret", f.ret, "msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Json.of("ret", "500", "msg", "服务器错误: " + e);
        }
        byte[] body;
        if (answer instanceof Raw) {
            ex.getResponseHeaders().set("Content-Type", ((Raw) answer).type);
            body = ((Raw) answer).data;
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
