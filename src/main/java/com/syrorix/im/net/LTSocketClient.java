/*
 * Runs one IM connection over a plain or TLS socket on its own thread, which connects, writes the
 * session header and then blocks in a streaming XML parse. That parse feeds responses and
 * notifications back through the delegate methods. Writes go through a single-thread executor and
 * request timeouts through a shared scheduler, while connect and disconnect callbacks are posted
 * to the main thread. waitingPackets is shared by the writer, the reader, the timeout task and
 * finish; each removes entries, so a tracked request gets at most one timeout report.
 * setSocketConfigure must be called before connect, because runSocket reads the configuration
 * first.
 */
package com.syrorix.im.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.syrorix.im.content.LTElementHandler;
import com.syrorix.im.content.LTHBType;
import com.syrorix.im.listener.LTSocketClientListener;
import com.syrorix.im.listener.LTSocketDataListener;
import com.syrorix.im.logic.LTIMConfigure;
import com.syrorix.im.util.LTIOUtil;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTNumberUtils;
import com.zhouyou.http.EasyHttp;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * IM socket 连接。
 * <p>
 * 连接后先写入 XML_ROOT_BEGIN（&lt;?xml ...?&gt;&lt;session&gt;），之后每个包的 getData()
 * 原样写出（一个完整的 XML 元素，没有长度前缀也没有分隔符）。服务器方向同样是一个不关闭的
 * &lt;session&gt; 文档，由 SAXReader 边读边交给配置的 LTElementHandler，
 * 它再回调本类的 LTElementDelegate 方法。
 * <p>
 * connect() 立即返回，连接、读取都在单独的线程里进行，onConnected / onDisconnected 在
 * 主线程回调。每个客户端只连接一次，断开后由 LTSocketManager 新建客户端重连。
 */
public class LTSocketClient implements LTElementHandler.LTElementDelegate {
    private static final String TAG = "LTSocketClient";

    /**
     * 断开原因。LTSocketManager 在主动断开前设置，其余由读线程按异常设置
     */
    public enum LTDisconnectType {
        CONNECTION_CONNECT_WITH_DISCONNECT, //重新连接前断开旧连接
        CONNECTION_CONNECTED_FAILED,        //连接失败
        CONNECTION_KICK,                    //被踢下线
        CONNECTION_ABORT,                   //服务器关闭了连接
        CONNECTION_READ_ERROR,              //读写出错
        CONNECTION_CONNECTED_TIMEOUT,       //连接超时
        CONNECTION_OTHER,                   //其他原因（如服务器数据不是合法的 XML）
        CONNECTION_SELF_QUIT                //主动退出
    }

    /**
     * 所有客户端共用的请求超时计时线程
     */
    private static final ScheduledExecutorService TIMEOUT_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "LTSocketClient timeout");
                    // A daemon thread, so pending timeouts do not keep the JVM alive; the
                    // scheduler is static and shared by every client.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Built once per process by getSSLSocketFactory, so the configuration of the first TLS
     * connection decides it for all later ones.
     */
    private static SSLSocketFactory sslSocketFactory;

    private final LTSocketClientAddress address;
    private LTIMConfigure configure;
    private final List<LTSocketClientListener> clientDelegates = new CopyOnWriteArrayList<>();
    private final List<LTSocketDataListener> dataDelegates = new CopyOnWriteArrayList<>();
    /**
     * 已发出、等待响应的请求，按 seq
     */
    private final Map<String, LTSocketPacket> waitingPackets = new ConcurrentHashMap<>();
    /**
     * A single thread keeps packets written in the order they were submitted; finish shuts it
     * down, after which sendPacket is rejected.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    /**
     * volatile because these fields are written on the connection thread and read from the send
     * thread and by callers of disconnect or isConnected.
     */
    private volatile Socket socket;
    private volatile OutputStream outputStream;
    private volatile boolean connected;
    private volatile boolean closing;
    /**
     * Set at most once, by finish and only while still null, so a value set before disconnect
     * takes precedence.
     */
    private volatile LTDisconnectType disconnectType;
    /**
     * Only feeds the log line written by finish.
     */
    private volatile long lastReceiveTime;

    public LTSocketClient(LTSocketClientAddress address) {
        this.address = address;
    }

    public void setSocketConfigure(LTIMConfigure configure) {
        this.configure = configure;
    }

    public void registerSocketClientDelegate(LTSocketClientListener delegate) {
        // The copy-on-write lists let delegates be added or removed while another thread iterates
        // them; the contains check blocks duplicates.
        if (!clientDelegates.contains(delegate))
            clientDelegates.add(delegate);
    }

    public void removeSocketClientDelegate(LTSocketClientListener delegate) {
        clientDelegates.remove(delegate);
    }

    public void registerSocketDataDelegate(LTSocketDataListener delegate) {
        if (!dataDelegates.contains(delegate))
            dataDelegates.add(delegate);
    }

    public void removeSocketDataDelegate(LTSocketDataListener delegate) {
        dataDelegates.remove(delegate);
    }

    public LTDisconnectType getDisconnectType() {
        return disconnectType;
    }

    public void setDisconnectType(LTDisconnectType disconnectType) {
        this.disconnectType = disconnectType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 在新线程里连接并读取，结果通过 onConnected / onDisconnected 通知
     */
    public void connect() {
        // Each call starts a new named thread running runSocket, and that thread ends after
        // finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSocket();
            }
        }, "LTSocketClient " + address).start();
    }

    /**
     * 关闭 socket；读线程随之结束并回调 onDisconnected。断开原因应在调用前设置
     */
    public void disconnect() {
        // closing is set before the socket is closed, so a connection still in progress aborts at
        // its closing check and finish reports SELF_QUIT when no type was set.
        closing = true;
        LTIOUtil.close(socket);
    }

    /**
     * 在发送线程里写出数据包。请求包写出后等待同 seq 的响应，超时时间为 getTimeOutSeconds() 秒
     */
    public void sendPacket(final LTSocketPacket packet) {
        try {
            // The write runs on the send thread, so the callbacks from writePacket arrive there
            // rather than on the caller's thread.
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    writePacket(packet);
                }
            });
        } catch (RejectedExecutionException e) {
            // 连接已结束
            for (LTSocketDataListener delegate : dataDelegates) {
                // This failure path runs on the calling thread instead.
                delegate.onSendPacketFailed(this, packet);
            }
        }
    }

    private void runSocket() {
        String charsetName = configure.getCharsetName();
        String host = address.getRemoteIP();
        int port = LTNumberUtils.convertToint(address.getRemotePort(), 0);
        // A positive address timeout is used directly as milliseconds; otherwise the configured
        // value is multiplied by 1000, so 15 becomes 15000 ms.
        int timeout = address.getTimeout() > 0 ? address.getTimeout() : (int) (configure.getConnectionTimeout() * 1000);
        try {
            Socket plain = new Socket();
            // Assigned before connecting so that disconnect can close it and interrupt a connect
            // that is still waiting.
            socket = plain;
            plain.connect(new InetSocketAddress(host, port), timeout);
            if (configure.isEnableIMSSL()) {
                // The TLS socket wraps the connected plain socket with autoClose set to true, so
                // closing it also closes the plain socket.
                SSLSocket sslSocket = (SSLSocket) getSSLSocketFactory(configure).createSocket(plain, host, port, true);
                socket = sslSocket;
                // 握手时校验证书是否属于 host（API 24 以下握手后用默认的 HostnameVerifier 校验）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    SSLParameters sslParameters = sslSocket.getSSLParameters();
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslSocket.setSSLParameters(sslParameters);
                }
                // Handshaking explicitly here makes certificate failures show up as a connect
                // failure rather than on the first write.
                sslSocket.startHandshake();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        && !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("hostname mismatch: " + host);
                }
            }
            // disconnect may have run during the connect or handshake; throwing here routes the
            // connection through finish, which then reports SELF_QUIT.
            if (closing) {
                throw new IOException("disconnect while connecting");
            }
            outputStream = socket.getOutputStream();
            // The header is formatted with the charset name and encoded in that same charset, so
            // the declaration matches the bytes that follow.
            outputStream.write(String.format(LTElementHandler.XML_ROOT_BEGIN, charsetName).getBytes(charsetName));
            outputStream.flush();
        } catch (SocketTimeoutException e) {
            LTLogUtil.e(TAG, "connect timeout " + address, e);
            // This catch must stay ahead of the general one, because SocketTimeoutException is
            // itself an Exception.
            finish(LTDisconnectType.CONNECTION_CONNECTED_TIMEOUT);
            return;
        } catch (Exception e) {
            LTLogUtil.e(TAG, "connect failed " + address, e);
            finish(LTDisconnectType.CONNECTION_CONNECTED_FAILED);
            return;
        }

        LTLogUtil.i(TAG, "connected %s", address.toString());
        // Set before the main-thread callback is posted, so writes can go through even before
        // onConnected reaches listeners.
        connected = true;
        lastReceiveTime = System.currentTimeMillis();
        onMainThread(true);

        LTDisconnectType type;
        EofInputStream in = null;
        try {
            in = new EofInputStream(socket.getInputStream());
            LTElementHandler handler = configure.getLtElementHandler();
            // The handler comes from the configuration object, so setting its delegate here
            // redirects it from any earlier client that used the same configuration.
            handler.setElementDelegate(this);
            SAXReader reader = new SAXReader();
            reader.setDefaultHandler(handler);
            // Blocks for the whole session; parsed elements reach this class only through the
            // handler's delegate calls.
            reader.read(in);
            // 服务器关闭了 </session>
            type = LTDisconnectType.CONNECTION_ABORT;
        } catch (DocumentException e) {
            // Classification: the server closing the stream without </session> sets eof and gives
            // ABORT, a nested IOException such as a reset connection gives READ_ERROR, and
            // malformed XML gives OTHER.
            if (in != null && in.eof) {
                type = LTDisconnectType.CONNECTION_ABORT;
            } else if (e.getNestedException() instanceof IOException) {
                type = LTDisconnectType.CONNECTION_READ_ERROR;
            } else {
                type = LTDisconnectType.CONNECTION_OTHER;
            }
            LTLogUtil.e(TAG, "read end " + address, e);
        } catch (Exception e) {
            type = LTDisconnectType.CONNECTION_READ_ERROR;
            LTLogUtil.e(TAG, "read end " + address, e);
        }
        finish(type);
    }

    /**
     * 连接结束：保留调用方设置的断开原因，让等待响应的请求超时，然后通知 onDisconnected
     */
    private void finish(LTDisconnectType type) {
        // Cleared first so that writes queued after this point fail fast in writePacket.
        connected = false;
        if (disconnectType == null) {
            // Example: if the manager set KICK before calling disconnect, KICK stays; disconnect
            // with nothing set gives SELF_QUIT; otherwise the type from the connect or read
            // failure is kept.
            disconnectType = closing ? LTDisconnectType.CONNECTION_SELF_QUIT : type;
        }
        LTIOUtil.close(socket);
        // shutdown still runs tasks that are already queued, and with connected now false each of
        // them reports onSendPacketFailed.
        sendExecutor.shutdown();
        LTLogUtil.i(TAG, "disconnected %s: %s, last data %d ms ago", address.toString(), String.valueOf(disconnectType),
                System.currentTimeMillis() - lastReceiveTime);

        for (String seq : waitingPackets.keySet()) {
            // remove returns null when a response or the timeout task took the entry first, so no
            // packet is reported twice.
            LTSocketPacket packet = waitingPackets.remove(seq);
            if (packet != null) {
                for (LTSocketDataListener delegate : dataDelegates) {
                    delegate.onSendPacketTimeout(this, packet);
                }
            }
        }
        // Posted after the waiting requests have been reported as timed out on this thread.
        onMainThread(false);
    }

    /**
     * 连接与断开在主线程回调（监听者会更新界面；LTSocketManager.connect 在登录线程里等待这两个回调）
     */
    private void onMainThread(final boolean connectedNow) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LTSocketClientListener delegate : clientDelegates) {
                    if (connectedNow) {
                        delegate.onConnected(LTSocketClient.this);
                    } else {
                        delegate.onDisconnected(LTSocketClient.this);
                    }
                }
            }
        });
    }

    private void writePacket(final LTSocketPacket packet) {
        // Every packet gets onSendPacketBegin on the send thread, including packets that fail
        // right afterwards.
        for (LTSocketDataListener delegate : dataDelegates) {
            delegate.onSendPacketBegin(this, packet);
        }
        byte[] data = packet.getData();
        OutputStream os = outputStream;
        // A packet that arrives after finish, before the connection is up, or with no data fails
        // without touching the stream.
        if (!connected || os == null || data == null) {
            for (LTSocketDataListener delegate : dataDelegates) {
                delegate.onSendPacketFailed(this, packet);
            }
            return;
        }

        // 先登记再写出，避免响应比登记先到
        final String seq = packet.getSeq();
        // Only non-heartbeat requests that have a seq and timeouts enabled are tracked; other
        // packets are written and reported as successful without waiting.
        boolean waitResponse = packet.getPacketType() == LTSocketPacket.PacketType.REQUEST && !packet.isHeartBeat()
                && seq != null && ((LTRequestPacket) packet).isTimeoutEnable();
        if (waitResponse) {
            waitingPackets.put(seq, packet);
        }
        try {
            int segment = configure.getSendSegmentLength();
            // Example with 2500 bytes and a segment length of 1024: writes of 1024, 1024 and 452
            // bytes, reporting 40.96, 81.92 and 100 percent.
            if (configure.isSendSegmentEnabled() && segment > 0) {
                int sent = 0;
                while (sent < data.length) {
                    int len = Math.min(segment, data.length - sent);
                    os.write(data, sent, len);
                    sent += len;
                    for (LTSocketDataListener delegate : dataDelegates) {
                        delegate.onSendingPacketInProgress(this, packet, sent * 100f / data.length, sent);
                    }
                }
            } else {
                os.write(data);
            }
            // Flushed once after all segments, so the progress callbacks track writes into the
            // stream, not delivery.
            os.flush();
        } catch (IOException e) {
            LTLogUtil.e(TAG, "send failed, seq " + seq, e);
            if (waitResponse) {
                // Removed so that the request is not also reported as a timeout later.
                waitingPackets.remove(seq);
            }
            for (LTSocketDataListener delegate : dataDelegates) {
                delegate.onSendPacketFailed(this, packet);
            }
            // 写失败说明连接已坏，关闭后读线程结束并通知断开
            LTIOUtil.close(socket);
            return;
        }

        if (waitResponse) {
            // The timeout clock starts only after the write and flush finish, so time spent
            // writing a large packet does not count towards it.
            long seconds = ((LTRequestPacket) packet).getTimeOutSeconds();
            TIMEOUT_EXECUTOR.schedule(new Runnable() {
                @Override
                public void run() {
                    // Non-null only if neither a response nor finish has removed the entry, so the
                    // timeout fires at most once per request.
                    if (waitingPackets.remove(seq) != null) {
                        for (LTSocketDataListener delegate : dataDelegates) {
                            delegate.onSendPacketTimeout(LTSocketClient.this, packet);
                        }
                    }
                }
            }, seconds, TimeUnit.SECONDS);
        }
        // Success means the packet was written and flushed, not answered; the response or the
        // timeout comes later.
        for (LTSocketDataListener delegate : dataDelegates) {
            delegate.onSendPacketSuccess(this, packet);
        }
    }

    @Override
    public void onHeartBeat(LTHBType type) {
        for (LTSocketDataListener delegate : dataDelegates) {
            delegate.onHeartBeat(type);
        }
    }

    @Override
    public void onResponse(Element element) {
        // Any response carrying a seq clears its waiting entry, an unknown seq changes nothing,
        // and delegates still receive every response.
        String seq = element.attributeValue("seq");
        if (seq != null) {
            waitingPackets.remove(seq);
        }
        for (LTSocketDataListener delegate : dataDelegates) {
            delegate.onResponse(this, element);
        }
    }

    @Override
    public void onNotification(Element element) {
        for (LTSocketDataListener delegate : dataDelegates) {
            delegate.onNotification(this, element);
        }
    }

    @Override
    public void onLastReceiveData() {
        // Refreshed through the element handler when data arrives; read only in the log line
        // written by finish.
        lastReceiveTime = System.currentTimeMillis();
    }

    /**
     * TLS：信任配置里的证书（LTIMConfigure 的 web 证书，即 CA）；没有可读的证书时用系统信任库。
     * 证书流用 mark/reset 读取，读后复位，建好的工厂缓存起来给之后的连接使用
     */
    private static synchronized SSLSocketFactory getSSLSocketFactory(LTIMConfigure configure) throws Exception {
        // Cached across connections, so after the first build the configure argument is ignored.
        if (sslSocketFactory != null) {
            return sslSocketFactory;
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loads an empty keystore that only the configured certificates will fill.
        keyStore.load(null, null);
        int count = 0;
        InputStream[] certificates = configure.getCertificates();
        if (certificates != null) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (InputStream certificate : certificates) {
                // Streams without mark support are skipped, because reading them would leave
                // nothing for a later reader.
                if (certificate == null || !certificate.markSupported()) {
                    continue;
                }
                try {
                    // Marking with Integer.MAX_VALUE keeps the whole stream re-readable, and reset
                    // then puts it back at the start for other users.
                    certificate.mark(Integer.MAX_VALUE);
                    for (Certificate cert : certificateFactory.generateCertificates(certificate)) {
                        // Aliases run ca0, ca1 and onward across all streams; count stays 0 only
                        // when no certificate was read at all.
                        keyStore.setCertificateEntry("ca" + count++, cert);
                    }
                    certificate.reset();
                } catch (Exception e) {
                    // A stream that fails to parse is logged and skipped without a reset, while
                    // certificates already read from other streams still count.
                    LTLogUtil.e(TAG, "read certificate failed", e);
                }
            }
        }
        if (count == 0 && EasyHttp.getInstance().getSslSocketFactory() != null) {
            // 证书流已被 EasyHttp.setCertificates 读完（不支持 mark/reset 的流）：用它按同样证书建好的工厂
            sslSocketFactory = EasyHttp.getInstance().getSslSocketFactory();
            return sslSocketFactory;
        }
        if (count == 0) {
            // With no configured certificates and no EasyHttp factory, the system default factory
            // and trust store are used.
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            return sslSocketFactory;
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust comes only from the configured certificates; the system CAs are not added to this
        // store.
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so no client certificate is offered.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        sslSocketFactory = sslContext.getSocketFactory();
        return sslSocketFactory;
    }

    /**
     * 记录是否读到了流的末尾，用来区分服务器关闭连接与数据错误
     */
    private static class EofInputStream extends FilterInputStream {
        volatile boolean eof;

        EofInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // Either read variant returning -1 sets eof.
            if (b == -1) eof = true;
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n == -1) eof = true;
            return n;
        }
    }
}
