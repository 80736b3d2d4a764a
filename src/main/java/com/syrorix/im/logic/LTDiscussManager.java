/*
 * Keeps the user's discussion groups and their members in an ObjectBox store in step with the
 * server, and reports each change to registered listeners on the Android main thread. A single
 * instance, created by getManager, subscribes to socket notifications; onNotification either asks
 * the server for one discuss or merges pushed data directly. syncAllDiscuss reconciles the full
 * list through saveAllDiscuss. syncDiscussMembers then requests members for rows whose syncState
 * is not 2, and each reply passes through saveDiscuss into saveDiscussForNotification, which diffs
 * the members. createDiscuss, addUsers and quitDiscuss send requests and report to delegates; lock
 * guards the listener set.
 */
package com.syrorix.im.logic;

import android.text.TextUtils;

import com.syrorix.im.discuss.LTAddDiscussUserDelegate;
import com.syrorix.im.discuss.LTCreateDiscussDelegate;
import com.syrorix.im.discuss.LTQuitDiscussDelegate;
import com.syrorix.im.entity.LTDiscuss;
import com.syrorix.im.entity.LTDiscussUser;
import com.syrorix.im.entity.LTDiscussUser_;
import com.syrorix.im.entity.LTDiscuss_;
import com.syrorix.im.executor.LTThreadExecutor;
import com.syrorix.im.listener.LTIMPacketListener;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketPacket;
import com.syrorix.im.net.notification.LTDiscussChangeNotification;
import com.syrorix.im.net.notification.LTDiscussQuitNotification;
import com.syrorix.im.net.notification.LTNoticeNotification;
import com.syrorix.im.net.protocal.LTAddDiscussUserRequest;
import com.syrorix.im.net.protocal.LTCreateDiscussRequest;
import com.syrorix.im.net.protocal.LTCreateDiscussResponse;
import com.syrorix.im.net.protocal.LTQuitDiscussRequest;
import com.syrorix.im.net.protocal.LTSyncAllDiscussRequest;
import com.syrorix.im.net.protocal.LTSyncAllDiscussResponse;
import com.syrorix.im.net.protocal.LTSyncDiscussRequest;
import com.syrorix.im.net.protocal.LTSyncDiscussResponse;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.Base64;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.objectbox.Box;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.dom4j.Element;

/**
 * Implements the socket manager's notification interface so that onNotification receives pushed
 * discuss events; the constructor is where that registration happens.
 */
public class LTDiscussManager implements LTSocketManager.LTIMNotificationListener {
    private static final String TAG = "LTDiscussManager";

    /**
     * Event words compared with the second colon-separated field of a "discuss_change" notice; any
     * other word still reaches mPushListener but starts no sync.
     */
    private static final String DELETE = "delete";
    private static final String ADD = "add";
    private static final String CHANGE = "change";

    /**
     * A HashSet, so registering the same listener twice keeps one entry and one callback per
     * event; it is read and written only while holding lock.
     */
    private Set<LTDiscussListener> mListeners = new HashSet<>();
    /**
     * A single push callback, replaced by each setDiscussPushListener call and read without lock;
     * it gets the raw event word and decoded id of every "discuss_change" notice.
     */
    private LTDiscussPushListener mPushListener;
    /**
     * Volatile so the double-checked locking in getManager never hands another thread a reference
     * whose construction is unfinished.
     */
    private static volatile LTDiscussManager manager;

    /**
     * The first call constructs the instance, and the constructor registers it with
     * LTSocketManager, so discuss notifications are handled only once something has called this.
     */
    public static LTDiscussManager getManager() {
        if (manager == null) {
            synchronized (LTDiscussManager.class) {
                if (manager == null) {
                    manager = new LTDiscussManager();
                }
            }
        }

        return manager;
    }

    public void setDiscussPushListener(LTDiscussPushListener listener) {
        mPushListener = listener;
    }

    /**
     * Held by the add, remove and clear methods and by every notify method while it iterates
     * mListeners; the lock is reentrant, so a listener that adds or removes listeners from inside
     * a callback changes the set in the middle of that iteration.
     */
    private final Object lock = new Object();

    private LTDiscussManager() {
        // Both keys route to the same onNotification, which then tells the cases apart by category
        // and by the "type" attribute.
        LTSocketManager.getManager().addIMNotificationListener("discuss", this);
        LTSocketManager.getManager().addIMNotificationListener("discuss_change", this);
    }

    /**
     * Receives every "discuss_change" notice right after the request it triggers has been sent,
     * before any reply; at most one such listener is held.
     */
    public interface LTDiscussPushListener {
        void onDiscussChange(String event, String discussId);
    }

    /**
     * Each callback is delivered on the Android main thread, because every notify method below
     * either observes or subscribes on AndroidSchedulers.mainThread(); callers never wait for
     * listeners to finish.
     */
    public interface LTDiscussListener {
        /**
         * 讨论列表加载
         */
        void onDiscussListLoad(List<LTDiscuss> discusses);

        /**
         * 新讨论组
         */
        void onNewDiscuss(LTDiscuss discuss, List<LTDiscussUser> users);

        /**
         * 讨论名称变更
         */
        void onDiscussNameChange(LTDiscuss discuss, String oldName, String newName);

        /**
         * 讨论组有新加入的人
         */
        void onDiscussUserJohn(LTDiscuss discuss, List<LTDiscussUser> users);

        /**
         * 讨论组有人退出
         */
        void onDiscussUserQuit(LTDiscuss discuss, List<LTDiscussUser> users);

        /**
         * 讨论组成员信息变更
         */
        void onDiscussUserChange(LTDiscuss discuss, List<LTDiscussUser> users);

        /**
         * 讨论组同步完成
         */
        void onDiscussSyncEnd(LTDiscuss discuss, List<LTDiscussUser> users);

        /**
         * 讨论组解散
         */
        void onDiscussDisband(LTDiscuss discuss);

        /**
         * 被踢出讨论组
         */
        void onDiscussKick(LTDiscuss discuss);

        /**
         * 主动退出讨论组
         */
        void onDiscussQuit(LTDiscuss discuss);
    }

    /**
     * Callers may register from any thread; the lock keeps this add from overlapping an iteration
     * in a notify method.
     */
    public void addListeners(LTDiscussListener listener) {
        synchronized (lock) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LTDiscussListener listener) {
        synchronized (lock) {
            mListeners.remove(listener);
        }
    }

    /**
     * Drops every registered LTDiscussListener; mPushListener is a separate field and stays set.
     */
    public void clearListener() {
        synchronized (lock) {
            mListeners.clear();
        }
    }

    /**
     * Uses observeOn, so the same list instance the caller passed is emitted to listeners on the
     * main thread; saveAllDiscuss passes the server list, which may already carry local ids.
     */
    private void notifyDiscussListLoad(final List<LTDiscuss> discusses) {
        Observable.just(discusses).observeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver<List<LTDiscuss>>() {
            @Override
            public void onNext(List<LTDiscuss> result) {
                super.onNext(result);
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussListLoad(result);
                    }
                }
            }
        });
    }

    /**
     * fromCallable subscribed on the main thread runs the listener loop there, after this method
     * returns; saveAllDiscuss calls this with an empty user list because members arrive later.
     */
    private void notifyDiscussNew(final LTDiscuss discuss, final List<LTDiscussUser> users) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onNewDiscuss(discuss, users);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * The discuss passed in is the server copy, which saveDiscussForNotification has just given
     * the local row id.
     */
    private void notifyDiscussNameChange(final LTDiscuss discuss, final String oldName, final String newName) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussNameChange(discuss, oldName, newName);
                    }
                    return true;
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Receives only the members present in the server list but absent from the stored row, not the
     * full member list.
     */
    private void notifyDiscussUserJohn(final LTDiscuss discuss, final List<LTDiscussUser> users) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussUserJohn(discuss, users);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Receives the stored member objects that no longer appear in the server list.
     */
    private void notifyDiscussUserQuit(final LTDiscuss discuss, final List<LTDiscussUser> users) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussUserQuit(discuss, users);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Receives the full server member list, not only the members whose name or nickName changed.
     */
    private void notifyDiscussUserChange(final LTDiscuss discuss, final List<LTDiscussUser> users) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussUserChange(discuss, users);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Fired instead of the join, quit and change callbacks when the stored row had syncState 0 or
     * 1, so listeners get a full member list with no diff.
     */
    private void notifyDiscussSyncEnd(final LTDiscuss discuss, final List<LTDiscussUser> users) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussSyncEnd(discuss, users);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Triggered by a "delete" notice; the stored row is left in place by that path, so listeners
     * still find it in the box.
     */
    private void notifyDiscussDisband(final LTDiscuss discuss) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussDisband(discuss);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Sent both when saveAllDiscuss finds a stored discuss missing from the server list and when a
     * synced member list lacks the current user.
     */
    private void notifyDiscussKick(final LTDiscuss discuss) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussKick(discuss);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * Fired from onDiscussQuitNotification after the row has already been removed, so the object
     * passed is the last stored copy.
     */
    private void notifyDiscussQuit(final LTDiscuss discuss) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (lock) {
                    for (final LTDiscussListener listener : mListeners) {
                        listener.onDiscussQuit(discuss);
                    }
                }
                return true;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver());
    }

    /**
     * 同步讨论组列表
     */
    public void syncAllDiscuss(final LTIMPacketListener delegate) {
        // All callbacks except onResponse are forwarded unchanged; a null delegate is allowed.
        // onResponse is held back until the local store has been reconciled, then called on the
        // main thread.
        LTSocketManager.getManager().send(new LTSyncAllDiscussRequest(), new LTIMPacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketBegin(packet);
                }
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
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketCancel(packet);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                if (delegate != null) {
                    delegate.onSendPacketTimeout(packet);
                }
            }

            @Override
            public void onSendingPacketInProgress(LTSocketPacket packet, float percent, int bytesWritten) {
                if (delegate != null) {
                    delegate.onSendingPacketInProgress(packet, percent, bytesWritten);
                }
            }

            @Override
            public void onResponse(final LTRequestPacket request, LTResponsePacket response) {
                // Assumes the socket manager answers this request with an
                // LTSyncAllDiscussResponse; any other type would fail the cast.
                final List<LTDiscuss> datas = ((LTSyncAllDiscussResponse) response).getDatas();
                // Runs saveAllDiscuss before syncDiscussMembers on the executor thread, so the
                // member query sees the syncState values just written; e.g. a row whose version
                // changed is reset to 0 and so gets a member request.
                Observable.just(datas).subscribeOn(Schedulers.from(LTThreadExecutor.EXECUTOR))
                        .map(new Function<List<LTDiscuss>, List<LTDiscuss>>() {
                            @Override
                            public List<LTDiscuss> apply(List<LTDiscuss> lines) {
                                saveAllDiscuss(lines);
                                syncDiscussMembers();
                                return lines;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new LTSimpleObserver<List<LTDiscuss>>() {
                    @Override
                    public void onNext(List<LTDiscuss> result) {
                        super.onNext(result);
                        if (delegate != null) {
                            // Called after the local save and after the member requests were sent,
                            // not after their replies arrived.
                            delegate.onResponse(request, response);
                        }
                    }
                });
            }

            // On an error reply nothing in the local store changes; only the delegate hears of it.
            @Override
            public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                if (delegate != null) {
                    delegate.onResponseError(packet, errCode, errMessage);
                }
            }
        });
    }

    /**
     * 同步讨论组成员
     */
    private void syncDiscussMembers() {
        // Runs on the executor thread from syncAllDiscuss; each request below gets its own
        // listener, and the replies come back independently of one another.
        final Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
        // Only rows whose syncState is not 2 (members synced, version unchanged) get a member
        // request. A request that fails to send or gets an error response marks its row 1 and
        // stores it, so the next sync asks again.
        List<LTDiscuss> discusses = box.query()
                .notEqual(LTDiscuss_.syncState, 2L)
                .build().find();

        LTSocketManager manager = LTSocketManager.getManager();
        // Only send failures and error replies are overridden; a timeout or cancel leaves the
        // row's state as it was, and since that state is not 2 the next sync asks again.
        for (final LTDiscuss discuss : discusses) {
            manager.send(new LTSyncDiscussRequest(discuss.discussId), new LTIMPacketListener.LTIMSimplePacketListener() {
                @Override
                public void onSendPacketFailed(LTSocketPacket packet) {
                    super.onSendPacketFailed(packet);
                    // The discuss object came from this box and so has its row id; the put below
                    // updates that row rather than adding one.
                    discuss.syncState = 1;
                    //记录同步失败状态
                    box.put(discuss);
                }

                @Override
                public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                    super.onResponseError(packet, errCode, errMessage);
                    discuss.syncState = 1;
                    //记录同步失败状态
                    box.put(discuss);
                }

                @Override
                public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                    super.onResponse(request, response);

                    // Goes through saveDiscuss, so a reply whose member list lacks the current
                    // user removes the stored discuss instead of merging it.
                    LTSyncDiscussResponse r = (LTSyncDiscussResponse) response;
                    saveDiscuss(r.getDiscuss(), r.getUsers());
                }
            });
        }
    }

    /**
     * 全量覆盖本地讨论组
     */
    private void saveAllDiscuss(List<LTDiscuss> datas) {
        // remoteDiscusses is keyed by discussId, so if the server list repeats an id the later
        // entry wins; by the end of the loop it holds only ids that were not stored before.
        final Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
        Map<String, LTDiscuss> remoteDiscusses = new HashMap<>();
        for (LTDiscuss discuss : datas) {
            remoteDiscusses.put(discuss.discussId, discuss);
        }
        List<LTDiscuss> local = box.getAll();
        // With an empty store the server list is stored as given and only onDiscussListLoad fires;
        // no onNewDiscuss is sent for these rows.
        if (LTCheckUtils.isEmpty(local)) {
            box.put(datas);
            notifyDiscussListLoad(datas);
        } else {
            LTLogUtil.i(TAG, "Save all discuss old: %s", Arrays.toString(local.toArray()));
            LTLogUtil.i(TAG, "Save all discuss new: %s", Arrays.toString(datas.toArray()));

            for (LTDiscuss discusse : local) {
                LTDiscuss discuss = remoteDiscusses.get(discusse.discussId);
                if (discuss == null) {
                    //从讨论组中踢出
                    discusse.userEntities.clear();
                    discusse.userEntities.applyChangesToDb();
                    box.remove(discusse);
                    notifyDiscussKick(discusse);
                    continue;
                }

                // Matched ids leave the map, so whatever remains afterwards is a discuss new to
                // this device.
                remoteDiscusses.remove(discusse.discussId);
                // Copying the local id and syncState into the server object lets the list passed
                // to onDiscussListLoad refer to the stored rows.
                discuss.id = discusse.id;
                // Equal versions keep the stored syncState, so a row at 2 is skipped by
                // syncDiscussMembers. Example: stored version 3 with syncState 2, server version
                // 4: the stored row is saved with syncState 0 and its members are requested next.
                if (discuss.version == discusse.version) {
                    discuss.syncState = discusse.syncState;
                } else {
                    //版本变更
                    discusse.syncState = 0;
                    box.put(discusse);
                }
            }
            // New discusses are announced with an empty member list and stored after those
            // announcements are posted; syncDiscussMembers then fetches their members if their
            // syncState is not 2.
            if (!LTCheckUtils.isEmpty(remoteDiscusses)) {
                //新的讨论组
                for (LTDiscuss discuss : remoteDiscusses.values()) {
                    notifyDiscussNew(discuss, new ArrayList<LTDiscussUser>());
                }
                box.put(remoteDiscusses.values());
            }
            // Listeners receive the whole server list, including matched rows now carrying local
            // ids and the newly stored ones.
            notifyDiscussListLoad(datas);
        }
    }

    /**
     * 保存讨论组数据
     */
    private void saveDiscuss(LTDiscuss discuss, List<LTDiscussUser> users) {
        // A null discuss is ignored; users must be non-null, because the loop below iterates it
        // directly.
        if (discuss == null) {
            return;
        }
        //是否有自己
        boolean hasMine = false;
        // Membership is judged by comparing each uid with LTRef.getUid(); an empty member list
        // leaves hasMine false and is handled as a kick.
        for (LTDiscussUser user : users) {
            if (TextUtils.equals(user.uid, LTRef.getUid())) {
                hasMine = true;
                break;
            }
        }

        Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
        Box<LTDiscussUser> userBox = LTRef.getBoxStore().boxFor(LTDiscussUser.class);
        // When the current user is absent, the stored row and the member rows pointing at its id
        // are removed, and onDiscussKick fires with the server copy even if nothing was stored.
        if (!hasMine) {
            //自己已不在讨论组中
            LTDiscuss local = box.query().equal(LTDiscuss_.discussId, discuss.discussId).build().findFirst();
            if (local != null) {
                //清除讨论组用户
                box.remove(local);
                userBox.query().equal(LTDiscussUser_.discussEntityId, local.id).build().remove();
            } else {
                box.query().equal(LTDiscuss_.discussId, discuss.discussId).build().remove();
            }
            notifyDiscussKick(discuss);
            return;
        }

        // Only a list that still contains the current user reaches the merge step.
        saveDiscussForNotification(discuss, users);
    }

    /**
     * 创建讨论组
     */
    public void createDiscuss(String name, final List<String> uids, final LTCreateDiscussDelegate delegate) {
        // Creation takes two requests: this one sends only the name, and the uids are added after
        // the server returns the new id. Delegate codes: "-3" send failed, "-2" timeout, "-1"
        // cancelled, otherwise the server's errCode.
        LTSocketManager.getManager().send(new LTCreateDiscussRequest(name), new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                super.onSendPacketBegin(packet);
                if (delegate != null) {
                    delegate.onCreateStart();
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                super.onSendPacketFailed(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-3", null);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-2", null);
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-1", null);
                }
            }

            @Override
            public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                super.onResponseError(packet, errCode, errMessage);
                if (delegate != null) {
                    delegate.onCreateFailed(errCode, errMessage);
                }
            }

            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                String discussId = ((LTCreateDiscussResponse) response).getDiscussId();
                // If this second step fails, the delegate gets onCreateFailed although the first
                // request already succeeded and returned an id.
                createWithAddUser(discussId, uids, delegate);
            }
        });
    }

    /**
     * 创建讨论组后，并加入用户
     */
    private void createWithAddUser(final String discussId, final List<String> uids, final LTCreateDiscussDelegate delegate) {
        // There is no onSendPacketBegin override here, so onCreateStart fires once, for the first
        // request only.
        LTSocketManager.getManager().send(new LTAddDiscussUserRequest(discussId, uids), new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                super.onSendPacketFailed(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-3", null);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-2", null);
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                if (delegate != null) {
                    delegate.onCreateFailed("-1", null);
                }
            }

            @Override
            public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                super.onResponseError(packet, errCode, errMessage);
                if (delegate != null) {
                    delegate.onCreateFailed(errCode, errMessage);
                }
            }

            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                if (delegate != null) {
                    // Nothing is written to the box during creation; the success callback carries
                    // only the id from the first response.
                    delegate.onCreateSuccess(discussId);
                }
            }
        });
    }

    /**
     * entityUuid is only placed in the request. Failure codes follow createDiscuss: "-3" send
     * failed, "-2" timeout, "-1" cancelled, otherwise the server's errCode.
     */
    public void quitDiscuss(final String discussId, String entityUuid, final LTQuitDiscussDelegate delegate) {
        LTSocketManager.getManager().send(new LTQuitDiscussRequest(discussId, entityUuid), new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                super.onSendPacketBegin(packet);
                if (delegate != null) {
                    delegate.onQuitStart();
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                super.onSendPacketFailed(packet);
                if (delegate != null) {
                    delegate.onQuitFailed("-3", null);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                if (delegate != null) {
                    delegate.onQuitFailed("-2", null);
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                if (delegate != null) {
                    delegate.onQuitFailed("-1", null);
                }
            }

            @Override
            public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                super.onResponseError(packet, errCode, errMessage);
                if (delegate != null) {
                    delegate.onQuitFailed(errCode, errMessage);
                }
            }

            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                // The stored row is removed before onQuitSuccess, so the delegate already sees
                // the box without this discuss.
                LTRef.getBoxStore().boxFor(LTDiscuss.class)
                        .query().equal(LTDiscuss_.discussId, discussId)
                        .build().remove();
                if (delegate != null) {
                    delegate.onQuitSuccess();
                }
            }
        });
    }

    /**
     * Sends the add request only and leaves the stored member list untouched; failure codes match
     * quitDiscuss and createDiscuss.
     */
    public void addUsers(final String discussId, List<String> uids, final LTAddDiscussUserDelegate delegate) {
        LTSocketManager.getManager().send(new LTAddDiscussUserRequest(discussId, uids), new LTIMPacketListener.LTIMSimplePacketListener() {
            @Override
            public void onSendPacketBegin(LTSocketPacket packet) {
                super.onSendPacketBegin(packet);
                if (delegate != null) {
                    delegate.onAddStart();
                }
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                super.onSendPacketFailed(packet);
                if (delegate != null) {
                    delegate.onAddFailed("-3", null);
                }
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                if (delegate != null) {
                    delegate.onAddFailed("-2", null);
                }
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                if (delegate != null) {
                    delegate.onAddFailed("-1", null);
                }
            }

            @Override
            public void onResponseError(LTRequestPacket packet, String errCode, String errMessage) {
                super.onResponseError(packet, errCode, errMessage);
                if (delegate != null) {
                    delegate.onAddFailed(errCode, errMessage);
                }
            }

            @Override
            public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                super.onResponse(request, response);
                if (delegate != null) {
                    delegate.onAddSuccess(discussId);
                }
            }
        });
    }

    /**
     * 保存讨论组数据
     */
    private void saveDiscussForNotification(LTDiscuss discuss, List<LTDiscussUser> users) {
        // Merges one server copy of a discuss with its members into the box along one of three
        // paths: new row, full replace when syncState is 0 or 1, or replace with a member diff.
        Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
        LTDiscuss local = box.query().equal(LTDiscuss_.discussId, discuss.discussId).build().findFirst();
        // The discuss is put before its members are attached, so the row has an id that the member
        // relation can link to.
        if (local == null) {
            //本地不存在则创建讨论组
            box.put(discuss);

            discuss.userEntities.addAll(users);
            discuss.userEntities.applyChangesToDb();

            notifyDiscussNew(discuss, users);
            return;
        }
        // States 0 and 1 mean the stored members can't be trusted, so the stored row and its
        // members are replaced wholesale and only onDiscussSyncEnd fires.
        if (local.syncState == 1 || local.syncState == 0) {
            local.userEntities.clear();
            local.userEntities.applyChangesToDb();
            box.remove(local.id);

            //同步错误，或者没有数据，则进行全量用户同步
            discuss.userEntities.addAll(users);
            box.put(discuss);
            notifyDiscussSyncEnd(discuss, users);
            return;
        }

        // Keyed by uid; entries are removed as stored members match them, so what remains are
        // newcomers.
        Map<String, LTDiscussUser> map = new HashMap<>();
        for (LTDiscussUser user : users) {
            map.put(user.uid, user);
        }

        final List<LTDiscussUser> john = new ArrayList<>();
        final List<LTDiscussUser> quit = new ArrayList<>();
        // Only on a name change does the server copy take the local id before notifying;
        // onDiscussNameChange receives both the old and the new name.
        if (!TextUtils.equals(local.name, discuss.name)) {
            //名称被修改
            discuss.id = local.id;
            notifyDiscussNameChange(discuss, local.name, discuss.name);
        }
        boolean userChange = false;

        // Example: stored {a, b, c}, server {b, c', d}, where c' has a new nickName: quit becomes
        // [a], userChange becomes true, and the map is left with {d}, which becomes john.
        for (LTDiscussUser user : local.userEntities) {
            LTDiscussUser newUser = map.remove(user.uid);
            if (newUser == null) {
                //有人被踢出
                quit.add(user);
            } else {
                if (!TextUtils.equals(newUser.name, user.name) || !TextUtils.equals(newUser.nickName, user.nickName)) {
                    //用户信息变更
                    userChange = true;
                }
            }
        }
        // The stored row and its member links are replaced by the server copy before any of the
        // notifications below are posted.
        local.userEntities.clear();
        local.userEntities.applyChangesToDb();

        box.remove(local.id);

        discuss.userEntities.addAll(users);
        box.put(discuss);

        // A join, a quit and a member change can all fire for the same update, in that order of
        // posting.
        if (!LTCheckUtils.isEmpty(map)) {
            //有人被添加进来
            john.addAll(map.values());
            notifyDiscussUserJohn(discuss, john);
        }
        if (!LTCheckUtils.isEmpty(quit)) {
            //退出讨论组
            notifyDiscussUserQuit(discuss, quit);
        }
        if (userChange) {
            notifyDiscussUserChange(discuss, users);
        }
    }

    /**
     * The row is looked up first so that listeners get the stored object; an unknown id changes
     * nothing and notifies no one.
     */
    private void onDiscussQuitNotification(String discuss_id) {
        Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
        LTDiscuss local = box.query().equal(LTDiscuss_.discussId, discuss_id).build().findFirst();
        if (local == null) {
            return;
        }
        box.query().equal(LTDiscuss_.discussId, discuss_id).build().remove();
        notifyDiscussQuit(local);
    }

    @Override
    public void onNotification(String category, String event, Element data) {
        // The data of a "notice" is expected as "<encoded id>:<event>"; it must contain a colon,
        // since msg[1] is read without a length check.
        if (TextUtils.equals("notice", category)) {
            LTNoticeNotification notification = new LTNoticeNotification(data);
            if (TextUtils.equals("discuss_change", notification.getEvent())) {
                //讨论组更新通知
                String[] msg = notification.getData().split(":");
                String discuss_id = null;
                try {
                    // A decode or charset error prints the stack trace and drops the notice, so
                    // mPushListener is not called for it either.
                    discuss_id = new String(Base64.decode(msg[0]), "utf-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // "delete" only notifies listeners, and only when a stored row exists; the row
                // itself is not removed on this path.
                if (TextUtils.equals(DELETE, msg[1])) {
                    Box<LTDiscuss> box = LTRef.getBoxStore().boxFor(LTDiscuss.class);
                    LTDiscuss discuss = box.query().equal(LTDiscuss_.discussId, discuss_id).build().findFirst();
                    if (discuss != null) {
                        notifyDiscussDisband(discuss);
                    }
                } else if (TextUtils.equals(ADD, msg[1])) {
                    // Only onResponse is overridden, so a failed or timed-out request leaves the
                    // store unchanged; the reply goes through saveDiscuss, which checks membership
                    // first.
                    LTSocketManager.getManager().send(new LTSyncDiscussRequest(discuss_id), new LTIMPacketListener.LTIMSimplePacketListener() {
                        @Override
                        public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                            super.onResponse(request, response);
                            LTSyncDiscussResponse r = (LTSyncDiscussResponse) response;
                            saveDiscuss(r.getDiscuss(), r.getUsers());
                        }
                    });
                } else if (TextUtils.equals(CHANGE, msg[1])) {
                    // "change" follows the same path as "add", fetching the discuss again and
                    // merging it through saveDiscuss.
                    LTSocketManager.getManager().send(new LTSyncDiscussRequest(discuss_id), new LTIMPacketListener.LTIMSimplePacketListener() {
                        @Override
                        public void onResponse(LTRequestPacket request, LTResponsePacket response) {
                            super.onResponse(request, response);
                            LTSyncDiscussResponse r = (LTSyncDiscussResponse) response;
                            saveDiscuss(r.getDiscuss(), r.getUsers());
                        }
                    });
                }
                // Called once the request is sent, before the reply or local save; with "delete"
                // it comes after onDiscussDisband has been posted.
                if (mPushListener != null) {
                    mPushListener.onDiscussChange(msg[1], discuss_id);
                }
            }
        } else {
            // Any other category is read by its "type" attribute: "quit" removes the stored row,
            // and any other value is merged directly.
            if (TextUtils.equals(data.attributeValue("type"), "quit")) {
                LTDiscussQuitNotification notification = new LTDiscussQuitNotification(data);
                onDiscussQuitNotification(notification.getDiscussId());
            } else {
                LTDiscussChangeNotification notification = new LTDiscussChangeNotification(data);
                // This path skips saveDiscuss, so the pushed member list is merged without
                // checking whether the current user is still in it.
                saveDiscussForNotification(notification.getDiscuss(), notification.getUsers());
            }
        }
    }
}
