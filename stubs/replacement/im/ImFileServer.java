// Replacement for the IM library's servers: the file transfer server that LTFileSocketClient talks to
// (plain TCP, one transfer per connection, 4-byte big-endian ints).
//   upload:  "upload" + int nameLength + name + int size, the file's bytes, "end"  ->  answer "ok"
//   dl_from: "dl_from" + int uidLength + uid + int nameLength + name + int offset
//            ->  int total size (0 = no such file), the bytes from offset on, then "end" in the same write
// Files are kept in a temporary folder under their transfer name ("<sender@app>.<guid>.<format>").
package replacement.im;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.stream.Stream;

final class ImFileServer {
    private static final int MAX_NAME = 1024;
    private final ServerSocket server;
    private final ExecutorService pool;
    private final File folder;

    ImFileServer(ServerSocket server, ExecutorService pool) throws IOException {
        this.server = server;
        this.pool = pool;
        this.folder = Files.createTempDirectory("im-files").toFile();
    }

    int port() {
        return server.getLocalPort();
    }

    void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    void close() {
        ImServer.close(server);
        try (Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temporary files only
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(60_000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] head = new byte[6];
            in.readFully(head);
            String flag = new String(head, StandardCharsets.US_ASCII);
            if (flag.equals("upload")) {
                upload(in, out);
            } else if (flag.equals("dl_fro") && in.readByte() == 'm') {
                download(in, out);
            }
        } catch (IOException e) {
            // the client went away; nothing is kept of a partial upload
        } finally {
            ImServer.close(s);
        }
    }

    private void upload(DataInputStream in, DataOutputStream out) throws IOException {
        String name = readName(in);
        int size = in.readInt();
        if (name == null || size < 0) {
            return;
        }
        File tmp = new File(folder, name + ".part");
        try (RandomAccessFile f = new RandomAccessFile(tmp, "rw")) {
            byte[] buf = new byte[64 * 1024];
            long left = size;
            while (left > 0) {
                int r = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (r < 0) {
                    throw new EOFException();
                }
                f.write(buf, 0, r);
                left -= r;
            }
        }
        byte[] end = new byte[3];
        in.readFully(end);
        if (!"end".equals(new String(end, StandardCharsets.US_ASCII))) {
            tmp.delete();
            out.write("fail".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        File dest = new File(folder, name);
        dest.delete();
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            out.write("fail".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write("ok".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private void download(DataInputStream in, DataOutputStream out) throws IOException {
        String uid = readName(in);
        String name = readName(in);
        int offset = in.readInt();
        File f = name == null || uid == null ? null : new File(folder, name);
        if (f == null || !f.isFile() || offset < 0 || offset > f.length()) {
            out.writeInt(0);
            out.flush();
            return;
        }
        out.writeInt((int) f.length());
        out.flush();
        byte[] data;
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            r.seek(offset);
            data = new byte[(int) (f.length() - offset)];
            r.readFully(data);
        }
        // the last bytes and the trailer go out in one write: the client finds "end" in the chunk
        // where its count passes the total
        int tail = Math.min(data.length, 4096);
        if (data.length > tail) {
            out.write(data, 0, data.length - tail);
            out.flush();
        }
        ByteArrayOutputStream last = new ByteArrayOutputStream(tail + 3);
        last.write(data, data.length - tail, tail);
        last.write("end".getBytes(StandardCharsets.US_ASCII));
        out.write(last.toByteArray());
        out.flush();
    }

    /** A length-prefixed name; null when it could name a path outside the folder. */
    private static String readName(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len <= 0 || len > MAX_NAME) {
            throw new IOException("bad name length " + len);
        }
        byte[] b = new byte[len];
        in.readFully(b);
        String name = new String(b, StandardCharsets.UTF_8);
        if (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }
}
