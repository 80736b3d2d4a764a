package com.syrorix.im;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The other user in the IM tests: a plain socket to the IM replacement speaking the session
 * protocol by hand, so the library under test receives through its real path.
 */
final class ImPeer implements AutoCloseable {
    static final String APP_ID = "YOUR_APP_ID";

    private final Socket socket;
    private final OutputStream out;
    private final StringBuffer received = new StringBuffer();
    private int seq;

    ImPeer(int port, String uid) throws Exception {
        socket = new Socket("127.0.0.1", port);
        out = socket.getOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream in = socket.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    received.append(new String(b, 0, n, StandardCharsets.UTF_8));
                }
            } catch (Exception ignored) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
        write("<?xml version='1.0' encoding='utf-8' ?><session>");
        request("base", "<login id=\"" + uid + "@" + APP_ID + "\" passwd=\"pw\" platform=\"android\" resource=\"phone\" violent=\"true\"/>");
        await("<login");
    }

    /** Sends a request and returns its seq. */
    String request(String module, String child) throws Exception {
        String s = "p" + (++seq);
        write("<message type=\"request\" module=\"" + module + "\" seq=\"" + s + "\">" + child + "</message>");
        return s;
    }

    /** Sends a text to a user ("chat", to uid) or a discussion ("discuss", id). */
    String sendText(String type, String target, String text) throws Exception {
        String to = "chat".equals(type) ? "to=\"" + target + "@" + APP_ID + "\"" : "id=\"" + target + "\"";
        return request("MID_IM", "<message type=\"" + type + "\" " + to + " time=\"2026-12-17 03:00:00\" fromname=\"Bob\">"
                + "<ext type=\"chat\"/><body>" + text + "</body></message>");
    }

    /** Waits until what the server sent contains the text; returns all received so far. */
    String await(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (received.indexOf(text) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("peer never received " + text + " in: " + received);
            }
            Thread.sleep(10);
        }
        return received.toString();
    }

    private synchronized void write(String s) throws Exception {
        out.write(s.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
