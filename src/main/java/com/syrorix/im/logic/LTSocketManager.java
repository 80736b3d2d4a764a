/*
 * Keeps one socket connection for the IM client and routes its traffic. Outgoing packets are
 * tracked by sequence id until they finish or a response arrives. Each response is turned into a
 * typed packet according to the request that caused it. Server notifications go to listeners
 * registered by name. The socketClient field is set only by onConnected and cleared by
 * onDisconnected, so send works only after a connect succeeds. connect() waits on mSocketLock,
 * with mConnectPending as its flag, until one of those two callbacks wakes it.
 */
package com.syrorix.im.logic;

import android.os.Looper;
import android.text.TextUtils;

import com.syrorix.im.content.LTHBType;
import com.syrorix.im.listener.LTIMClientListener;
import com.syrorix.im.listener.LTIMPacketListener;
import com.syrorix.im.listener.LTSocketClientListener;
import com.syrorix.im.listener.LTSocketDataListener;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketClient;
import com.syrorix.im.net.LTSocketClientAddress;
import com.syrorix.im.net.LTSocketPacket;
import com.syrorix.im.net.protocal.LTAddDiscussUserResponse;
import com.syrorix.im.net.protocal.LTCreateDiscussResponse;
import com.syrorix.im.net.protocal.LTLoginResponse;
import com.syrorix.im.net.protocal.LTMessageHistoryResponse;
import com.syrorix.im.net.protocal.LTMessageOfflineResponse;
import com.syrorix.im.net.protocal.LTMessageOutResponse;
import com.syrorix.im.net.protocal.LTMessageWithDrawResponse;
import com.syrorix.im.net.protocal.LTQuitDiscussResponse;
import com.syrorix.im.net.protocal.LTReportMsgTsResponse;
import com.syrorix.im.net.protocal.LTSyncAllDiscussResponse;
import com.syrorix.im.net.protocal.LTSyncDiscussResponse;
import com.syrorix.im.net.protocal.LTTimeSyncResponse;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTStringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * The manager registers itself on every client it creates, so connection, send and data events
 * from that client all come back to these callbacks.
 */
public class LTSocketManager implements LTSocketClientListener, LTSocketDataListener {
    private static final String TAG = "LTSocketManager";
    public static final String NOTIFICATION_TAG_DISCUSS = "discuss";
    public static final String NOTIFICATION_TAG_MESSAGE = "message";
    public static final String NOTIFICATION_TAG_MESSAGE_WITHDRAW = "withdraw";

    public static final String NOTIFICATION_EVENT_DISCUSS_CHANGE = "discuss_change";

    /**
     * Listeners are keyed by a notice's event attribute or by the body element name. Any
     * IOException they throw is caught and printed inside onNotification.
     */
    public interface LTIMNotificationListener {
        void onNotification(String type, String module, Element notification) throws IOException;
    }

    /**
     * Volatile makes the double-checked locking in getManager work, so a thread that sees a
     * non-null value also sees a fully built instance.
     */
    private static volatile LTSocketManager manager;
    /**
     * Packets in flight, keyed by seq. send() adds an entry. The entry is removed on failure,
     * cancel or timeout, on send success for heartbeats and non-request packets, or when a
     * matching response arrives.
     */
    private Map<String, LTSocketPacket> packetMap = new ConcurrentHashMap<>();
    /**
     * An optional listener for each packet, with the same keys and lifetime as packetMap.
     */
    private Map<String, LTIMPacketListener> packetDelegateMap = new ConcurrentHashMap<>();
    /**
     * Holds one listener per key, so adding under an existing key replaces the earlier listener.
     */
    private Map<String, LTIMNotificationListener> notificationDelegateMap = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, so every add, remove and iteration takes lock. Listeners are called while
     * lock is held.
     */
    private ArrayList<LTIMClientListener> clientListeners = new ArrayList<>();
    private final Object lock = new Object();
    private LTSocketClient socketClient;
    private final Object mSocketLock = new Object();
    /**
     * True from the moment connect() starts a client until onConnected or onDisconnected clears
     * it. It is read and written only under mSocketLock.
     */
    private boolean mConnectPending;

    private LTSocketManager() {

    }

    /**
     * Lazy singleton: the second null check inside the class lock keeps two racing threads from
     * each creating an instance.
     */
    public static LTSocketManager getManager() {
        if (manager == null) {
            synchronized (LTSocketManager.class) {
                if (manager == null)
                    manager = new LTSocketManager();
            }
        }
        return manager;
    }

    /**
     * Blocking connect that returns whether a connected client was installed once the attempt
     * ends.
     */
    boolean connect(String ip, int port) {
        //如果socket已经连接 则关闭socket
        if (socketClient != null) {
            synchronized (mSocketLock) {
                if (socketClient.isConnected()) {
                    // onDisconnected hands this type to client listeners, so they can tell a
                    // disconnect made for a reconnect apart from other disconnects.
                    socketClient.setDisconnectType(LTSocketClient.LTDisconnectType.CONNECTION_CONNECT_WITH_DISCONNECT);
                    socketClient.disconnect();
                    try {
                        // Woken by the notifyAll in onDisconnected once the old client has gone.
                        mSocketLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        synchronized (mSocketLock) {
            LTSocketClientAddress serverInfo = new LTSocketClientAddress(ip, port, 20 * 1000);
            LTSocketClient client = new LTSocketClient(serverInfo);
            client.setSocketConfigure(LTRef.getConfigure());
            client.registerSocketClientDelegate(this);
            client.registerSocketDataDelegate(this);
            // The flag is set under the lock before the client starts. A callback on another
            // thread must take mSocketLock to clear it, and it can do so only after wait()
            // releases the monitor, so the wake-up cannot be missed.
            mConnectPending = true;
            client.connect();
            LTLogUtil.i(TAG, "semaphore acquire:" + (Looper.myLooper() != Looper.getMainLooper()));
            LTLogUtil.i(TAG, "semaphore acquire");
            // 等待onConnected或onDisconnected唤醒
            boolean interrupted = false;
            // The loop checks the flag again after each wake, so a spurious wakeup does not end
            // the wait early.
            while (mConnectPending) {
                try {
                    mSocketLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            }
            // An interrupt does not cut the wait short; the interrupt status is set again
            // afterwards so callers can still see it.
            if (interrupted)
                Thread.currentThread().interrupt();
        }
        // If onDisconnected ran instead of onConnected, the field is null here and the result is
        // false.
        if (socketClient != null) {
            LTLogUtil.i(TAG, "start connect: %s:%d, result: %s", ip, port, String.valueOf(socketClient.isConnected()));
            return socketClient.isConnected();
        } else {
            LTLogUtil.i(TAG, "start connect: %s:%d, result: %s", ip, port, String.valueOf(false));
            return false;
        }
    }

    /**
     * Starts a client and returns at once. Unlike connect(), it neither closes an existing client
     * nor touches mConnectPending, so the outcome arrives only through the callbacks.
     */
    void connectAsync(String ip, int port) {
        LTSocketClientAddress serverInfo = new LTSocketClientAddress(ip, port, 20 * 1000);
        LTSocketClient client = new LTSocketClient(serverInfo);
        client.setSocketConfigure(LTRef.getConfigure());
        client.registerSocketClientDelegate(this);
        client.registerSocketDataDelegate(this);
        client.connect();
    }

    public void addIMNotificationListener(String notification, LTIMNotificationListener listener) {
        notificationDelegateMap.put(notification, listener);
    }

    public void removeIMNotificationListener(String notification) {
        notificationDelegateMap.remove(notification);
    }

    void addIMClientListener(LTIMClientListener listener) {
        synchronized (lock) {
            // A duplicate add is ignored, so each listener is told once per event.
            if (!clientListeners.contains(listener))
                clientListeners.add(listener);
        }
    }

    void removeIMClientListener(LTIMClientListener listener) {
        synchronized (lock) {
            clientListeners.remove(listener);
        }
    }

    public void send(LTSocketPacket packet) {
        send(packet, null);
    }

    /**
     * The packet is registered under its seq before sending, so the send callbacks and onResponse
     * can find it; reusing a seq overwrites the earlier entry. With no socket, both entries are
     * dropped and the delegate, if any, gets onSendPacketFailed.
     */
    public void send(LTSocketPacket packet, LTIMPacketListener delegate) {
        packetMap.put(packet.getSeq(), packet);
        if (delegate != null)
            packetDelegateMap.put(packet.getSeq(), delegate);

        if (socketClient != null)
            socketClient.sendPacket(packet);
        else if (delegate != null) {
            packetMap.remove(packet.getSeq());
            packetDelegateMap.remove(packet.getSeq());
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    delegate.onSendPacketFailed(packet);
                    return true;
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver<>());
        } else
            packetMap.remove(packet.getSeq());
    }

    @Override
    public void onConnected(LTSocketClient socketClient) {
        LTLogUtil.i(TAG, "onConnected");
        // The only place the field gets a client, which is what lets send() and
        // isSocketConnected() act on it.
        this.socketClient = socketClient;
        // Wakes a waiting connect() before the client listeners are told about the connection.
        synchronized (mSocketLock) {
            mConnectPending = false;
            mSocketLock.notifyAll();
            LTLogUtil.i(TAG, "onConnected semaphore release");
        }
        LTLogUtil.saveRunningLog(LTRef.getContext(), "onConnected");
        synchronized (lock) {
            for (LTIMClientListener listener : clientListeners) {
                listener.onClientConnected();
            }
        }
    }

    @Override
    public void onDisconnected(LTSocketClient socketClient) {
        LTLogUtil.i(TAG, "onDisconnected");
        LTLogUtil.saveRunningLog(LTRef.getContext(), "onDisconnected");
        // Unregisters from the old client so it sends no more events here.
        if (this.socketClient != null) {
            this.socketClient.removeSocketClientDelegate(this);
            this.socketClient.removeSocketDataDelegate(this);
        }

        this.socketClient = null;
        synchronized (mSocketLock) {
            mConnectPending = false;
            mSocketLock.notifyAll();
            LTLogUtil.i(TAG, "onDisconnected semaphore release");
        }
        this.socketClient = null;
        synchronized (lock) {
            for (LTIMClientListener listener : clientListeners) {
                // Reads the disconnect type from the callback's parameter, because the field was
                // cleared above. The type was set by connect(), closeSocket() or a kick notice.
                listener.onClientDisconnected(socketClient.getDisconnectType());
            }
        }
        // Reset so that a later disconnect does not report a stale type.
        socketClient.setDisconnectType(null);
    }

    /**
     * Does nothing when there is no client; otherwise the result is reported through
     * onDisconnected.
     */
    void closeSocket(LTSocketClient.LTDisconnectType disconnectType) {
        if (this.socketClient != null) {
            this.socketClient.setDisconnectType(disconnectType);
            this.socketClient.disconnect();
        }
    }

    boolean isSocketConnected() {
        return socketClient != null && socketClient.isConnected();
    }

    @Override
    public void onSendPacketBegin(LTSocketClient socketClient, LTSocketPacket packet) {
        LTLogUtil.i(TAG, "onSendPacketBegin, seq[%s], isHeartBeat[%s]", packet.getSeq(), packet.isHeartBeat());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendPacketBegin(packet);
    }

    @Override
    public void onSendPacketSuccess(LTSocketClient socketClient, LTSocketPacket packet) {
        LTLogUtil.i(TAG, "onSendPacketSuccess, seq[%s]", packet.getSeq());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendPacketSuccess(packet);

        // A non-heartbeat request stays registered after it is sent, because onResponse still
        // needs it; heartbeats and other packet types are finished once written.
        if (packet.isHeartBeat() || packet.getPacketType() != LTSocketPacket.PacketType.REQUEST) {
            packetMap.remove(packet.getSeq());
            packetDelegateMap.remove(packet.getSeq());
        }
    }

    @Override
    public void onSendPacketFailed(LTSocketClient socketClient, LTSocketPacket packet) {
        LTLogUtil.i(TAG, "onSendPacketFailed, seq[%s]", packet.getSeq());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendPacketFailed(packet);

        // Failure is a final outcome, so both maps are cleared and no response will be matched to
        // this seq.
        packetMap.remove(packet.getSeq());
        packetDelegateMap.remove(packet.getSeq());
    }

    @Override
    public void onSendPacketCancel(LTSocketClient socketClient, LTSocketPacket packet) {
        LTLogUtil.i(TAG, "onSendPacketCancel, seq[%s]", packet.getSeq());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendPacketCancel(packet);

        packetMap.remove(packet.getSeq());
        packetDelegateMap.remove(packet.getSeq());
    }

    @Override
    public void onSendPacketTimeout(LTSocketClient socketClient, LTSocketPacket packet) {
        LTLogUtil.i(TAG, "onSendPacketTimeout, seq[%s]", packet.getSeq());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendPacketTimeout(packet);

        packetMap.remove(packet.getSeq());
        packetDelegateMap.remove(packet.getSeq());
    }

    /**
     * No cleanup here, because the send has not finished yet.
     */
    @Override
    public void onSendingPacketInProgress(LTSocketClient socketClient, LTSocketPacket packet, float progress, int total) {
        LTLogUtil.i(TAG, "onSendingPacketInProgress, seq[%s]", packet.getSeq());

        LTIMPacketListener delegate = packetDelegateMap.get(packet.getSeq());
        if (delegate != null)
            delegate.onSendingPacketInProgress(packet, progress, total);
    }

    /**
     * Matches a response to its pending packet through the seq attribute. A response with no seq,
     * or with a seq no longer in packetMap, is dropped silently.
     */
    @Override
    public void onResponse(LTSocketClient socketClient, Element response) {
        String seq = response.attributeValue("seq");
        if (LTStringUtils.isEmpty(seq))
            return;

        LTSocketPacket packet = packetMap.get(seq);
        if (packet == null)
            return;

        // Only a request carries a request type to choose a parser, so any other packet type is
        // just unregistered.
        if (!(packet instanceof LTRequestPacket)) {
            this.packetMap.remove(packet.getSeq());
            this.packetDelegateMap.remove(packet.getSeq());
            return;
        }

        final LTRequestPacket reqPacket = (LTRequestPacket) packet;

        final LTResponsePacket resPacket;
        // The request type chooses the response class; for example, type 9 builds an
        // LTMessageOutResponse. Any other code, such as 8, 12 or 14, gives null, and the entry is
        // dropped without telling the delegate.
        switch (reqPacket.getRequestType()) {
            case 1:
                resPacket = new LTLoginResponse(response);
                break;
            case 2:
                resPacket = new LTTimeSyncResponse(response);
                break;
            case 3:
                resPacket = new LTSyncAllDiscussResponse(response);
                break;
            case 4:
                resPacket = new LTSyncDiscussResponse(response);
                break;
            case 5:
                resPacket = new LTCreateDiscussResponse(response);
                break;
            case 6:
                resPacket = new LTAddDiscussUserResponse(response);
                break;
            case 7:
                resPacket = new LTQuitDiscussResponse(response);
                break;
            case 9:
                resPacket = new LTMessageOutResponse(response);
                break;
            case 10:
                resPacket = new LTMessageOfflineResponse(response);
                break;
            case 11:
                resPacket = new LTMessageHistoryResponse(response);
                break;
            case 13:
                resPacket = new LTReportMsgTsResponse(response);
                break;
            case 15:
                resPacket = new LTMessageWithDrawResponse(response);
                break;
            default:
                resPacket = null;
                break;
        }

        if (resPacket == null) {
            this.packetMap.remove(packet.getSeq());
            this.packetDelegateMap.remove(packet.getSeq());
            return;
        }
        // Removed before dispatch, so a second response with the same seq finds nothing and is
        // ignored.
        this.packetMap.remove(seq);

        final LTIMPacketListener delegate = this.packetDelegateMap.remove(seq);
        if (delegate != null) {
            // The delegate is called on the Android main thread, whichever thread delivered the
            // response.
            Observable.just(delegate).observeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver<LTIMPacketListener>() {
                @Override
                public void onNext(LTIMPacketListener listener) {
                    super.onNext(listener);
                    // onResponseError is called only when both isError and isErrorReturn are true;
                    // an error with isErrorReturn false still goes to onResponse.
                    if (resPacket.isError() && resPacket.isErrorReturn())
                        listener.onResponseError(reqPacket, resPacket.getErrorCode(), resPacket.getErrorMsg());
                    else
                        listener.onResponse(reqPacket, resPacket);
                }
            });
        }
    }

    @Override
    public void onHeartBeat(LTHBType type) {
        LTLogUtil.i(TAG, "onHeartBeat: " + type.toString());
        LTLogUtil.saveRunningLog(LTRef.getContext(), "onHeartBeat: " + type.toString());
    }

    @Override
    public void onNotification(LTSocketClient socketClient, Element notification) {
        String module = notification.attributeValue("module");
        // A notification with no child element makes get(0) throw IndexOutOfBoundsException.
        Element body = (Element) notification.elements().get(0);
        String type = body.getName();
        if (TextUtils.equals(type, "notice")) {
            String notice_type = body.attributeValue("event");
            LTIMNotificationListener listener = notificationDelegateMap.get(notice_type);
            if (listener != null) {
                try {
                    listener.onNotification(type, module, body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(type, "kick") && this.socketClient != null) {
            this.socketClient.setDisconnectType(LTSocketClient.LTDisconnectType.CONNECTION_KICK);
            this.socketClient.disconnect();
        } else {
            LTIMNotificationListener listener = notificationDelegateMap.get(type);
            if (listener != null) {
                try {
                    listener.onNotification(type, module, body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
