// Replacement for the IM library's servers (com.syrorix.im): the IM management web service the library
// logs in through (LTHttpManager), the chat socket server (the XML session protocol of LTSocketManager)
// and the file transfer server (LTFileSocketClient). Everything runs in memory on 127.0.0.1.
//
// Start: ImServer.start() (free ports) or main(httpsPort, socketPort, filePort[, httpPort]).
// The library's web URL (LTIMConfigure.Builder(context, webUrl)) is baseUrl(), e.g. "https://127.0.0.1:PORT/";
// httpBaseUrl() is the same service without TLS. The socket and file addresses reach the library in the
// login answer (commonList login_address / transfer_address), so nothing else has to be configured.
// TLS: the keystore imserver.p12 beside this file holds the server certificate for 127.0.0.1/localhost,
// issued by the intermediate CA that the app ships as res/raw/gd_lt.crt, itself issued by the root CA in
// res/raw/ca.crt (the two certificates of setWebCertificates(R.raw.gd_lt, R.raw.ca)). The chat socket
// accepts TLS and plain connections on the same port (it looks at the first byte), as enableIMSSL asks.
//
// Users: no accounts are kept. Any non-empty user id and password are accepted by the web login and the
// socket login (the app's backend issues the IM user name and password; this server trusts them). The web
// login answers user.id = "<userId>@<appId>", the id the socket login then uses.
package replacement.im;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ImServer {
    static final String HOST = "127.0.0.1";
    private static final String KEYSTORE = "/replacement/im/imserver.p12";
    private static final char[] KEYSTORE_PASSWORD = "imserver".toCharArray();

    final ImState state = new ImState();
    final SSLContext ssl;
    private final ExecutorService pool;
    private HttpsServer https;
    private HttpServer http;
    private ServerSocket chatServer;
    private ImFileServer files;
    private volatile boolean running = true;
    /** The IM server of this process and the keeper of the app's groups linked to it (see linkGroups). */
    private static volatile ImServer current;
    private static volatile Consumer<ImServer> groupKeeper;

    private ImServer() throws Exception {
        ssl = loadSsl();
        final AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "im-server-" + n.incrementAndGet());
            t.setDaemon(true);
            // dom4j finds its factory through the context class loader: this server's, not a test sandbox's
            t.setContextClassLoader(ImServer.class.getClassLoader());
            return t;
        });
    }

    /** Starts every service on free ports of 127.0.0.1. */
    public static ImServer start() {
        return start(0, 0, 0, 0);
    }

    /** Starts on the given ports (0 = a free one). */
    public static ImServer start(int httpsPort, int socketPort, int filePort, int httpPort) {
        try {
            ImServer s = new ImServer();
            s.open(httpsPort, socketPort, filePort, httpPort);
            current = s;
            hand(groupKeeper, s);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("IM server did not start", e);
        }
    }

    private void open(int httpsPort, int socketPort, int filePort, int httpPort) throws IOException {
        InetAddress lo = InetAddress.getByName(HOST);
        chatServer = new ServerSocket(socketPort, 50, lo);
        files = new ImFileServer(new ServerSocket(filePort, 50, lo), pool);
        https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        for (HttpServer h : new HttpServer[] {https, http}) {
            h.createContext("/", this::handleHttp);
            h.setExecutor(pool);
            h.start();
        }
        pool.execute(this::acceptChat);
        pool.execute(files::acceptLoop);
    }

    /** The web URL for LTIMConfigure, over TLS: "https://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "https://" + HOST + ":" + https.getAddress().getPort() + "/";
    }

    /** The web URL without TLS: "http://127.0.0.1:PORT/". */
    public String httpBaseUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return chatServer.getLocalPort();
    }

    public int filePort() {
        return files.port();
    }

    public void stop() {
        running = false;
        if (current == this) {
            current = null;
        }
        https.stop(0);
        http.stop(0);
        close(chatServer);
        files.close();
        for (ImSession s : state.allSessions()) {
            s.close();
        }
        pool.shutdownNow();
    }

    // ---- the API a test or the backend replacement may call ----

    /** Creates a discussion group as creatorId (e.g. "xl1" or "xl1@APPID"; member ids likewise), returns its id. */
    public String createDiscuss(String creatorId, String name, String... memberIds) {
        return own(() -> state.createDiscuss(creatorId, name, Arrays.asList(memberIds)));
    }

    /** Defines (or replaces) a group for group chat and group sync. */
    public void putGroup(String groupId, String name, String... memberIds) {
        state.putGroup(groupId, name, Arrays.asList(memberIds));
    }

    /**
     * Defines or updates a discussion under an id another server chose (the backend replacement's groups, which
     * the app addresses as discussions by their groupId): its members become exactly these; the added, the
     * removed and the others are told as add and quit tell them.
     */
    public void putDiscuss(String id, String name, String creatorId, String... memberIds) {
        own(() -> {
            state.putDiscuss(id, name, creatorId, Arrays.asList(memberIds));
            return null;
        });
    }

    /**
     * Links the keeper of the app's groups (the backend replacement, when it runs in this process beside the IM
     * server, as the tests and the start run them): the keeper is given the IM server running now and each one
     * started later, to put its groups (putDiscuss); on each change it finds the IM server through current().
     */
    public static void linkGroups(Consumer<ImServer> keeper) {
        groupKeeper = keeper;
        hand(keeper, current);
    }

    /** Ends the link if this keeper still holds it. */
    public static void unlinkGroups(Consumer<ImServer> keeper) {
        if (groupKeeper == keeper) {
            groupKeeper = null;
        }
    }

    /** The IM server running in this process (the last one started), or null. */
    public static ImServer current() {
        return current;
    }

    private static void hand(Consumer<ImServer> keeper, ImServer im) {
        if (keeper != null && im != null) {
            own(() -> {
                keeper.accept(im);
                return null;
            });
        }
    }

    /** Queues an external push for a user: sent at once when online, else listed by queryPushUserDetail. */
    public String push(String userId, String pkg, String content) {
        return own(() -> state.push(userId, pkg, content));
    }

    /** Runs a call of a test or another server with this server's class loader as context loader (dom4j looks there). */
    private static <T> T own(java.util.function.Supplier<T> call) {
        Thread t = Thread.currentThread();
        ClassLoader caller = t.getContextClassLoader();
        t.setContextClassLoader(ImServer.class.getClassLoader());
        try {
            return call.get();
        } finally {
            t.setContextClassLoader(caller);
        }
    }

    /** Whether the user (with or without "@appId") has a logged-in socket session. */
    public boolean isOnline(String userId) {
        return state.isOnline(userId);
    }

    // ---- chat socket ----

    private void acceptChat() {
        while (running) {
            try {
                Socket s = chatServer.accept();
                pool.execute(new ImSession(this, s));
            } catch (IOException e) {
                if (!running || chatServer.isClosed()) {
                    return;
                }
            }
        }
    }

    // ---- web service (LTHttpManager) ----

    private void handleHttp(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/security/userlogin")) {
                answer = userLogin(p);
            } else if (path.endsWith("/externalpush/queryPushUserDetail")) {
                answer = ok(state.pendingPushes(p.get("to")));
            } else if (path.endsWith("/externalpush/pushstateset")) {
                state.setPushState(p.get("uuid"), p.get("state"), p.get("by"));
                answer = ok(new LinkedHashMap<String, Object>());
            } else {
                byte[] b = "not found".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, b.length);
                ex.getResponseBody().write(b);
                ex.close();
                return;
            }
        } catch (RuntimeException e) {
            answer = fail(500, String.valueOf(e.getMessage()));
        }
        byte[] b = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** GET pmm/app/api/security/userlogin?userId&password&appId&platform: the library's LTPublicConfig. */
    private Map<String, Object> userLogin(Map<String, String> p) {
        String userId = p.get("userId");
        String password = p.get("password");
        String appId = p.get("appId");
        if (isBlank(userId) || isBlank(password)) {
            return fail(1001, "userId and password are required");
        }
        state.setAppId(appId);
        String imId = userId.contains("@") || isBlank(appId) ? userId : userId + "@" + appId;
        List<Object> common = new ArrayList<>();
        common.add(entry("login_address", HOST + ":" + socketPort()));
        common.add(entry("transfer_address", HOST + ":" + filePort()));
        common.add(entry("biz_type", "im"));
        List<Object> settings = new ArrayList<>();
        settings.add(entry("platform", p.get("platform") == null ? "" : p.get("platform")));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", imId);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("commonList", common);
        datas.put("settingList", settings);
        datas.put("user", user);
        return ok(datas);
    }

    private static Map<String, Object> entry(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> ok(Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 0);
        m.put("msg", "ok");
        m.put("datas", datas);
        return m;
    }

    private static Map<String, Object> fail(int ret, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", ret);
        m.put("msg", msg);
        return m;
    }

    /** Query string and form or JSON body, merged (the body wins). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) {
                bo.write(buf, 0, r);
            }
        }
        String body = bo.toString("UTF-8").trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.startsWith("{") || type.contains("json")) {
            Map<String, Object> m = new Gson().fromJson(body, Map.class);
            if (m != null) {
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static SSLContext loadSsl() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = ImServer.class.getResourceAsStream(KEYSTORE)) {
            if (in == null) {
                throw new IOException("keystore " + KEYSTORE + " is not on the class path");
            }
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** main(httpsPort, socketPort, filePort[, httpPort]); 0 or no argument = a free port. Blocks. */
    public static void main(String[] args) throws InterruptedException {
        int[] ports = new int[4];
        for (int i = 0; i < args.length && i < 4; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        ImServer s = start(ports[0], ports[1], ports[2], ports[3]);
        System.out.println("IM server: web " + s.baseUrl() + " (plain " + s.httpBaseUrl() + "), socket "
                + HOST + ":" + s.socketPort() + " (TLS or plain), files " + HOST + ":" + s.filePort());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
