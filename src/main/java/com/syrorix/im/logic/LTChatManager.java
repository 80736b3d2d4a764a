package com.syrorix.im.logic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.syrorix.im.callbacks.LTForegroundCallbacks;
import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMTransferState;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.entity.LTMAttachment;
import com.syrorix.im.entity.LTMAttachment_;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.entity.LTMessage_;
import com.syrorix.im.entity.LTWithDraw;
import com.syrorix.im.exception.LTMessageQueryException;
import com.syrorix.im.executor.LTThreadExecutor;
import com.syrorix.im.listener.LTIMPacketListener;
import com.syrorix.im.luban.Luban;
import com.syrorix.im.net.LTFileSocketClient;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketClientAddress;
import com.syrorix.im.net.LTSocketPacket;
import com.syrorix.im.net.notification.LTMessageNotification;
import com.syrorix.im.net.notification.LTMessageWithDrawNotification;
import com.syrorix.im.net.protocal.LTMessageHistoryRequest;
import com.syrorix.im.net.protocal.LTMessageHistoryResponse;
import com.syrorix.im.net.protocal.LTMessageOfflineRequest;
import com.syrorix.im.net.protocal.LTMessageOfflineResponse;
import com.syrorix.im.net.protocal.LTMessageOutRequest;
import com.syrorix.im.net.protocal.LTMessageOutResponse;
import com.syrorix.im.net.protocal.LTMessageWithDrawRequest;
import com.syrorix.im.net.protocal.LTMessageWithDrawResponse;
import com.syrorix.im.net.protocal.LTReportMsgTsRequest;
import com.syrorix.im.net.protocal.LTReportOnlineRequest;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTFileUtil;
import com.syrorix.im.util.LTIOUtil;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTUtil;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.apache.commons.lang.StringUtils;

/**
 * Message manager
 */
public class LTChatManager implements LTForegroundCallbacks.LTAppStatusListener,
        LTHeartBeatManager.LTHeartBeatListener, LTSocketManager.LTIMNotificationListener {
    private static final String TAG = "LTChatManager";
    /**
     * Name of the SharedPreferences file used for every timestamp and withdraw key below. Each key
     * is stored with the current uid appended, so several accounts on one device keep separate
     * values.
     */
    private static final String SP_MSG = "sp_msg";
    private static final String SP_KEY_FIRST_TS = "sp_key_first_ts_";//first ts need to sync
    private static final String SP_KEY_LASTER_TS = "sp_key_laster_ts_";//laster ts from local
    private static final String SP_KEY_MSG_TS = "sp_key_msg_ts_";//laster synced timestamp
    /**
     * Prefix of the key holding the id of the most recent withdraw seen. It is written by
     * updateWithDraw and read back by getLocalWithDrawId.
     */
    private static final String SP_KEY_WITHDRAW_ID = "sp_key_withdraw_id_";
    /**
     * Page size for local queries when no count is given. It is also the cap on how many messages
     * a single history request asks the server for, both when filling gaps and when loading
     * offline items.
     */
    private static final int DEFAULT_MSG_COUNT = 20;
    /**
     * Optional gate consulted before a received or fetched message is written to the database.
     * When it is null, every message that is not a duplicate is saved. It is read without holding
     * lock.
     */
    private LTMessageSaveInterceptor saveInterceptor;
    private LTMessageExtPushInterceptor extPushInterceptor;

    /**
     * Static monitor serialising the read-modify-write steps on the timestamp preferences. It has
     * to be static because the static generateTs shares those keys with the instance helpers
     * readMessageTs, updateFirstTs, readFirstTs and updateMessageTs.
     */
    private static final Object tsLock = new Object();

    /**
     * Volatile so that the double-checked locking in getManager never hands out a reference to a
     * half-built instance.
     */
    private static volatile LTChatManager manager;

    /**
     * Running file transfers, keyed by the message id cast to int, so that cancelFileJob can reach
     * them. Entries are added just before execute and removed by the terminal callbacks: connect
     * failure, success, failure and cancel. Access is guarded by the map's own monitor, not by
     * lock.
     */
    private SparseArray<LTFileSocketClient> clients = new SparseArray<>();

    /**
     * Message listeners, guarded by lock. They are iterated on the main thread while lock is held,
     * so a callback must not add or remove listeners, or the for-each over the ArrayList would
     * throw ConcurrentModificationException.
     */
    private List<LTMessageListener> listeners = new ArrayList<>();

    /**
     * Receive interceptors, guarded by lock. They are called for every incoming notification
     * message and every message in an offline or sync batch, before the duplicate check and before
     * the save interceptor runs.
     */
    private List<LTMessageReceiveInterceptor> interceptors = new ArrayList<>();
    /**
     * All registration happens once, in this private constructor. The manager subscribes to the
     * message and withdraw socket events, to heartbeats, and to foreground changes. Foreground
     * changes are joined only if the callbacks holder already exists when the singleton is first
     * built; otherwise onBecameForeground is never called.
     */
    private LTChatManager() {
        LTSocketManager.getManager().addIMNotificationListener("message", this);
        LTSocketManager.getManager().addIMNotificationListener("withdraw", this);
        LTHeartBeatManager.get().addHeartBeatListener(this);
        if (LTForegroundCallbacks.get() != null) {
            LTForegroundCallbacks.get().addListener(this);
        }
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object. The
     * constructor's listener registration therefore runs exactly once per process.
     */
    public static LTChatManager getManager() {
        if (manager == null) {
            synchronized (LTChatManager.class) {
                if (manager == null) {
                    manager = new LTChatManager();
                }
            }
        }
        return manager;
    }

    /**
     * Guards listeners, interceptors and attachmentListeners. Each notify method holds it while
     * looping over the callbacks, so registration from another thread waits until the current
     * round of callbacks has finished.
     */
    private final Object lock = new Object();

    /**
     * Adding the same listener twice has no effect, because of the contains check, so each
     * listener is called once per event.
     */
    public void addMessageListener(LTMessageListener listener) {
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeMessageListener(LTMessageListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Replaces any previous save interceptor. Passing null turns filtering off, after which every
     * non-duplicate message is stored.
     */
    public void setSaveMessageInterceptor(LTMessageSaveInterceptor interceptor) {
        this.saveInterceptor = interceptor;
    }

    /**
     * 设置自定义的PUSH功能回调
     * @param pushInterceptor 推送拦截器
     */
    public void setExtPushInterceptor(LTMessageExtPushInterceptor pushInterceptor) {
        this.extPushInterceptor = pushInterceptor;
    }

    public LTMessageExtPushInterceptor getExtPushInterceptor() {
        return extPushInterceptor;
    }

    public void addMessageReceiveInterceptor(LTMessageReceiveInterceptor interceptor) {
        synchronized (lock) {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
            }
        }
    }

    public void removeMessageReceiveInterceptor(LTMessageReceiveInterceptor interceptor) {
        synchronized (lock) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * Delivers the single-message event on the main thread. Observable.just captures the message
     * immediately, and observeOn moves the loop over listeners to the main thread, where it runs
     * under lock.
     */
    private void notifyNewMessage(LTMessage message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        synchronized (lock) {
                            for (LTMessageListener listener : listeners) {
                                listener.onNewMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * The chat type, peer id and peer name passed to listeners come from the first message only,
     * so every message in the batch is treated as belonging to one conversation. The list must not
     * be empty; saveMessages, the only caller, checks this before calling.
     */
    private void notifyNewMessages(LTNewMsgType type, List<LTMessage> messages) {
        Observable.just(messages)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<List<LTMessage>>() {
                    @Override
                    public void onNext(List<LTMessage> messages) {
                        super.onNext(messages);
                        synchronized (lock) {
                            LTMessage message = messages.get(0);
                            for (LTMessageListener listener : listeners) {
                                listener.onNewMessages(type, message.getChatType(), message.getChatWithId(), message.getChatWithName(), messages);
                            }
                        }
                    }
                });
    }

    /**
     * Announces a deletion on the main thread. The message captured from the method argument is
     * passed on; it is the same object that the stream emits.
     */
    private void notifyMessageDelete(LTMessage message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage o) {
                        super.onNext(o);
                        synchronized (lock) {
                            for (LTMessageListener listener : listeners) {
                                listener.onMessageDelete(message);
                            }
                        }
                    }
                });
    }

    /**
     * Main-thread announcement that a message has been turned into a withdraw notice by
     * onMessageWithDraw.
     */
    private void notifyMessageWithDraw(LTMessage message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        synchronized (lock) {
                            for (LTMessageListener listener : listeners) {
                                listener.onMessageWithDraw(message);
                            }
                        }
                    }
                });
    }

    /**
     * Main-thread announcement of a changed send state or attachment state. It is used by the
     * upload callbacks, saveDbForMessageUpdate, updateMessageState and checkMessageAttachments.
     */
    private void notifyMessageStateChange(LTMessage message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage obj) {
                        super.onNext(obj);
                        synchronized (lock) {
                            for (LTMessageListener listener : listeners) {
                                listener.onMessageSateChange(message);
                            }
                        }
                    }
                });
    }

    /**
     * Listeners for transfer progress and state, guarded by lock. They are called on the main
     * thread from notifyAttachmentStatusChanged.
     */
    private List<LTMAttachmentListener> attachmentListeners = new ArrayList<>();

    public void addLTAttachmentListener(LTMAttachmentListener listener) {
        synchronized (lock) {
            if (attachmentListeners.contains(listener)) {
                return;
            }
            attachmentListeners.add(listener);
        }
    }

    public void removeLTAttachmentListener(LTMAttachmentListener listener) {
        synchronized (lock) {
            attachmentListeners.remove(listener);
        }
    }

    /**
     * Drops every attachment listener at once, for example when all attachment views are gone.
     */
    public void removeAllLTAttachmentListener() {
        synchronized (lock) {
            attachmentListeners.clear();
        }
    }

    /**
     * Cancels the running upload or download for this message, if there is one; otherwise nothing
     * happens. The client is looked up under the clients monitor, and cancel is called outside it.
     * The resulting onCancel callback then marks the attachment CANCEL and removes the entry.
     */
    public void cancelFileJob(LTMessage message) {
        LTFileSocketClient client;
        synchronized (clients) {
            client = clients.get((int) message.getId());
        }
        if (client != null) {
            client.cancel();
        }
    }

    /**
     * Downloads the message's attachment on LTThreadExecutor. The callable returns false when the
     * message has no attachment, or when a file of the expected size is already saved; it returns
     * true once a transfer has been started. Progress and results reach listeners through
     * LTAttachmentCallBack.
     */
    public void downloadAttachment(LTMessage message) {
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        LTMAttachment entity = message.getAttachment().getTarget();
                        if (entity == null) {
                            return false;
                        }

                        //文件已存在就不用下载，直接显示文件
                        File file = new File(entity.getSavePath());
                        // A file counts as already present only when its length equals the
                        // recorded size. A partial or different-size file is downloaded again to
                        // the same save path.
                        if (file.exists() && file.length() == entity.getSize()) {
                            entity.setTransSize(entity.getSize());
                            entity.setPercent(100);
                            entity.setTransferState(LTMTransferState.SUCCESS);
                            // The attachment is persisted as SUCCESS before listeners are told, so
                            // a listener that reloads it from the database sees the final state.
                            LTRef.getBoxStore().boxFor(LTMAttachment.class).put(entity);
                            notifyAttachmentStatusChanged(message);
                            return false;
                        }

                        LTFileSocketClient.LTFileEntity e = new LTFileSocketClient.LTFileEntity();
                        e.setGuid(entity.getGuid());
                        e.setPath(entity.getSavePath());
                        e.setUid(LTUtil.convertToIMId(LTRef.getUid()));
                        // The remote name is built as the sender's converted id, the guid and the
                        // format, joined with dots; for example X, G and jpg give X.G.jpg. It
                        // matches the name sendAttachmentMsg builds on the uploading side from
                        // that sender's own uid.
                        e.setName(LTUtil.convertToIMId(message.getFrom()) + "." + entity.getGuid() + "." + entity.getFormat());
                        e.setTotal(entity.getSize());
                        e.setType(LTFileSocketClient.LTFJType.DOWNLOAD);
                        // Because this is thrown inside fromCallable, it ends the stream with an
                        // error instead of reaching the caller of downloadAttachment.
                        if (LTRef.getConfigure() == null || LTRef.getConfigure().getFileTransferAddress() == null) {
                            throw new RuntimeException("Please config file transfer address");
                        }
                        LTSocketClientAddress address = LTRef.getConfigure().getFileTransferAddress();
                        LTFileSocketClient client = new LTFileSocketClient(
                                address.getRemoteIP(),
                                LTNumberUtils.convertToint(address.getRemotePort(), -1),
                                e, new LTAttachmentCallBack(message, null)
                        );
                        // The client is registered before execute, so cancelFileJob can find it
                        // from the moment the transfer starts. A later transfer for the same
                        // message id replaces the earlier entry.
                        synchronized (clients) {
                            clients.put((int) message.getId(), client);
                        }
                        client.execute();
                        return true;
                    }
                })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<Boolean>());
    }

    /**
     * Per-transfer callback that mirrors file-socket events into the database and on to listeners.
     * The attachment state changes on every event. The message's own state changes only for
     * uploads: SENDING on start, SEND_FAILED on failure, SEND_CANCEL on cancel. On upload success
     * the message packet is sent with the stored packetListener as delegate.
     */
    private class LTAttachmentCallBack implements
            LTFileSocketClient.LTFileListener {
        private LTMessage message;
        private LTMAttachment attachment;
        private LTIMPacketListener packetListener;
        private Box<LTMAttachment> attBox;
        private Box<LTMessage> msgBox;
        public LTAttachmentCallBack(LTMessage message, LTIMPacketListener packetListener) {
            this.message = message;
            // The attachment is read once, here. Every callback then mutates this same object and
            // sets it back as the relation target, so listeners reading message.getAttachment()
            // see the latest transfer values.
            this.attachment = message.getAttachment().getTarget();
            this.packetListener = packetListener;
            this.attBox = LTRef.getBoxStore().boxFor(LTMAttachment.class);
            this.msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        }

        @Override
        public void onConnectFailed(LTFileSocketClient.LTFileEntity entity) {
            // A connection failure is terminal: the state is stored, listeners are notified and
            // the client entry is dropped, so cancelFileJob no longer finds it.
            attachment.setTransferState(LTMTransferState.CONNECT_FAILED);
            attBox.put(attachment);
            if (entity.getType() == LTFileSocketClient.LTFJType.UPLOAD) {
                message.setState(LTMState.SEND_FAILED);
                msgBox.put(message);
                notifyMessageStateChange(message);
            }
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
            synchronized (clients) {
                clients.remove((int) message.getId());
            }
        }

        @Override
        public void onStart(LTFileSocketClient.LTFileEntity entity) {
            // START does not remove the client entry, because the transfer is still running.
            attachment.setTransferState(LTMTransferState.START);
            attBox.put(attachment);
            if (entity.getType() == LTFileSocketClient.LTFJType.UPLOAD) {
                message.setState(LTMState.SENDING);
                msgBox.put(message);
                notifyMessageStateChange(message);
            }
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
        }

        /**
         * Every progress event writes the attachment to the database and posts a main-thread
         * notification, so the cost grows with how often the file client reports progress.
         */
        @Override
        public void onProgress(LTFileSocketClient.LTFileEntity entity,
                long transSize, int percent, long total) {
            attachment.setTransferState(LTMTransferState.PROGRESS);
            attachment.setTransSize(transSize);
            attachment.setPercent(percent);
            attBox.put(attachment);
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
        }

        @Override
        public void onSuccess(LTFileSocketClient.LTFileEntity entity) {
            attachment.setTransferState(LTMTransferState.SUCCESS);
            // The transferred size is set to the recorded total rather than to a value reported by
            // the client, so the attachment ends at exactly 100 percent.
            attachment.setTransSize(attachment.getSize());
            attachment.setPercent(100);
            attBox.put(attachment);
            if (entity.getType() == LTFileSocketClient.LTFJType.UPLOAD) {
                // Only an upload continues: the message itself is sent over the IM socket now that
                // the file is on the server. sendMessage then persists each outcome of that send.
                sendMessage(message, packetListener);
            }
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
            synchronized (clients) {
                clients.remove((int) message.getId());
            }
        }

        @Override
        public void onFailed(LTFileSocketClient.LTFileEntity entity) {
            // A failed transfer is stored as FAILED. For an upload the message is marked
            // SEND_FAILED too; reSendMessage can later retry it under a new guid.
            attachment.setTransferState(LTMTransferState.FAILED);
            attBox.put(attachment);
            if (entity.getType() == LTFileSocketClient.LTFJType.UPLOAD) {
                message.setState(LTMState.SEND_FAILED);
                msgBox.put(message);
                notifyMessageStateChange(message);
            }
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
            synchronized (clients) {
                clients.remove((int) message.getId());
            }
        }

        @Override
        public void onCancel(LTFileSocketClient.LTFileEntity entity) {
            // Cancellation is triggered from cancelFileJob. For an upload the message becomes
            // SEND_CANCEL, which sendMessage would also set if the packet send itself were
            // cancelled.
            attachment.setTransferState(LTMTransferState.CANCEL);
            attBox.put(attachment);
            if (entity.getType() == LTFileSocketClient.LTFJType.UPLOAD) {
                message.setState(LTMState.SEND_CANCEL);
                msgBox.put(message);
                notifyMessageStateChange(message);
            }
            message.getAttachment().setTarget(attachment);
            notifyAttachmentStatusChanged(message);
            synchronized (clients) {
                clients.remove((int) message.getId());
            }
        }
    }

    /**
     * Runs the attachment listener loop on the main thread: subscribeOn the main-thread scheduler
     * makes the callable itself run there. The emitted Boolean is ignored.
     */
    private void notifyAttachmentStatusChanged(LTMessage message) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (LTMAttachmentListener listener : attachmentListeners) {
                        listener.onAttachmentStatusChanged(message);
                    }
                }
                return true;
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<Boolean>());
    }

    /**
     * load old messages to internal storage, default count value is [DEFAULT_MSG_COUNT]
     * @param uid peer id
     * @param type peer type
     * @param ts anchor timestamp
     * @return Observable
     */
    public Observable<List<LTMessage>> queryOldMessage(final String uid, final LTChatType type, final String ts) {
        // Convenience overload that loads a page of DEFAULT_MSG_COUNT, that is 20, older messages.
        return queryOldMessage(uid, type, ts, DEFAULT_MSG_COUNT);
    }

    public Observable<List<LTMessage>> queryOldMessage(final String uid, final LTChatType type, final String ts,
                                               final int count) {
        // Observable.create lets the result be emitted later from a socket response callback when
        // gaps have to be fetched first. observeOn then hands every page back on the main thread.
        return Observable.create(new ObservableOnSubscribe<List<LTMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LTMessage>> emitter) {
                doQueryMessageForBackFward(uid, type, ts, count, emitter);
            }
        })
        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns up to count messages of one conversation in ascending ts order. Before emitting, it
     * looks for a message in the page range whose unloadCount is above zero. If it finds one, it
     * fetches that gap through doQueryMessageFromServer and returns; the server callback runs this
     * method again with the same arguments, and that repeats until the page has no gaps, when it
     * is emitted.
     */
    private void doQueryMessageForBackFward(final String uid, final LTChatType type, final String ts,
                                           final int count, ObservableEmitter<List<LTMessage>> emitter) {
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        //如果没有指定ts，从最新的消息开始查询
        if (StringUtils.isEmpty(ts)) {
            // Without an anchor, this takes the newest count messages of the session, newest
            // first.
            final List<LTMessage> msgList = msgBox.query().
                    equal(LTMessage_.sessionKey, generateSessionKey(uid, type)).
                    orderDesc(LTMessage_.ts).build().find(0, count);

            if (!LTCheckUtils.isEmpty(msgList)) {
                for (LTMessage msg : msgList) {
                    if (msg.getUnloadCount() <= 0) {
                        continue;
                    }

                    // The return is needed because the server callback re-enters this method, and
                    // that later run is the one that emits. Emitting here as well would deliver
                    // the page twice.
                    doQueryMessageFromServer(msg, msg.getTs(), uid, type, ts, count, "backward", emitter);

                    return;
                }
            }

            // The list is reversed so that callers receive oldest first. When the session is
            // empty, an empty list is emitted and the stream completes.
            if (emitter != null) {
                //反转为按时间递增的顺序
                Collections.reverse(msgList);
                emitter.onNext(msgList);
                emitter.onComplete();
            }
            return;
        }

        // The anchor is matched by its exact ts string within the session.
        final LTMessage firstMessage = msgBox.query().
                equal(LTMessage_.sessionKey, generateSessionKey(uid, type)).
                and().
                equal(LTMessage_.ts, ts).build().findFirst();

        // There are three cases. If the anchor is missing or has no gap, the page before it is
        // searched for the first gapped message. If the anchor itself still has a gap, that gap is
        // fetched first. If there is no gap anywhere, the page older than the anchor is emitted.
        if (firstMessage == null || firstMessage.getUnloadCount() == 0) {
            //如果anchor消息已经被同步或者不存在，那么查找没有被同步过的anchor消息
            final List<LTMessage> msgList = msgBox.query().
                    equal(LTMessage_.sessionKey, generateSessionKey(uid, type)).
                    and().
                    less(LTMessage_.tsDigital, LTNumberUtils.convertTolong(ts, 0)).
                    orderDesc(LTMessage_.ts).build().find(0, count);

            if (!LTCheckUtils.isEmpty(msgList)) {
                for (LTMessage msg : msgList) {
                    if (msg.getUnloadCount() <= 0) {
                        continue;
                    }

                    // The original anchor ts is passed on as ts, so the re-entered query covers
                    // the same page again after the gap is filled.
                    doQueryMessageFromServer(msg, msg.getTs(), uid, type, ts, count, "backward", emitter);

                    return;
                }
            }

            if (emitter != null) {
                //反转为按时间递增的顺序
                Collections.reverse(msgList);
                emitter.onNext(msgList);
                emitter.onComplete();
            }
        } else {
            //查询出来的消息有需要同步的
            doQueryMessageFromServer(firstMessage, firstMessage.getTs(), uid, type, ts, count, "backward", emitter);
        }
    }

    /**
     * load new messages(catch the falling behind messages) to internal storage,
     * default count value is [DEFAULT_MSG_COUNT]
     * @param uid peer id
     * @param type peer type
     * @param ts anchor timestamp
     * @return Observable
     */
    public Observable<List<LTMessage>> queryForwardMessage(final String uid, final LTChatType type, final String ts) {
        // Convenience overload that loads up to DEFAULT_MSG_COUNT messages newer than the anchor.
        return queryForwardMessage(uid, type, ts, DEFAULT_MSG_COUNT);
    }

    public Observable<List<LTMessage>> queryForwardMessage(final String uid, final LTChatType type, final String ts,
                                                   final int count) {
        return Observable.create(new ObservableOnSubscribe<List<LTMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LTMessage>> emitter) {
                doQueryMessageForward(uid, type, ts, count, emitter);
            }
        })
        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forward counterpart of doQueryMessageForBackFward. It takes up to count messages newer than
     * ts in ascending order and fills the first gap it meets from the server. It then re-runs
     * itself until the page contains no gapped message, and emits that page unchanged.
     */
    private void doQueryMessageForward(final String uid, final LTChatType type, final String ts,
                                      final int count, ObservableEmitter<List<LTMessage>> emitter) {
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        //如果没有指定ts,强制设置ts 为0
        String finalTS = ts;
        if (StringUtils.isEmpty(ts)) {
            // An empty anchor becomes 0, so the page starts at the oldest stored message of the
            // session.
            finalTS = "0";
        }

        final List<LTMessage> msgList = msgBox.query().
                equal(LTMessage_.sessionKey, generateSessionKey(uid, type)).
                and().
                greater(LTMessage_.tsDigital, LTNumberUtils.convertTolong(finalTS, 0)).
                order(LTMessage_.ts).build().find(0, count);

        if (!LTCheckUtils.isEmpty(msgList)) {
            LTMessage previous = null;
            for (LTMessage msg : msgList) {
                if (msg.getUnloadCount() <= 0) {
                    // The last gap-free message seen is remembered, because the server request for
                    // a gap has to start right after the message that precedes it.
                    previous = msg;
                    continue;
                }
                // The request starts from the message before the gap. For example, with A at ts 10
                // and no gap followed by B at ts 15 with unloadCount 3, the request is anchored at
                // 10 going forward. If the first message of the page is gapped, the page anchor is
                // used.
                doQueryMessageFromServer(msg, previous != null ? previous.getTs() : finalTS,
                        uid, type, finalTS, count, "forward", emitter);
                return;
            }
        }

        if (emitter != null) {
            // No reversal is needed here, because the query already orders by ascending ts.
            emitter.onNext(msgList);
            emitter.onComplete();
        }
    }

    /**
     * Asks the server for up to min(20, unloadCount) messages next to anchorTS in the direction
     * given by base. It then moves the remaining gap count to the right message, saves the
     * messages not yet stored, and re-enters the matching local query. Any send or response
     * failure ends the caller's stream with an LTMessageQueryException.
     */
    private void doQueryMessageFromServer(final LTMessage message, String anchorTS, final String userId, final LTChatType chatType,
                                         final String ts, final int count, final String base, final ObservableEmitter<List<LTMessage>> emitter) {
        LTMessageHistoryRequest request = new LTMessageHistoryRequest(
                convertToMsgHistoryType(chatType),
                chatType == LTChatType.USER ? LTUtil.convertToIMId(userId) : userId,
                anchorTS, base,
                Math.min(DEFAULT_MSG_COUNT, message.getUnloadCount()));
        LTSocketManager.getManager().send(request, new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
                LTMessageHistoryResponse historyResponse = (LTMessageHistoryResponse) response;
                // An empty reply clears the gap. Without this the re-entered query would find the
                // same gapped message and request it again without end.
                if (LTCheckUtils.isEmpty(historyResponse.getMessages())) {
                    //如果没有返回结果，更新消息已同步
                    message.setUnloadCount(0);
                    msgBox.put(message);
                    //服务器没有消息了，可以进行下一条消息的同步或读取了
                    if (TextUtils.equals("backward", base)) {
                        doQueryMessageForBackFward(userId, chatType, ts, count, emitter);
                    } else {
                        doQueryMessageForward(userId, chatType, ts, count, emitter);
                    }
                    return;
                }

                List<LTMessage> messages = historyResponse.getMessages();
                // The server may return the messages in either order, so m1 and m2 are the two
                // ends of the list, and their numeric ts values decide which end is the oldest.
                LTMessage m1 = messages.get(0);
                LTMessage m2 = messages.get(messages.size() - 1);
                //更新需要同步的数据
                long hiddenStartTs = LTNumberUtils.convertTolong(m1.getTs(), 0);
                long hiddenEndTs = LTNumberUtils.convertTolong(m2.getTs(), 0);
                // Going backward, the remaining gap moves to the oldest message received and the
                // anchor's gap is cleared. For example, a gap of 45 with 20 returned leaves 25 on
                // the oldest new message. Going forward, the remainder stays on the gapped message
                // itself, because the missing messages still lie before it.
                if (TextUtils.equals("backward", base)) {
                    if (hiddenEndTs > hiddenStartTs) {
                        m1.setUnloadCount(Math.max(message.getUnloadCount() - messages.size(), 0));
                    } else {
                        m2.setUnloadCount(Math.max(message.getUnloadCount() - messages.size(), 0));
                    }
                    message.setUnloadCount(0);
                    msgBox.put(message);
                } else {
                    message.setUnloadCount(Math.max(message.getUnloadCount() - messages.size(), 0));
                    msgBox.put(message);
                }
                //把消息保存到本地
                List<LTMessage> showMessages = new ArrayList<>();
                LTMessage temp;
                for (LTMessage m : messages) {
                    LTNameManager.getManager().saveNameFromMessage(m);
                    // The duplicate check uses ts alone, across all sessions. A copy that is
                    // already stored is not saved again, but a remaining gap count assigned to it
                    // is copied over, so the gap marker is not lost.
                    temp = msgBox.query().equal(LTMessage_.ts, m.getTs()).build().findFirst();
                    if (temp != null) {
                        if (m.getUnloadCount() > 0) {
                            temp.setUnloadCount(m.getUnloadCount());
                            msgBox.put(temp);
                        }
                        continue;
                    }
                    // Fetched history counts as read only when it was sent by this user. Incoming
                    // history stays unread, so it adds to countUnRead.
                    m.setRead(m.getDirection() == LTMDirection.OUT);
                    if (saveInterceptor != null) {
                        if (!saveInterceptor.canSaveMessageToDb(m)) {
                            continue;
                        }
                    }
                    showMessages.add(m);
                }
                if (!LTCheckUtils.isEmpty(showMessages)) {
                    // The new messages are stored in one bulk put. No listener is told here; the
                    // re-entered query emits the completed page to the caller instead.
                    msgBox.put(showMessages);
                }
                //如果还有消息需要同步，继续同步
                if (TextUtils.equals("backward", base)) {
                    // Each round either clears a gap or shrinks it by the number of messages
                    // received, and pages hold at most count messages. The recursion therefore
                    // stops once the page no longer contains a message with a gap.
                    doQueryMessageForBackFward(userId, chatType, ts, count, emitter);
                } else {
                    doQueryMessageForward(userId, chatType, ts, count, emitter);
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                // On failure the gap counters are left as they were, so a later query tries the
                // same fetch again. The create emitter ignores the onComplete that follows
                // onError.
                super.onSendPacketFailed(packet);
                //消息未成功同步
                if (emitter != null) {
                    emitter.onError(new LTMessageQueryException("发送请求失败"));
                    emitter.onComplete();
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                //消息未成功同步
                if (emitter != null) {
                    emitter.onError(new LTMessageQueryException("请求超时"));
                    emitter.onComplete();
                }
            }

            @Override
            public void onResponseError(LTRequestPacket request, String code, String msg) {
                super.onResponseError(request, code, msg);
                //消息未成功同步
                if (emitter != null) {
                    emitter.onError(new LTMessageQueryException("请求失败，响应错误：" + msg));
                    emitter.onComplete();
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                //消息未成功同步
                if (emitter != null) {
                    emitter.onError(new LTMessageQueryException("取消请求"));
                    emitter.onComplete();
                }

            }
        });
    }

    /**
     * Maps the chat type to the type string of the history request. Any other chat type gives
     * null.
     */
    private String convertToMsgHistoryType(LTChatType chatType) {

        if (chatType == LTChatType.USER) {
            return "user";
        }

        if (chatType == LTChatType.GROUP) {
            return "group";
        }

        if (chatType == LTChatType.DISCUSS) {
            return "discuss";
        }

        return null;
    }

    /**
     * query messages from internal storage, return an Observable, default count is [DEFAULT_MSG_COUNT]
     * @param uid peer id
     * @param type peer type
     * @return Observable
     */
    public Observable<List<LTMessage>> queryMessages(final String uid, final LTChatType type) {
        // Loads the newest page of a conversation, filling any gaps first; it uses a null anchor
        // in doQueryMessageForBackFward.
        return queryMessages(uid, type, DEFAULT_MSG_COUNT);
    }

    public Observable<List<LTMessage>> queryMessages(final String uid, final LTChatType type, int count) {
        return Observable.create(new ObservableOnSubscribe<List<LTMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LTMessage>> emitter) {
                doQueryMessageForBackFward(uid, type, null, count, emitter);
            }
        })
        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Marks every unread message of the conversation as read on the executor, in one bulk put.
     * Listeners get onMessagesRead only when at least one message actually changed, because the
     * callable returns false for an empty result.
     */
    public void updateMessagesRead(String uid, LTChatType chatType) {
        //把所有未读的消息改变状态为已读
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
                final List<LTMessage> unReadMessages = msgBox.query().equal(LTMessage_.sessionKey, generateSessionKey(uid, chatType))
                        .and().equal(LTMessage_.read, false).build().find();
                if (LTCheckUtils.isEmpty(unReadMessages)) {
                    return false;
                }
                for (LTMessage message : unReadMessages) {
                    message.setRead(true);
                }
                msgBox.put(unReadMessages);
                return true;
            }
        })
        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LTSimpleObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                if (result) {
                    notifyMessagesRead(uid, chatType);
                }
            }
        });
    }

    /**
     * The callable runs on the main thread because of subscribeOn, so onMessagesRead reaches
     * listeners there while lock is held.
     */
    private void notifyMessagesRead(String uid, LTChatType chatType) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (LTMessageListener listener : listeners) {
                        listener.onMessagesRead(uid, chatType);
                    }
                }
                return true;
            }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LTSimpleObserver<Boolean>());
    }

    /**
     * Deletes a stored message on the executor. If the message still has a gap, the messages older
     * than it are fetched first, so that the gap marker is not lost with the message. Any error
     * from that fetch is swallowed by onErrorComplete, and the deletion goes ahead either way.
     */
    public void deleteMessage(final LTMessage message) {
        Observable<LTMessage> source = Observable.just(message);
        //删除消息前，如果有未同步的消息，先把消息同步下来
        if (message.getUnloadCount() > 0) {
            source = queryOldMessage(message.getChatWithId(), message.getChatType(), message.getTs())
                    .ignoreElements().onErrorComplete().andThen(source);
        }
        source
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .observeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
                        // After the removal the message is looked up again by id. Listeners are
                        // told only when it is really gone.
                        msgBox.remove(message);
                        LTMessage m = msgBox.query().equal(LTMessage_.id, message.getId()).build().findFirst();
                        if (m == null) {
                            notifyMessageDelete(message);
                        }
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread. Messages still marked SENDING become SEND_FAILED,
     * and attachments left in START or PROGRESS become FAILED. Any send or transfer that is really
     * still running when this is called is marked failed as well.
     */
    public void updateMessageState() {
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        List<LTMessage> msgList = msgBox.query().equal(LTMessage_.state, LTMState.SENDING.getType()).build().find();
        for (LTMessage message : msgList) {
            message.setState(LTMState.SEND_FAILED);
            msgBox.put(message);
            notifyMessageStateChange(message);
        }

        Box<LTMAttachment> attBox = LTRef.getBoxStore().boxFor(LTMAttachment.class);
        List<LTMAttachment> atts = attBox.query().equal(LTMAttachment_.transferState, LTMTransferState.PROGRESS.getType()).or().
                equal(LTMAttachment_.transferState, LTMTransferState.START.getType()).build().find();
        if (LTCheckUtils.isEmpty(atts)) {
            return;
        }

        for (LTMAttachment att : atts) {
            att.setTransferState(LTMTransferState.FAILED);
            attBox.put(att);
            // The messages that use the reset attachment get a state-change notification so their
            // views refresh, even though the message rows themselves are not rewritten in this
            // loop.
            List<LTMessage> saveMsgList = msgBox.query().equal(LTMessage_.attachmentId, att.getId()).build().find();
            if (LTCheckUtils.isEmpty(saveMsgList)) {
                continue;
            }

            for (LTMessage message : saveMsgList) {
                notifyMessageStateChange(message);
            }
        }
    }

    /**
     * generate session key automatically
     * @param uid peer id
     * @param type peer type
     * @return session key
     */
    public static String generateSessionKey(String uid, LTChatType type) {
        // Joins the type's toString and the peer id with a colon. For example, a type printing
        // USER with uid 42 gives USER:42. All per-conversation queries filter on this key.
        return type.toString() + ":" + uid;
    }

    /**
     * count un-read quantity between you and peer
     * @param uid peer id
     * @param type peer type
     * @return unread count
     */
    public int countUnRead(String uid, LTChatType type) {
        // Counts the unread stored messages plus the gaps attached to them. For example, 3 unread
        // messages, one of them with unloadCount 25, give 28. Gaps on messages that are already
        // read are not counted, and an empty result gives 0.
        Box<LTMessage> box = LTRef.getBoxStore().boxFor(LTMessage.class);
        List<LTMessage> msgs = box.query().
                equal(LTMessage_.sessionKey, LTChatManager.generateSessionKey(uid, type)).
                and().
                equal(LTMessage_.read, false).build().find();
        if (LTCheckUtils.isEmpty(msgs)) {
            return 0;
        }
        int size = msgs.size();
        for (LTMessage m : msgs) {
            size += m.getUnloadCount();
        }
        return size;
    }

    /**
     * Looks for an unread message of the conversation whose stored ltmAt value contains the given
     * id or the text all, using a substring test.
     */
    public boolean isAtSomeOne(String uid, LTChatType type, String someOneId) {
        Box<LTMessage> box = LTRef.getBoxStore().boxFor(LTMessage.class);
        List<LTMessage> msgs = box.query().
                equal(LTMessage_.sessionKey, LTChatManager.generateSessionKey(uid, type)).
                equal(LTMessage_.read, false).
                contains(LTMessage_.ltmAt, someOneId).
                or().
                contains(LTMessage_.ltmAt, "all").build().find();
        return !LTCheckUtils.isEmpty(msgs);
    }

    /**
     * True while any message of the conversation is still in the SENDING state.
     */
    public boolean isHasSendingMsg(String uid, LTChatType type) {
        Box<LTMessage> box = LTRef.getBoxStore().boxFor(LTMessage.class);
        List<LTMessage> msgs = box.query().
                equal(LTMessage_.sessionKey, LTChatManager.generateSessionKey(uid, type)).
                and().
                equal(LTMessage_.state, LTMState.SENDING.getType()).build().find();
        return !LTCheckUtils.isEmpty(msgs);
    }

    /**
     * Returns the newest message of the conversation, or null if it has none. Ordering by the ts
     * string matches numeric order because timestamps are zero-padded to one width.
     */
    public LTMessage getLastLTMessage(String uid, LTChatType type) {
        Box<LTMessage> box = LTRef.getBoxStore().boxFor(LTMessage.class);
        List<LTMessage> msgs = box.query().
                equal(LTMessage_.sessionKey, LTChatManager.generateSessionKey(uid, type)).
                orderDesc(LTMessage_.ts).build().find(0, 1);
        if (LTCheckUtils.isEmpty(msgs)) {
            return null;
        }
        return msgs.get(0);
    }

    /**
     * generate message's timestamp
     * @return ts
     */
    public static String generateTs() {
        // Produces the next local timestamp: the stored last value for the current uid plus one,
        // padded with zeros to 29 characters. When nothing is stored yet, 1 becomes the
        // 11-character 00000000001 and gets 18 more zeros. The value is committed synchronously
        // inside tsLock, so two callers in this process never receive the same value.
        synchronized (tsLock) {
            SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
            String laster = preferences.getString(SP_KEY_LASTER_TS + LTRef.getUid(), null);
            String resultTs = "0000000000" + (LTNumberUtils.convertTolong(laster, 0) + 1);
            if (resultTs.length() < 29) {
                StringBuilder sb = new StringBuilder(resultTs);
                // The bound is computed from the unchanged resultTs, so the loop inserts exactly
                // 29 minus the length zeros.
                for (int i=0; i<29-resultTs.length(); i++) {
                    sb.insert(0, "0");
                }
                resultTs = sb.toString();
            }
            // commit writes synchronously before returning, so the next call inside the lock
            // always reads this value.
            preferences.edit().putString(SP_KEY_LASTER_TS + LTRef.getUid(), resultTs).commit();
            return resultTs;
        }
    }

    /**
     * Formats a number the same way as generateTs, with ten zeros prepended and then padding to 29
     * characters. For example, 5 gives 00000000005, which gets 18 more zeros. A number of 19 or
     * more digits already reaches 29 characters and is left unpadded.
     */
    public static String getTs(long t) {
        String resultTs = "0000000000" + t;
        if (resultTs.length() < 29) {
            StringBuilder sb = new StringBuilder(resultTs);
            for (int i=29-resultTs.length(); i>0; i--) {
                sb.insert(0, "0");
            }
            resultTs = sb.toString();
        }
        return resultTs;
    }

    /**
     * Sends plain text without a delegate; this overload and the next pass no mention and no
     * extra.
     */
    public void sendText(String contactsId, String contactsName, String chatWithName,
                         String text, LTChatType chatType) {
        sendText(contactsId, contactsName, chatWithName, text, chatType, null);
    }

    public void sendText(String contactsId, String contactsName, String chatWithName,
                         String text, LTChatType chatType, LTIMPacketListener delegate){
        sendText(contactsId, contactsName, chatWithName, text, chatType, null, null, delegate);
    }

    /**
     * 保存本地通知
     * @param contactId 联系id
     * @param contactName 联系名称
     * @param text 通知内容
     * @param extra 通知附带的extra信息(非必须)
     */
    public void saveLocalNotice(String contactId, String contactName, String text, LTMExtra extra) {
        // Stores a local notice that is already read.
        saveLocalNotice(contactId, contactName, true, text, extra);
    }

    /**
     * 保存本地通知
     * @param contactId   联系id
     * @param contactName 联系名称
     * @param isRead      是否已读
     * @param text        通知内容
     * @param extra       通知附带的extra信息(非必须)
     */
    public void saveLocalNotice(String contactId, String contactName, boolean isRead, String text, LTMExtra extra) {
        // Builds an outgoing NOTICE message that is only stored and shown, never sent to the
        // server. The chat type is always DISCUSS, whatever the contact is. The message is saved
        // as SEND_SUCCESS, so it never appears as pending.
        LTMessage.Builder messageBuilder = new LTMessage.Builder();
        messageBuilder.setChatType(LTChatType.DISCUSS);
        messageBuilder.setContactName(contactName);
        messageBuilder.setContactId(contactId);
        messageBuilder.setContent(text);
        messageBuilder.setRead(isRead);
        messageBuilder.setExtra(extra);
        messageBuilder.setMessageType(LTMType.NOTICE);
        messageBuilder.setFrom(LTRef.getUid());
        messageBuilder.setDirection(LTMDirection.OUT);
        LTMessage message = messageBuilder.build();
        Observable.just(message)
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
                        message.setState(LTMState.SEND_SUCCESS);
                        // put returns the stored id. Listeners are told only for a positive id.
                        if (msgBox.put(message) > 0) {
                            notifyNewMessage(message);
                        }
                    }
                });
    }

    /**
     * Builds an outgoing text message and, on the executor, stores it as SENDING. Listeners hear
     * about it as a new message, and then the packet is sent, with every later state change
     * persisted by sendMessage. The text is marked read because it is this user's own message.
     */
    public void sendText(String contactsId, String contactsName, String chatWithName,
                         String text, LTChatType chatType, LTMAt at,
                         LTMExtra extra, final LTIMPacketListener delegate) {
        LTMessage.Builder messageBuilder = new LTMessage.Builder();
        messageBuilder.setChatType(chatType);
        messageBuilder.setContactId(contactsId);
        messageBuilder.setContactName(contactsName);
        messageBuilder.setSenderName(chatWithName);
        messageBuilder.setContent(text);
        messageBuilder.setLTMAt(at);
        messageBuilder.setRead(true);
        messageBuilder.setExtra(extra);
        messageBuilder.setMessageType(LTMType.TEXT);
        messageBuilder.setFrom(LTRef.getUid());
        messageBuilder.setDirection(LTMDirection.OUT);
        LTMessage message = messageBuilder.build();
        final LTMessage finalMessage = message;
        Observable.just(message)
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
                        message.setState(LTMState.SENDING);
                        if (msgBox.put(message) > 0) {
                            notifyNewMessage(message);
                        }
                        // The send is issued whether or not put reported a new id; finalMessage
                        // and the emitted message are the same object.
                        sendMessage(finalMessage, delegate);
                    }
                });
    }

    public void sendPicture(String contactsId, String contactsName, String chatWithName,
                            String picPath, LTChatType chatType, boolean compress) {
        sendPicture(contactsId, contactsName, chatWithName, picPath, chatType, compress, null);
    }

    public void sendPicture(String contactsId, String contactsName, String chatWithName,
                            String picPath, LTChatType chatType, boolean compress, LTIMPacketListener delegate) {
        sendPicture(contactsId, contactsName, chatWithName, picPath, chatType, compress,
                null, null, delegate);
    }

    /**
     * Builds, copies and stores the picture message on the executor, then starts the upload. If
     * buildAttachmentMessage throws because the copy failed, the stream ends with an error and no
     * upload starts. The message itself stays stored as SEND_FAILED.
     */
    public void sendPicture(final String contactsId, final String contactsName, final String chatWithName,
                            final String picPath, final LTChatType chatType, final boolean compress,
                            final LTMAt at, final LTMExtra extra, final LTIMPacketListener delegate) {
        Observable.fromCallable(new Callable<LTMessage>() {
            @Override
            public LTMessage call() {
                return buildAttachmentMessage(contactsId, contactsName, chatWithName,
                        picPath, chatType, compress, at, extra, LTMType.PICTURE);
            }
        })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        sendAttachmentMsg(message, delegate);
                    }
                });
    }

    public void sendVoiceMsg(String contactsId, String contactsName, String chatWithName,
                             String voicePath, LTChatType chatType) {
        sendVoiceMsg(contactsId, contactsName, chatWithName, voicePath, chatType, null);
    }

    public void sendVoiceMsg(String contactsId, String contactsName, String chatWithName,
                         String voicePath, LTChatType chatType, LTIMPacketListener delegate) {
        sendVoiceMsg(contactsId, contactsName, chatWithName, voicePath, chatType,
                null, null, delegate);
    }

    /**
     * Voice files are never compressed; the duration is filled in by buildAttachmentMessage.
     */
    public void sendVoiceMsg(final String contactsId, final String contactsName, final String chatWithName,
                             final String voicePath, final LTChatType chatType, final LTMAt at,
                             final LTMExtra extra, final LTIMPacketListener delegate) {
        Observable.fromCallable(new Callable<LTMessage>() {
            @Override
            public LTMessage call() {
                return buildAttachmentMessage(contactsId, contactsName, chatWithName,
                        voicePath, chatType, false, at, extra, LTMType.VOICE);
            }
        })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        sendAttachmentMsg(message, delegate);
                    }
                });
    }

    public void sendFile(String contactsId, String contactsName, String chatWithName,
                         String filePath, LTChatType chatType) {
        sendFile(contactsId, contactsName, chatWithName, filePath, chatType, null);
    }

    public void sendFile(String contactsId, String contactsName, String chatWithName,
                        String filePath, LTChatType chatType, LTIMPacketListener delegate) {
        sendFile(contactsId, contactsName, chatWithName, filePath, chatType,
                null, null, delegate);
    }

    /**
     * Generic files follow the same build-then-upload path, with the file stored under the
     * destination path for files.
     */
    public void sendFile(final String contactsId, final String contactsName, final String chatWithName,
                         final String filePath, final LTChatType chatType, final LTMAt at,
                         final LTMExtra extra, final LTIMPacketListener delegate) {
        Observable.fromCallable(new Callable<LTMessage>() {
                    @Override
                    public LTMessage call() {
                        return buildAttachmentMessage(contactsId, contactsName, chatWithName,
                                filePath, chatType, false, at, extra, LTMType.FILE);
                    }
                })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        sendAttachmentMsg(message, delegate);
                    }
                });
    }

    public void sendVideo(String contactsId, String contactsName, String chatWithName,
                         String videoPath, LTChatType chatType) {
        sendVideo(contactsId, contactsName, chatWithName, videoPath, chatType, null);
    }

    public void sendVideo(String contactsId, String contactsName, String chatWithName,
                         String videoPath, LTChatType chatType, LTIMPacketListener delegate) {
        sendVideo(contactsId, contactsName, chatWithName, videoPath, chatType,
                null, null, delegate);
    }

    /**
     * Videos follow the same build-then-upload path, with the video stored under the destination
     * path for video.
     */
    public void sendVideo(final String contactsId, final String contactsName, final String chatWithName,
                         final String videoPath, final LTChatType chatType, final LTMAt at,
                         final LTMExtra extra, final LTIMPacketListener delegate) {
        Observable.fromCallable(new Callable<LTMessage>() {
                    @Override
                    public LTMessage call() {
                        return buildAttachmentMessage(contactsId, contactsName, chatWithName,
                                videoPath, chatType, false, at, extra, LTMType.VIDEO);
                    }
                })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessage>() {
                    @Override
                    public void onNext(LTMessage message) {
                        super.onNext(message);
                        sendAttachmentMsg(message, delegate);
                    }
                });
    }

    public void withDrawMessage(LTMessage message) {
        withDrawMessage(message, null);
    }

    /**
     * Asks the server to withdraw a message, identified by its chat type, ts, sender and peer.
     * Each socket callback is passed on to the optional listener. On a response, the local copy is
     * turned into a withdraw notice on the executor, so the listener's onResponse may run before
     * that local change is saved.
     */
    public void withDrawMessage(LTMessage message, final LTIMPacketListener listener) {
        LTMessageWithDrawRequest request = new LTMessageWithDrawRequest(message.getChatType(),
                message.getTs(), message.getFrom(), message.getChatWithId());
        LTSocketManager.getManager().send(request, new LTIMPacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                if (listener != null) {
                    listener.onSendPacketBegin(packet);
                }
            }

            @Override
            public void onSendPacketSuccess(LTSocketPacket packet) {
                if (listener != null) {
                    listener.onSendPacketSuccess(packet);
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                if (listener != null) {
                    listener.onSendPacketFailed(packet);
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                if (listener != null) {
                    listener.onSendPacketCancel(packet);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                if (listener != null) {
                    listener.onSendPacketTimeout(packet);
                }
            }

            @Override
            public void onSendingPacketInProgress(LTSocketPacket packet, float speed, int percent) {
                if (listener != null) {
                    listener.onSendingPacketInProgress(packet, speed, percent);
                }
            }

            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                LTMessageWithDrawResponse withDrawResponse = (LTMessageWithDrawResponse) response;
                Observable.just(withDrawResponse.getWithDraw())
                        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                        .subscribe(new LTSimpleObserver<LTWithDraw>() {
                            @Override
                            public void onNext(LTWithDraw withDraw) {
                                super.onNext(withDraw);
                                LTChatManager.this.onMessageWithDraw(withDraw);
                            }
                        });
                if (listener != null) {
                    listener.onResponse(request, response);
                }
            }

            @Override
            public void onResponseError(LTRequestPacket request, String code, String msg) {
                if (listener != null) {
                    listener.onResponseError(request, code, msg);
                }
            }
        });
    }

    /**
     * Sends a failed or cancelled message again, keeping its ts and issuing a new seq. A text
     * message goes straight to sendMessage. For an attachment, the file is first copied to a path
     * under a new guid, so the upload uses a fresh remote name. If that copy fails, the message is
     * stored as SEND_FAILED.
     */
    public void reSendMessage(final LTMessage message) {
        final LTMAttachment attachment = message.getAttachment().getTarget();
        if (attachment == null) {
            //重发文本消息,不需要修改消息的ts
            message.setSeq(LTRef.getConfigure().getSeqGenerator().createSeq());
            sendMessage(message, null);
            return;
        }
        //复制文件到新的guid路径后重发
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String oldGuid = attachment.getGuid();
                String newGuid = UUID.randomUUID().toString();
                String oldPath = attachment.getSavePath();
                // The new path is built by replacing the old guid inside the saved path. If the
                // path did not contain the guid, the new path would be identical to the old one.
                String newPath = attachment.getSavePath().replace(oldGuid, newGuid);
                try {
                    File path = new File(newPath);
                    if (!path.exists()) {
                        // Missing parent directories of the new path are created before the copy.
                        path.getParentFile().mkdirs();
                    }
                    LTIOUtil.copyFile(oldPath, newPath);
                    attachment.setGuid(newGuid);
                    attachment.setSavePath(newPath);

                    LTRef.getBoxStore().boxFor(LTMAttachment.class).put(attachment);
                    //重发的消息重设seq，ts保持不变
                    message.setSeq(LTRef.getConfigure().getSeqGenerator().createSeq());
                    message.getAttachment().setTarget(attachment);
                    sendAttachmentMsg(message, null);
                    // Listeners are told after the upload has started; the upload callbacks then
                    // report its own progress and state changes.
                    notifyMessageStateChange(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    message.setState(LTMState.SEND_FAILED);
                    saveDbForMessageUpdate(message);
                }
                return true;
            }
        })
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<Boolean>());
    }

    /**
     * Starts uploading the message's attachment; messages without one are ignored. Without a
     * configured file transfer address it throws on the calling thread.
     */
    private void sendAttachmentMsg(LTMessage message, LTIMPacketListener delegate) {
        LTMAttachment attachment = message.getAttachment().getTarget();
        if (attachment == null) {
            return;
        }
        LTFileSocketClient.LTFileEntity entity = new LTFileSocketClient.LTFileEntity();
        entity.setGuid(attachment.getGuid());
        entity.setPath(attachment.getSavePath());
        entity.setUid(LTUtil.convertToIMId(LTRef.getUid()));
        // The remote name is this user's converted id, the guid and the format, joined with dots.
        // It is the same pattern downloadAttachment builds from the message's sender.
        entity.setName(LTUtil.convertToIMId(LTRef.getUid()) + "." + attachment.getGuid() + "." + attachment.getFormat());
        entity.setTotal(attachment.getSize());
        entity.setType(LTFileSocketClient.LTFJType.UPLOAD);
        if (LTRef.getConfigure() == null || LTRef.getConfigure().getFileTransferAddress() == null) {
            throw new RuntimeException("Please config file transfer address");
        }
        LTSocketClientAddress address = LTRef.getConfigure().getFileTransferAddress();
        LTFileSocketClient client = new LTFileSocketClient(
                address.getRemoteIP(),
                LTNumberUtils.convertToint(address.getRemotePort(), -1),
                entity, new LTAttachmentCallBack(message, delegate)
        );
        // The upload is registered before execute so that cancelFileJob can stop it. The callback
        // removes the entry when the transfer ends.
        synchronized (clients) {
            clients.put((int) message.getId(), client);
        }
        client.execute();
    }

    /**
     * Creates an outgoing attachment message on the calling thread. It copies or compresses the
     * source file into the app's destination path, reads picture size or voice length from that
     * copy, and stores the message before any upload. It then notifies listeners and returns the
     * message, or throws once the failed message is stored.
     */
    private LTMessage buildAttachmentMessage(String contactId, String contactsName, String chatWithName,
                                            String filePath, LTChatType chatType, boolean compress, LTMAt at,
                                            LTMExtra extra, LTMType type) {
        LTMessage.Builder messageBuilder = new LTMessage.Builder();
        messageBuilder.setChatType(chatType);
        messageBuilder.setContactId(contactId);
        messageBuilder.setContactName(contactsName);
        messageBuilder.setSenderName(chatWithName);
        messageBuilder.setLTMAt(at);
        messageBuilder.setRead(true);
        messageBuilder.setExtra(extra);
        messageBuilder.setMessageType(type);
        messageBuilder.setFrom(LTRef.getUid());
        messageBuilder.setDirection(LTMDirection.OUT);
        File file = new File(filePath);
        LTMAttachment attachment = new LTMAttachment();
        attachment.setGuid(UUID.randomUUID().toString());
        attachment.setName(file.getName());
        attachment.setFormat(LTFileUtil.getExtensionName(filePath));
        attachment.setSize(file.length());

        String destChatWithPath;
        // Each message type has its own destination path, derived from the new guid and the
        // original file name.
        if (type == LTMType.PICTURE) {
            destChatWithPath = LTFileUtil.getPictureDestPath(attachment.getGuid(), attachment.getName());
        } else if (type == LTMType.VOICE) {
            destChatWithPath = LTFileUtil.getVoiceDestPath(attachment.getGuid(), attachment.getName());
        } else if (type == LTMType.VIDEO) {
            destChatWithPath = LTFileUtil.getVideoDestPath(attachment.getGuid(), attachment.getName());
        } else {
            destChatWithPath = LTFileUtil.getFileDestPath(attachment.getGuid(), attachment.getName());
        }

        boolean copied = true;
        //先拷贝，再处理，需要使用拷贝后的文件进行二次处理操作
        if (type == LTMType.PICTURE) {
            // For pictures, the path chosen above is replaced by getDestPath with the picture
            // category, and that path is what gets stored.
            destChatWithPath = LTFileUtil.getDestPath("picture", attachment.getGuid(), attachment.getName());
            try {
                // Compression is skipped for GIF files, checked case-insensitively on the source
                // path, and skipped whenever compress is false; in both cases the file is copied
                // as it is.
                if (compress && !filePath.toLowerCase().endsWith(".gif")) {
                    Luban.with(LTRef.getContext()).setTargetPath(destChatWithPath).get(filePath);
                } else {
                    LTIOUtil.copyFile(filePath, destChatWithPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
            // Width and height are read from the copied or compressed file, so they describe what
            // will be uploaded rather than the source.
            int[] pic = LTFileUtil.getPicWidthHeight(destChatWithPath);
            attachment.setPicWidth(pic[0]);
            attachment.setPicHeight(pic[1]);
        } else {
            try {
                LTIOUtil.copyFile(filePath, destChatWithPath);
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            }
        }

        //设置语音时长(秒)
        if (type == LTMType.VOICE && copied) {
            MediaPlayer player = MediaPlayer.create(LTRef.getContext(), Uri.fromFile(new File(destChatWithPath)));
            // getDuration returns milliseconds, and integer division gives whole seconds; for
            // example, 2500 ms is stored as 2.
            attachment.setDuration(player.getDuration() / 1000);
            player.release();
        }
        attachment.setSavePath(destChatWithPath);

        messageBuilder.setLAttachment(attachment);
        LTMessage message = messageBuilder.build();

        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        // Stored as SENDING before any upload, or as SEND_FAILED with no upload when the copy
        // failed. Listeners are told only if put returned a positive id.
        message.setState(copied ? LTMState.SENDING : LTMState.SEND_FAILED);
        if (msgBox.put(message) > 0) {
            notifyNewMessage(message);
        }
        if (!copied) {
            // Throwing only after the put leaves the failed message visible in the conversation,
            // while the caller's stream still ends in an error and no upload starts.
            throw new RuntimeException("Copy attachment file failed");
        }
        return message;
    }

    /**
     * send the message to the server and keep its state in the database up to date
     * @param message message
     * @param delegate the callback wrapped
     */
    private void sendMessage(final LTMessage message, final LTIMPacketListener delegate) {
        // Each callback calls the optional delegate first and then persists the resulting state
        // through saveDbForMessageUpdate. The states are SENDING on begin, SEND_FAILED on a send
        // failure or error response, SEND_CANCEL on cancel, SEND_TIMEOUT on timeout, and
        // SEND_SUCCESS on a response.
        LTSocketManager.getManager().send(new LTMessageOutRequest(message), new LTIMPacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketBegin(packet);
                }
                message.setState(LTMState.SENDING);
                saveDbForMessageUpdate(message);
            }

            @Override
            public void onSendPacketSuccess(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketSuccess(packet);
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketFailed(packet);
                }
                message.setState(LTMState.SEND_FAILED);
                saveDbForMessageUpdate(message);
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketCancel(packet);
                }
                message.setState(LTMState.SEND_CANCEL);
                saveDbForMessageUpdate(message);
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketTimeout(packet);
                }
                message.setState(LTMState.SEND_TIMEOUT);
                saveDbForMessageUpdate(message);
            }

            @Override
            public void onSendingPacketInProgress(LTSocketPacket packet, float speed, int percent) {
                if (delegate != null) {
                    delegate.onSendingPacketInProgress(packet, speed, percent);
                }
            }

            @Override
            public void onResponse(LTRequestPacket packet, LTResponsePacket response) {
                if (delegate != null) {
                    delegate.onResponse(packet, response);
                }
                LTMessageOutResponse messageOutResponse = (LTMessageOutResponse) response;
                message.setState(LTMState.SEND_SUCCESS);
                // From here on the message carries the server's ts, and withdraw requests and the
                // ts-based duplicate checks rely on that value.
                message.setTs(messageOutResponse.getTs());
                saveDbForMessageUpdate(message);
            }

            @Override
            public void onResponseError(LTRequestPacket packet, String code, String msg) {
                if (delegate != null) {
                    delegate.onResponseError(packet, code, msg);
                }
                message.setState(LTMState.SEND_FAILED);
                saveDbForMessageUpdate(message);
            }
        });
    }

    /**
     * Stores the message on the executor and announces its state change, which
     * notifyMessageStateChange moves to the main thread itself.
     */
    private void saveDbForMessageUpdate(LTMessage message) {
        Observable.just(message)
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .map(new Function<LTMessage, LTMessage>() {
                    @Override
                    public LTMessage apply(LTMessage m) {
                        LTRef.getBoxStore().boxFor(LTMessage.class).put(m);
                        notifyMessageStateChange(m);
                        return m;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LTSimpleObserver<LTMessage>());
    }

    /**
     * Asks the server for what arrived since the stored sync timestamp plus one. If nothing was
     * ever synced, localTs is null and is sent as it is.
     */
    public void loadOfflineMessage() {
        final LTSocketManager manager = LTSocketManager.getManager();
        final String localTs = readMessageTs(true);
        manager.send(new LTMessageOfflineRequest(localTs), new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                final LTMessageOfflineResponse offlineResponse = (LTMessageOfflineResponse) response;
                processOfflineMsgResponse(localTs, offlineResponse);
            }
        });
    }

    /**
     * Works through an offline response on the executor. First each listed conversation is fetched
     * as OFFLINE; if both the response ts and the local timestamp exist, any missed range is
     * synced. The first timestamp is recorded once, and finally the local sync timestamp moves to
     * tsnow, which is reported to the server.
     */
    private void processOfflineMsgResponse(String localTs, final LTMessageOfflineResponse offlineResponse) {
        Observable
                .just(offlineResponse)
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<LTMessageOfflineResponse>() {
                    @Override
                    public void onNext(LTMessageOfflineResponse o) {
                        super.onNext(o);
                        if (!LTCheckUtils.isEmpty(o.getItems())) {
                            // OFFLINE batches are fetched backward from tsnow, the server's
                            // current timestamp.
                            loadOffLineMessageDetail(LTNewMsgType.OFFLINE, o.getTsnow(), o.getItems());
                        }
                        if (!StringUtils.isEmpty(o.getTs())) {
                            if (!StringUtils.isEmpty(localTs)) {
                                //同步消息如果没有错过，则不需要进行同步，如果错过了，需要进行同步
                                syncMessages(localTs, o.getTs());
                            }
                            // updateFirstTs writes only when no value is stored yet, so this keeps
                            // the timestamp of the first successful offline load.
                            updateFirstTs(offlineResponse.getTsnow());
                        }
                        if (!StringUtils.isEmpty(offlineResponse.getTsnow())) {
                            updateMessageTs(offlineResponse.getTsnow());
                            // Reporting tsnow right away tells the server how far this client has
                            // synced, without waiting for the next heartbeat.
                            LTSocketManager.getManager().send(new LTReportMsgTsRequest(offlineResponse.getTsnow()));
                        }
                    }
                });
    }

    /**
     * Requests the range from from up to to plus one, written as ten zeros followed by the number;
     * for example, a to of 5 gives 00000000006. Conversations listed in the reply are fetched as
     * SYNC batches, backward from the reply's ts2 plus one.
     */
    void syncMessages(String from, String to) {
        String st = "0000000000" + (LTNumberUtils.convertTolong(to, 0) + 1);
        LTMessageOfflineRequest offlineRequest = new LTMessageOfflineRequest(from, st);
        LTSocketManager.getManager().send(offlineRequest, new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                LTMessageOfflineResponse offlineResponse = (LTMessageOfflineResponse)response;
                if (!LTCheckUtils.isEmpty(offlineResponse.getItems())) {
                    String startTs = "0000000000" + (LTNumberUtils.convertTolong(offlineResponse.getTs2(), 0) + 1);
                    loadOffLineMessageDetail(LTNewMsgType.SYNC, startTs, offlineResponse.getItems());
                }
            }
        });
    }

    /**
     * For each listed conversation, fetches up to 20 messages backward from startTS. A count of
     * 35, for example, loads 20 and leaves 15. The leftover is stored as a gap on the oldest
     * message received, so the query methods can fetch the rest later.
     */
    private void loadOffLineMessageDetail(final LTNewMsgType type, final String startTS, List<LTMessageOfflineResponse.LTMsgOfflineItem> items) {
        final LTSocketManager manager = LTSocketManager.getManager();
        for (LTMessageOfflineResponse.LTMsgOfflineItem item : items) {
            int loadCount = Math.min(item.count, DEFAULT_MSG_COUNT);
            final int unloadCount = item.count - loadCount;
            LTMessageHistoryRequest messageHistoryRequest = new LTMessageHistoryRequest(item.type, item.from, startTS,
                    "backward", loadCount);
            manager.send(messageHistoryRequest, new LTIMPacketListener.LTIMSimplePacketListener() {
                @Override
                public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                    super.onResponse(request, response);
                    LTMessageHistoryResponse historyResponse = (LTMessageHistoryResponse) response;
                    if (LTCheckUtils.isEmpty(historyResponse.getMessages())) {
                        return;
                    }
                    List<LTMessage> messages = historyResponse.getMessages();
                    if (unloadCount > 0) {
                        LTMessage m1 = messages.get(0);
                        LTMessage m2 = messages.get(messages.size() - 1);
                        long hiddenStartTs = LTNumberUtils.convertTolong(m1.getTs(), 0);
                        long hiddenEndTs = LTNumberUtils.convertTolong(m2.getTs(), 0);
                        // The server order is not assumed: the end with the smaller numeric ts is
                        // the oldest message, and it receives the gap.
                        if (hiddenEndTs > hiddenStartTs) {
                            m1.setUnloadCount(unloadCount);
                        } else {
                            m2.setUnloadCount(unloadCount);
                        }
                    }
                    saveMessages(type, messages);
                }
            });
        }
    }

    /**
     * Saves one batch on the executor. Receive interceptors see every message, duplicates
     * included. Messages whose ts is already stored only pass on a remaining gap count, and the
     * save interceptor can reject the others. What is left is stored in one put and announced as a
     * single batch of the given type.
     */
    private void saveMessages(final LTNewMsgType type, final List<LTMessage> messages) {
        Observable.just(messages)
                .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                .subscribe(new LTSimpleObserver<List<LTMessage>>() {
                    @Override
                    public void onNext(List<LTMessage> value) {
                        super.onNext(value);
                        List<LTMessage> saveMessages = new ArrayList<>();
                        LTMessage temp;
                        Box<LTMessage> box = LTRef.getBoxStore().boxFor(LTMessage.class);
                        for (LTMessage message : value) {
                            LTNameManager.getManager().saveNameFromMessage(message);
                            synchronized (lock) {
                                for (LTMessageReceiveInterceptor interceptor : interceptors) {
                                    interceptor.onReceiveNewMessage(message);
                                }
                            }
                            temp = box.query().equal(LTMessage_.ts, message.getTs()).build().findFirst();
                            if (temp != null) {
                                if (message.getUnloadCount() > 0) {
                                    temp.setUnloadCount(message.getUnloadCount());
                                    box.put(temp);
                                }

                                continue;
                            }
                            // An incoming message keeps its read flag from the server, and
                            // messages sent by this user always count as read.
                            message.setRead(message.isRead() || message.getDirection() == LTMDirection.OUT);
                            if (saveInterceptor != null) {
                                if (!saveInterceptor.canSaveMessageToDb(message)) {
                                    continue;
                                }
                            }
                            saveMessages.add(message);
                        }
                        if (!LTCheckUtils.isEmpty(saveMessages)) {
                            box.put(saveMessages);
                            notifyNewMessages(type, saveMessages);
                        }
                    }
                });
    }

    /**
     * Tells listeners which path delivered a batch: OFFLINE comes from loadOfflineMessage and SYNC
     * from syncMessages.
     */
    public enum LTNewMsgType {
        SYNC, OFFLINE, ROAMING
    }

    /**
     * Returns null when no sync timestamp is stored. Otherwise it returns the stored value, plus
     * one when next is true, padded to 29 characters like generateTs. For example, a stored 41
     * read with next gives 42.
     */
    private String readMessageTs(boolean next) {
        synchronized (tsLock) {
            SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
            String ts = preferences.getString(SP_KEY_MSG_TS + LTRef.getUid(), null);
            if (ts == null) {
                return null;
            }

            String resultTs;
            if (next) {
                resultTs = "0000000000" + (LTNumberUtils.convertTolong(ts, 0) + 1);
            } else {
                resultTs = "0000000000" + LTNumberUtils.convertTolong(ts, 0);
            }
            if (resultTs.length() < 29) {
                StringBuilder sb = new StringBuilder(resultTs);
                for (int i=0; i<29-resultTs.length(); i++) {
                    sb.insert(0, "0");
                }
                resultTs = sb.toString();
            }
            return resultTs;
        }
    }

    /**
     * Keeps only the first value ever written for the current uid. apply saves asynchronously,
     * which is enough because the value is written once.
     */
    private void updateFirstTs(String ts) {
        synchronized (tsLock) {
            SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
            String key = SP_KEY_FIRST_TS + LTRef.getUid();
            if (!preferences.contains(key)) {
                preferences.edit().putString(key, ts).apply();
            }
        }
    }

    /**
     * Returns the stored first timestamp as it was saved, without padding, or null before the
     * first offline load.
     */
    public String readFirstTs() {
        synchronized (tsLock) {
            SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
            return preferences.getString(SP_KEY_FIRST_TS + LTRef.getUid(), null);
        }
    }

    /**
     * Advances the sync timestamp only when the new value is numerically larger. With 100 stored,
     * 99 is ignored and 101 is saved. The last local timestamp is set to the same value, so
     * generateTs continues above anything received.
     */
    private void updateMessageTs(String ts) {
        synchronized (tsLock) {
            SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
            String old = preferences.getString(SP_KEY_MSG_TS + LTRef.getUid(), null);
            long lOld = LTNumberUtils.convertTolong(old, 0);
            if (LTNumberUtils.convertTolong(ts, 0) > lOld) {
                preferences.edit().putString(SP_KEY_MSG_TS + LTRef.getUid(), ts).commit();
                //同时更新最后一次时间戳
                preferences.edit().putString(SP_KEY_LASTER_TS + LTRef.getUid(), ts).commit();
            }
        }
    }

    /**
     * Every method is called on the main thread while lock is held, so implementations should
     * return quickly and must not register or remove listeners from inside a callback.
     */
    public interface LTMessageListener {
        void onNewMessage(LTMessage message);

        void onNewMessages(LTNewMsgType type, LTChatType chatType, String chatWithId, String chatWithName,
                           List<LTMessage> messages);

        void onMessageSateChange(LTMessage message);

        void onMessagesRead(String from, LTChatType type);

        void onMessageDelete(LTMessage message);

        void onMessageWithDraw(LTMessage message);
    }

    /**
     * Produces extra push parameters for a message; this class only stores and returns the
     * interceptor.
     */
    public interface LTMessageExtPushInterceptor {
        Map<String, String> generatePushParams(LTMessage message);
    }

    /**
     * Called while lock is held, on the thread that delivers the socket notification or on the
     * executor for offline and sync batches.
     */
    public interface LTMessageReceiveInterceptor {
        /**
         * 收到新消息回调
         * @param message 收到的消息对象
         */
        void onReceiveNewMessage(LTMessage message);
    }

    /**
     * Called without holding lock, from the notification thread, the executor or a history
     * response callback. Returning false keeps the message out of the database, and it is then not
     * announced either.
     */
    public interface LTMessageSaveInterceptor {
        /**
         * 新消息是否可以保存到本地历史记录
         * @param message 待保存的消息对象
         * @return 是否可以保存至历史记录
         */
        boolean canSaveMessageToDb(LTMessage message);
    }

    /**
     * Called on the main thread for every transfer event, and when downloadAttachment finds the
     * file already complete.
     */
    public interface LTMAttachmentListener {
        void onAttachmentStatusChanged(LTMessage message);
    }

    /**
     * Handles the two socket events this manager registered for. A new message goes through the
     * name cache, the own-message filters, the duplicate check by ts, the receive interceptors and
     * the save interceptor, and is then stored and announced. A withdraw event turns the local
     * copy into a notice.
     */
    @Override
    public void onNotification(String event, String status, Element data) {

        if (TextUtils.equals(event, "message")) {
            LTMessageNotification messageNotification = new LTMessageNotification(data);
            LTMessage msg = messageNotification.getMessage();
            // The sync timestamp advances before any filtering, so messages that are then dropped
            // still move it forward.
            updateMessageTs(msg.getTs());
            LTNameManager.getManager().saveNameFromMessage(msg);
            if (TextUtils.isEmpty(msg.getFromClient()) && TextUtils.equals(msg.getFrom(), LTRef.getUid())) {
                //没有fromClient且由自己发送的消息，不处理
                return;
            }

            if (TextUtils.equals("phone", msg.getFromClient()) && TextUtils.equals(msg.getFrom(), LTRef.getUid())) {
                //手机端由自己发送的消息也进行拦截
                return;
            }

            //如果消息已经在库，避免出现重复消息
            if (exist(msg)) {
                return;
            }

            // Interceptors see the message even when the save interceptor later refuses it.
            synchronized (lock) {
                for (LTMessageReceiveInterceptor interceptor : interceptors) {
                    interceptor.onReceiveNewMessage(messageNotification.getMessage());
                }
            }

            Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
            // A message stored from a notification keeps the read flag it arrived with. It is
            // announced only if it was stored.
            if (saveInterceptor != null) {
                if (saveInterceptor.canSaveMessageToDb(messageNotification.getMessage())) {
                    msgBox.put(messageNotification.getMessage());
                    notifyNewMessage(messageNotification.getMessage());
                }
            } else {
                msgBox.put(messageNotification.getMessage());
                notifyNewMessage(messageNotification.getMessage());
            }

        } else if (TextUtils.equals(event, "withdraw")) {
            LTMessageWithDrawNotification withDrawNotification = new LTMessageWithDrawNotification(data);
            onMessageWithDraw(withDrawNotification.getWithDraw());
        }
    }

    /**
     * Returns the withdraw id last stored for the current uid, or null if none has been seen.
     */
    private String getLocalWithDrawId() {
        SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
        return preferences.getString(SP_KEY_WITHDRAW_ID + LTRef.getUid(), null);
    }

    private void updateWithDraw(String id) {
        SharedPreferences preferences = LTRef.getContext().getSharedPreferences(SP_MSG, Context.MODE_PRIVATE);
        preferences.edit().putString(SP_KEY_WITHDRAW_ID + LTRef.getUid(), id).commit();
    }

    /**
     * Records the withdraw id first, even when the message is not stored locally. A stored message
     * then becomes a NOTICE: its extra holds only the withdraw as JSON, and its content and
     * summary name who withdrew it. Its mention is cleared, so isAtSomeOne no longer matches it.
     * The result is persisted and announced.
     */
    private void onMessageWithDraw(LTWithDraw withDraw) {
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        LTMessage message = msgBox.query().equal(LTMessage_.ts, withDraw.getTs()).build().findFirst();
        //更新最新的撤消信息ID
        updateWithDraw(withDraw.getWithdrawId());
        if (message == null) {
            return;
        }
        //撤消通知显示
        message.setMessageType(LTMType.NOTICE);
        message.getExtra().clear();
        Gson gson = new Gson();
        message.getExtra().put("withdraw", gson.toJson(withDraw, LTWithDraw.class));
        String content;
        // When the withdraw came from this user, the fixed own-withdraw text is used. Otherwise
        // the cached display name is used, or the raw uid if no name is known.
        if (TextUtils.equals(withDraw.getFromUid(), LTRef.getUid())) {
            content = "你撤回了一条消息";
        } else {
            String name = LTNameManager.getManager().getName(withDraw.getFromUid());
            if (TextUtils.isEmpty(name)) {
                name = withDraw.getFromUid();
            }
            content = String.format("%s撤回了一条消息", name);
        }
        message.setLtmAt(null);
        message.setContent(content);
        message.setSummary(content);
        msgBox.put(message);
        notifyMessageWithDraw(message);
    }

    /**
     * Checks whether any stored message, in any conversation, has the same ts.
     */
    private boolean exist(LTMessage message) {
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        LTMessage msg = msgBox.query().equal(LTMessage_.ts, message.getTs()).build().findFirst();
        return msg != null;
    }

    /**
     * On each heartbeat, reports the stored sync timestamp as it is (without adding one) if there
     * is one, and reports this user as online if a uid is set.
     */
    @Override
    public void onHeartBeat() {
        String messageTs = readMessageTs(false);
        LTSocketManager manager = LTSocketManager.getManager();
        if (!StringUtils.isEmpty(messageTs)) {
            manager.send(new LTReportMsgTsRequest(messageTs));
        }
        if (!StringUtils.isEmpty(LTRef.getUid())) {
            manager.send(new LTReportOnlineRequest(LTUtil.convertToIMId(LTRef.getUid())));
        }
    }

    /**
     * Finds attachments marked SUCCESS whose saved file no longer exists on disk and marks them
     * FILE_LOSE. The messages that use them get a state-change notification so their views can
     * offer a new download.
     */
    private void checkMessageAttachments() {
        Box<LTMAttachment> box = LTRef.getBoxStore().boxFor(LTMAttachment.class);
        List<LTMAttachment> attachments = box.query().equal(LTMAttachment_.transferState, LTMTransferState.SUCCESS.getType()).build().find();
        if (LTCheckUtils.isEmpty(attachments)) {
            return;
        }
        Box<LTMessage> msgBox = LTRef.getBoxStore().boxFor(LTMessage.class);
        for (LTMAttachment attachment : attachments) {
            File file = new File(attachment.getSavePath());
            if (file.exists()) {
                continue;
            }
            attachment.setTransferState(LTMTransferState.FILE_LOSE);
            box.put(attachment);
            List<LTMessage> saveMsgList = msgBox.query().equal(LTMessage_.attachmentId, attachment.getId()).build().find();
            if (LTCheckUtils.isEmpty(saveMsgList)) {
                continue;
            }

            for (LTMessage message : saveMsgList) {
                notifyMessageStateChange(message);
            }
        }
    }

    /**
     * Each return to the foreground rechecks attachment files on the executor, so files deleted
     * while the app was in the background show up as lost.
     */
    @Override
    public void onBecameForeground(Activity activity) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                checkMessageAttachments();
                return true;
            }
        })
        .subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
        .subscribe(new LTSimpleObserver<Boolean>());
    }

    @Override
    public void onBecameBackground() {

    }

}
