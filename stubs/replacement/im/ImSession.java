// Replacement for the IM library's servers: one chat socket connection (what LTSocketClient talks to).
// Each direction is one unclosed XML document "<?xml version='1.0' encoding='utf-8' ?><session>" followed by
// elements: the client sends <message type="request" module=.. seq=..>child</message>, <hbreq/> and
// <message type="notification"> (presence); the server answers <message type="response" seq=..>child</message>
// (the child named as the request's, carrying errcode/errmsg on failure), <hbres/>, and pushes
// <message type="notification" module=..>body</message> (message, withdraw, discuss, notice, kick).
// The first byte tells TLS (0x16, a handshake record) from plain XML ('<').
package replacement.im;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.dom4j.io.SAXReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLSocket;

/**
 * Serves one accepted chat connection on its own thread. run peeks the first byte to pick TLS or
 * plain input; for TLS that byte is read again through the Peeked socket view. It then starts a
 * daemon writer that drains the out queue until the CLOSE sentinel and closes the socket, and
 * streams the input through a SAX reader that passes each element directly under the root to
 * handle. Heartbeats get an hbres; requests go through answer, where every request except login
 * and timesync needs a prior login. ImState records the session on login and drops it on logout or
 * end.
 */
final class ImSession implements Runnable {
    private static final byte[] CLOSE = new byte[0];
    /** No data (not even a heartbeat, sent every minute) for this long ends the session. */
    private static final int IDLE_MILLIS = 5 * 60 * 1000;

    private final ImServer server;
    private final ImState state;
    private Socket socket;
    private final BlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
    private volatile String user;
    private volatile String resource = "phone";
    private volatile boolean loggedIn;
    private volatile boolean closed;

    ImSession(ImServer server, Socket socket) {
        this.server = server;
        this.state = server.state;
        this.socket = socket;
    }

    String user() {
        return user;
    }

    String resource() {
        return resource;
    }

    /** "uid@appId/resource" */
    String fullId() {
        return state.wire(user) + "/" + resource;
    }

    /** Queues an element (or nothing once closed); the writer thread sends it. */
    void send(Element e) {
        send(e.asXML().getBytes(StandardCharsets.UTF_8));
    }

    private void send(byte[] b) {
        if (!closed) {
            out.add(b);
        }
    }

    void close() {
        if (!closed) {
            closed = true;
            out.add(CLOSE);
        }
    }

    @Override
    public void run() {
        try {
            socket.setSoTimeout(IDLE_MILLIS);
            socket.setTcpNoDelay(true);
            PushbackInputStream peek = new PushbackInputStream(socket.getInputStream(), 1);
            int first = peek.read();
            if (first < 0) {
                return;
            }
            InputStream in;
            if (first == 0x16) {
                // the peeked byte goes back through a socket view (not every TLS provider, e.g. Conscrypt
                // under Robolectric, offers createSocket with consumed data)
                peek.unread(first);
                SSLSocket tls = (SSLSocket) server.ssl.getSocketFactory().createSocket(new Peeked(socket, peek),
                        ImServer.HOST, socket.getPort(), true);
                tls.setUseClientMode(false);
                // TLS 1.2: a Conscrypt client (Robolectric) checking with the JDK trust manager refuses TLS 1.3 ("GENERIC" auth type)
                tls.setEnabledProtocols(new String[] {"TLSv1.2"});
                tls.startHandshake();
                socket = tls;
                in = tls.getInputStream();
            } else {
                peek.unread(first);
                in = peek;
            }
            final OutputStream os = socket.getOutputStream();
            Thread writer = new Thread(() -> writeLoop(os), "im-session-writer");
            writer.setDaemon(true);
            writer.start();
            send("<?xml version='1.0' encoding='utf-8' ?><session>".getBytes(StandardCharsets.UTF_8));
            SAXReader reader = new SAXReader();
            try {
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // a parser without the feature
            }
            reader.setDefaultHandler(new ElementHandler() {
                @Override
                public void onStart(ElementPath path) {
                }

                @Override
                public void onEnd(ElementPath path) {
                    if (path.size() == 2) {
                        Element e = path.getCurrent();
                        e.detach();
                        handle(e);
                    }
                }
            });
            reader.read(in);
        } catch (Exception e) {
            // the client closed the connection, or sent what is not XML
        } finally {
            end();
        }
    }

    private void writeLoop(OutputStream os) {
        try {
            while (true) {
                byte[] b = out.take();
                if (b == CLOSE) {
                    break;
                }
                os.write(b);
                if (out.isEmpty()) {
                    os.flush();
                }
            }
            os.flush();
        } catch (Exception e) {
            // the peer is gone
        } finally {
            ImServer.close(socket);
        }
    }

    private void end() {
        if (loggedIn) {
            loggedIn = false;
            state.logout(this);
        }
        close();
    }

    // ---- requests ----

    private void handle(Element e) {
        if (e.getName().equals("hbreq")) {
            send("<hbres/>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!e.getName().equals("message") || e.elements().isEmpty()) {
            return;
        }
        String type = e.attributeValue("type");
        Element child = (Element) e.elements().get(0);
        if ("notification".equals(type)) {
            // presence: <presence>[<state>unavailable</state>]<ttype>android</ttype></presence>;
            // messages are delivered whatever the presence
            return;
        }
        if (!"request".equals(type)) {
            return;
        }
        String seq = e.attributeValue("seq");
        String module = e.attributeValue("module");
        Element reply;
        try {
            reply = answer(module, child, seq);
        } catch (ImError err) {
            reply = DocumentHelper.createElement(child.getName());
            reply.addAttribute("errcode", err.code);
            reply.addAttribute("errmsg", err.getMessage());
        } catch (RuntimeException err) {
            reply = DocumentHelper.createElement(child.getName());
            reply.addAttribute("errcode", "500");
            reply.addAttribute("errmsg", String.valueOf(err));
        }
        if (reply == null || seq == null) {
            return;
        }
        Element m = DocumentHelper.createElement("message");
        m.addAttribute("type", "response");
        if (module != null) {
            m.addAttribute("module", module);
        }
        m.addAttribute("seq", seq);
        m.add(reply);
        send(m);
        if (child.getName().equals("login") && loggedIn && reply.attributeValue("errcode") == null) {
            for (Element w : state.takeWaiting(user)) {
                send(w);
            }
        }
    }

    private Element answer(String module, Element c, String seq) {
        String name = c.getName();
        String kind = c.attributeValue("type");
        if (name.equals("login")) {
            return login(c);
        }
        if (name.equals("timesync")) {
            Element t = DocumentHelper.createElement("timesync");
            t.addAttribute("to", String.valueOf(System.currentTimeMillis()));
            return t;
        }
        if (!loggedIn) {
            throw new ImError("401", "not logged in");
        }
        switch (name) {
            case "logout": {
                loggedIn = false;
                state.logout(this);
                Element r = DocumentHelper.createElement("logout");
                r.addAttribute("result", "ok");
                return r;
            }
            case "message": {
                long ts = state.sendMessage(this, c, seq);
                Element r = DocumentHelper.createElement("message");
                r.addAttribute("timestamp", ImState.pad(ts));
                if (seq != null) {
                    r.addAttribute("seq", seq);
                }
                return r;
            }
            case "withdraw":
                return state.withdraw(this, c);
            case "group":
                return state.syncGroups(user);
            case "online": {
                Element r = DocumentHelper.createElement("online");
                r.addAttribute("id", state.wire(user));
                r.addAttribute("platform", c.attributeValue("platform"));
                r.addAttribute("state", "online");
                return r;
            }
            case "msg":
                if ("offline".equals(kind)) {
                    return state.offline(user, c.attributeValue("ts"), c.attributeValue("ts2"));
                }
                if ("history".equals(kind)) {
                    return state.history(user, c);
                }
                if ("report".equals(kind)) {
                    state.report(user, c.attributeValue("ts"));
                    Element r = DocumentHelper.createElement("msg");
                    r.addAttribute("type", "report");
                    r.addAttribute("result", "ok");
                    return r;
                }
                throw new ImError("404", "unknown msg type " + kind);
            case "discuss":
                if ("sync".equals(kind)) {
                    return state.syncDiscuss(user, c.attributeValue("id"));
                }
                if ("create".equals(kind)) {
                    return state.createDiscuss(this, c);
                }
                if ("add".equals(kind)) {
                    return state.addDiscussUsers(this, c);
                }
                if ("quit".equals(kind)) {
                    return state.quitDiscuss(this, c);
                }
                throw new ImError("404", "unknown discuss type " + kind);
            default:
                throw new ImError("404", "unknown request " + name + " in module " + module);
        }
    }

    /**
     * Login: any non-empty id and password (the app's backend issued them). A second login of the same
     * user and resource kicks the first session when violent is "true", else it is refused.
     */
    private Element login(Element c) {
        String id = c.attributeValue("id");
        String passwd = c.attributeValue("passwd");
        if (ImServer.isBlank(id) || ImServer.isBlank(passwd)) {
            throw new ImError("10001", "id and passwd are required");
        }
        if (loggedIn) {
            state.logout(this);
            loggedIn = false;
        }
        String bareId = ImState.bare(id);
        int at = bareId.indexOf('@');
        if (at > 0) {
            state.setAppId(bareId.substring(at + 1));
        }
        user = ImState.user(id);
        String res = c.attributeValue("resource");
        resource = ImServer.isBlank(res) ? "phone" : res;
        boolean violent = !"false".equals(c.attributeValue("violent"));
        if (!violent && state.isOnline(user)) {
            for (ImSession o : state.allSessions()) {
                if (o != this && user.equals(o.user) && resource.equals(o.resource)) {
                    throw new ImError("10002", "already logged in elsewhere");
                }
            }
        }
        List<ImSession> old = state.login(this);
        loggedIn = true;
        Element kick = DocumentHelper.createElement("kick");
        kick.addAttribute("content", "logged in elsewhere");
        for (ImSession o : old) {
            o.loggedIn = false;
            o.send(ImState.notification("base", kick));
            o.close();
        }
        Element r = DocumentHelper.createElement("login");
        Element sg = r.addElement("sgs").addElement("sg");
        sg.addAttribute("id", ImServer.HOST + ":" + server.socketPort() + "/" + ImServer.HOST + ":" + server.socketPort());
        sg.addAttribute("main", "");
        Element modules = r.addElement("modules");
        for (String m : new String[] {"base", "MID_IM", "MID_MSG", "MID_DISCUSS", "MID_ONLINE"}) {
            modules.addElement("module").addAttribute("id", m).addAttribute("version", "001");
        }
        Element clip = r.addElement("services").addElement("service").addAttribute("id", "MID_FILE")
                .addElement("parameter").addElement("clip");
        clip.addAttribute("key", "");
        clip.addAttribute("ip", ImServer.HOST);
        clip.addAttribute("port", String.valueOf(server.filePort()));
        Element params = r.addElement("parameters");
        params.addElement("parameter").addAttribute("id", "uid").addAttribute("value", fullId());
        return r;
    }

    /** The accepted socket with its input read through the stream that holds the peeked byte. */
    private static final class Peeked extends Socket {
        private final Socket s;
        private final InputStream in;

        Peeked(Socket s, InputStream in) {
            this.s = s;
            this.in = in;
        }

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return s.getOutputStream();
        }

        @Override
        public boolean isConnected() {
            return s.isConnected();
        }

        @Override
        public boolean isClosed() {
            return s.isClosed();
        }

        @Override
        public synchronized void close() throws IOException {
            s.close();
        }

        @Override
        public void shutdownInput() throws IOException {
            s.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            s.shutdownOutput();
        }

        @Override
        public boolean isInputShutdown() {
            return s.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return s.isOutputShutdown();
        }

        @Override
        public java.net.InetAddress getInetAddress() {
            return s.getInetAddress();
        }

        @Override
        public java.net.InetAddress getLocalAddress() {
            return s.getLocalAddress();
        }

        @Override
        public int getPort() {
            return s.getPort();
        }

        @Override
        public int getLocalPort() {
            return s.getLocalPort();
        }

        @Override
        public java.net.SocketAddress getRemoteSocketAddress() {
            return s.getRemoteSocketAddress();
        }

        @Override
        public java.net.SocketAddress getLocalSocketAddress() {
            return s.getLocalSocketAddress();
        }

        @Override
        public synchronized int getSoTimeout() throws java.net.SocketException {
            return s.getSoTimeout();
        }

        @Override
        public synchronized void setSoTimeout(int timeout) throws java.net.SocketException {
            s.setSoTimeout(timeout);
        }

        @Override
        public void setTcpNoDelay(boolean on) throws java.net.SocketException {
            s.setTcpNoDelay(on);
        }

        @Override
        public boolean getTcpNoDelay() throws java.net.SocketException {
            return s.getTcpNoDelay();
        }
    }
}
