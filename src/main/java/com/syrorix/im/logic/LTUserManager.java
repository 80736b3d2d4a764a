/*
 * Manages the IM user's session: logging in, automatic re-login, and logout. For login it
 * optionally fetches server configuration over HTTP (only when an app id is configured). It then
 * walks a list of socket gateway addresses until one connects, sends a login packet, and on
 * success stores the credentials and starts the follow-up work. A single-thread executor runs the
 * connect steps, and two atomic flags stop overlapping login attempts. After a successful login, a
 * connectivity broadcast receiver and the heartbeat callback call autoLogin with the stored user.
 * Socket disconnect callbacks decide whether that stored user is kept or cleared.
 */
package com.syrorix.im.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrorix.im.listener.LTIMClientListener;
import com.syrorix.im.listener.LTIMPacketListener;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketClient;
import com.syrorix.im.net.LTSocketClientAddress;
import com.syrorix.im.net.LTSocketPacket;
import com.syrorix.im.net.model.LTPublicConfig;
import com.syrorix.im.net.protocal.LTLoginRequest;
import com.syrorix.im.net.protocal.LTLoginResponse;
import com.syrorix.im.net.protocal.LTLogoutRequest;
import com.syrorix.im.net.protocal.LTPresenceOutRequest;
import com.syrorix.im.net.protocal.LTTimeSyncRequest;
import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTPrefUtil;
import com.syrorix.im.util.LTStringUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class LTUserManager implements LTIMClientListener, LTHeartBeatManager.LTHeartBeatListener {

    private static final String TAG = "LTUserManager";

    /**
     * Volatile so the double-checked locking in get() publishes a fully built instance to other
     * threads.
     */
    private static volatile LTUserManager manager;
    private LTUser user;
    /**
     * Server-side user id taken from the HTTP config response; sent in the login packet instead of
     * uid. It is only assigned on the HTTP path, so without an app id it keeps whatever value it
     * already held.
     */
    private String pmUid;

    private static final String PREF_KEY_USER = "pref_key_user";
    /**
     * Auto-login observers; every read and write happens while holding mLock.
     */
    private List<LTAutoLoginListener> mAutoListeners = new ArrayList<>();

    private final Object mLock = new Object();

    /**
     * Mirrors the socket client callbacks; autoLogin skips work while it is true.
     */
    private boolean connected = false;
    private Disposable disposable;
    private BroadcastReceiver broadcastReceiver;
    private PublishProcessor<Integer> publishProcessor;
    private boolean startListenNetWork;

    private ExecutorService mLoginExecutor;
    /**
     * True while a login attempt is in flight; every terminal outcome of login resets it so the
     * next call can proceed.
     */
    private AtomicBoolean loginTaskFlag;
    /**
     * True only after a login response with no error code; cleared by logout and by any socket
     * disconnect.
     */
    private AtomicBoolean loginFlag;

    /**
     * Key/value pairs from the HTTP config response; entries are never removed, so later logins
     * overwrite keys but keep old ones.
     */
    private Map<String, String> commonsMap;
    /**
     * Index of the gateway address to try first; it stays at the last address that connected, so
     * the next login starts there.
     */
    private int psgIndex;

    /**
     * Runs once through get(). Registering with the socket and heartbeat managers here means the
     * singleton receives their callbacks for the life of the process.
     */
    private LTUserManager() {
        // One thread serializes the config fetch and the blocking connect attempts of successive
        // logins.
        mLoginExecutor = Executors.newSingleThreadExecutor();
        loginTaskFlag = new AtomicBoolean(false);
        loginFlag = new AtomicBoolean(false);
        commonsMap = new HashMap<>();

        LTSocketManager.getManager().addIMClientListener(this);
        publishProcessor = PublishProcessor.create();
        LTHeartBeatManager.get().addHeartBeatListener(this);
    }

    public static LTUserManager get() {
        if (manager == null) {
            synchronized (LTUserManager.class) {
                if (manager == null) {
                    manager = new LTUserManager();
                }
            }
        }
        return manager;
    }

    /**
     * Asynchronous login; results arrive only through listener, which may be null. violent is sent
     * as its string form in the login packet, and autoLogin always passes true.
     */
    public void login(final String uid, final String pwd, final boolean violent, final LTLoginListener listener) {
        LTRef.initBoxStore(uid);
        // Drops the call if another attempt is running; the same listener gets no callback in that
        // case.
        if (loginTaskFlag.get()) {
            return;
        }
        loginTaskFlag.set(true);
        // Already logged in on a live socket, so nothing to do; the flag is released before
        // returning.
        if (LTSocketManager.getManager().isSocketConnected() && loginFlag.get()) {
            loginTaskFlag.set(false);
            return;
        }
        Observable<Boolean> observable;
        // A configured app id selects the HTTP config path first; otherwise only the socket
        // connect runs.
        if (!LTStringUtils.isBlank(LTRef.getConfigure().getAppId())) {
            observable = LTHttpManager.get("pmm/app/api/security/userlogin")
                    .baseUrl(LTRef.getConfigure().getWebUrl())
                    .params("userId", uid)
                    .params("password", pwd)
                    .params("appId", LTRef.getConfigure().getAppId())
                    .params("platform", "android")
                    .execute(LTPublicConfig.class)
                    .subscribeOn(Schedulers.from(mLoginExecutor))
                    .observeOn(Schedulers.from(mLoginExecutor))
                    .map(new Function<LTPublicConfig, Boolean>() {
                        @Override
                        public Boolean apply(LTPublicConfig ltPublicConfig) {
                            List<LTPublicConfig.CommonListBean> commonListBeans = ltPublicConfig.getCommonList();
                            if (!LTCheckUtils.isEmpty(commonListBeans)) {
                                for (LTPublicConfig.CommonListBean bean : commonListBeans) {
                                    commonsMap.put(bean.getKey(), bean.getValue());
                                }
                                // Replaces the configured socket address list only when the key is
                                // present and not blank.
                                String loginAddress = commonsMap.get("login_address");
                                if (!LTStringUtils.isBlank(loginAddress)) {
                                    String[] addresses = loginAddress.split(";");
                                    List<LTSocketClientAddress> addressList = new ArrayList<>();
                                    for (String s : addresses) {
                                        String[] urls = s.split(":");
                                        // Each entry must contain a colon; a host without a port
                                        // would make urls[1] out of range.
                                        LTSocketClientAddress address = new LTSocketClientAddress(urls[0], LTNumberUtils.convertToint(urls[1].trim(), 8080));
                                        addressList.add(address);
                                    }
                                    LTRef.getConfigure().setAddress(addressList);
                                }

                                // Unlike login_address, this holds a single host:port pair, which
                                // becomes the file transfer address.
                                String fileAddress = commonsMap.get("transfer_address");
                                if (!LTStringUtils.isBlank(fileAddress)) {
                                    String[] addresses = fileAddress.split(":");
                                    LTSocketClientAddress address = new LTSocketClientAddress(addresses[0], LTNumberUtils.convertToint(addresses[1].trim(), 8080));
                                    LTRef.getConfigure().setFileAddress(address);
                                }
                            }

                            // Settings go into the same map after the common values, so a setting
                            // with the same key overwrites a common one.
                            List<LTPublicConfig.SettingListBean> settingList = ltPublicConfig.getSettingList();
                            if (!LTCheckUtils.isEmpty(settingList)) {
                                for (LTPublicConfig.SettingListBean bean : settingList) {
                                    commonsMap.put(bean.getKey(), bean.getValue());
                                }
                            }
                            // Assumes the response always carries a user object.
                            pmUid = ltPublicConfig.getUser().getId();

                            boolean connected = false;
                            // Tries gateways from psgIndex onward. With three addresses and a
                            // stale psgIndex of 5, it resets to 0 and tries 0, 1 and 2, stopping
                            // at the first that connects. If all fail, psgIndex ends at 3 and is
                            // reset on the next call.
                            List<LTSocketClientAddress> psgs = getPsgs(uid);
                            LTLogUtil.d(TAG, psgs.toString());
                            if (psgIndex >= psgs.size()) {
                                psgIndex = 0;
                            }
                            while (psgIndex < psgs.size()) {
                                LTSocketClientAddress address = psgs.get(psgIndex);
                                connected = LTSocketManager.getManager().connect(address.getRemoteIP(), LTNumberUtils.convertToint(address.getRemotePort(), 0));
                                if (connected) {
                                    break;
                                }
                                psgIndex++;
                            }
                            return connected;
                        }
                    });
        } else {
            // 同步socket连接结果
            observable = Observable.fromCallable(new Callable<Boolean>() { // 返回值作为下一个Observable的发送值
                // Same connect loop as the HTTP path, minus the config fetch; a false result means
                // every address failed.
                @Override
                public Boolean call() {
                    boolean connected = false;
                    List<LTSocketClientAddress> psgs = getPsgs(uid);
                    LTLogUtil.d(TAG, psgs.toString());
                    if (psgIndex >= psgs.size()) {
                        psgIndex = 0;
                    }
                    while (psgIndex < psgs.size()) {
                        LTSocketClientAddress address = psgs.get(psgIndex);
                        connected = LTSocketManager.getManager().connect(address.getRemoteIP(), LTNumberUtils.convertToint(address.getRemotePort(), 0));
                        if (connected) {
                            break;
                        }
                        psgIndex++;
                    }
                    return connected;
                }
            });
        }
        // Both chains run on the login executor, so connect never blocks the caller's thread.
        observable.subscribeOn(Schedulers.from(mLoginExecutor))
                .subscribe(new LTSimpleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LTLogUtil.d(TAG, "onError:" + e.getMessage());
                        // Only HTTP API errors also clear loginFlag and report the server code;
                        // any other error reports code -1.
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            loginTaskFlag.set(false);
                            loginFlag.set(false);
                            if (listener != null) {
                                listener.onLoginFailed(String.valueOf(ex.getCode()), ex.getMessage());
                            }
                        } else {
                            loginTaskFlag.set(false);
                            if (listener != null) {
                                listener.onLoginFailed("-1", "未知错误");
                            }
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        LTLogUtil.d(TAG, "onNext:" + success);
                        // Connected to a gateway; now authenticate with the server id, the
                        // password and the biz_type value from commonsMap, which may be null.
                        if (success) {
                            LTLoginRequest loginRequest = new LTLoginRequest(pmUid,
                                    pwd, String.valueOf(violent),
                                    LTRef.getConfigure().isBalance(),
                                    null,
                                    commonsMap.get("biz_type"));
                            final LTSocketManager socketManager = LTSocketManager.getManager();
                            // Each packet outcome maps to one listener callback. Send success only
                            // reports progress; loginTaskFlag is released in the response,
                            // failure, cancel and timeout callbacks.
                            socketManager.send(loginRequest, new LTIMPacketListener.LTIMSimplePacketListener() {

                                @Override
                                public void onSendPacketSuccess(LTSocketPacket packet) {
                                    super.onSendPacketSuccess(packet);
                                    if (listener != null) {
                                        listener.onLoginReqSendSuccess();
                                    }
                                }

                                @Override
                                public void onSendPacketFailed(LTSocketPacket packet) {
                                    super.onSendPacketFailed(packet);
                                    loginTaskFlag.set(false);
                                    if (listener != null) {
                                        listener.onLoginReqSendFailed();
                                    }
                                }

                                @Override
                                public void onResponseError(LTRequestPacket sendPacket, String errorCode, String errorMsg) {
                                    super.onResponseError(sendPacket, errorCode, errorMsg);
                                    loginTaskFlag.set(false);
                                    if (listener != null) {
                                        listener.onLoginFailed(errorCode, errorMsg);
                                    }
                                }

                                @Override
                                public void onSendPacketCancel(LTSocketPacket packet) {
                                    super.onSendPacketCancel(packet);
                                    loginTaskFlag.set(false);
                                    if (listener != null) {
                                        listener.onLoginCanceled();
                                    }
                                }

                                @Override
                                public void onSendPacketTimeout(LTSocketPacket packet) {
                                    super.onSendPacketTimeout(packet);
                                    loginTaskFlag.set(false);
                                    if (listener != null) {
                                        listener.onLoginTimeout();
                                    }
                                }

                                @Override
                                public void onSendPacketBegin(LTSocketPacket packet) {
                                    super.onSendPacketBegin(packet);
                                    if (listener != null) {
                                        listener.onLoginStart();
                                    }
                                }

                                // Three cases: code 10022 stores the addresses sent back and
                                // retries from psgIndex 0, any other non-blank code reports
                                // failure, and a blank code means success.
                                @Override
                                public void onResponse(LTRequestPacket sendPacket, LTResponsePacket responsePacket) {
                                    loginTaskFlag.set(false);
                                    if (TextUtils.equals(responsePacket.getErrorCode(), "10022")) {
                                        LTLoginResponse resp = (LTLoginResponse) responsePacket;
                                        savePsg(resp.getAddresses(), uid);
                                        psgIndex = 0;
                                        // The flag was released just above, so this recursive call
                                        // is not dropped by the in-flight guard.
                                        login(uid, pwd, violent, listener);
                                    } else if (!LTStringUtils.isBlank(responsePacket.getErrorCode())) {
                                        if (listener != null) {
                                            listener.onLoginFailed(responsePacket.getErrorCode(), responsePacket.getErrorMsg());
                                        }
                                    } else {
                                        // Order matters here: loginFlag and the saved user must
                                        // exist before autoLogin or the heartbeat can see them.
                                        // The network listener is bound only after the
                                        // session-level requests are queued.
                                        LTLoginResponse resp = (LTLoginResponse) responsePacket;
                                        savePsg(resp.getAddresses(), uid);
                                        loginFlag.set(true);
                                        // 记录登录用户
                                        user = new LTUser();
                                        user.uid = uid;
                                        user.pwd = pwd;
                                        user.pmUid = pmUid;

                                        // Stores the user as JSON so isUserLogin can restore it
                                        // after the process restarts.
                                        LTPrefUtil.put("sp_im_core",
                                                PREF_KEY_USER,
                                                new Gson().toJson(user));

                                        // 登录成功后发送presence out
                                        LTPresenceOutRequest presenceOutRequest = new LTPresenceOutRequest(true);
                                        socketManager.send(presenceOutRequest);
                                        // 添加消息监听器
                                        LTChatManager.getManager().addMessageListener(LTConversationManager.getManager());
                                        // 请求时间校正
                                        LTTimeSyncRequest timeSyncRequest = new LTTimeSyncRequest();
                                        socketManager.send(timeSyncRequest);
                                        // 更新消息状态
                                        LTChatManager.getManager().updateMessageState();
                                        // 加载离线消息
                                        LTChatManager.getManager().loadOfflineMessage();
                                        // 请求离线推送
                                        LTPushManager.getManager().requestOfflinePush();
                                        // 开启心跳
                                        LTHeartBeatManager.get().startHeartbeat();
                                        // Binding emits the current network type at once, which
                                        // calls autoLogin; that call returns early if connected is
                                        // already set.
                                        bindListenNetwork();
                                        if (listener != null) {
                                            listener.onLoginSuccess();
                                        }
                                    }
                                }
                            });
                        } else {
                            loginTaskFlag.set(false);
                            if (listener != null) {
                                listener.onLoginConnectFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the gateway list. Saved addresses for this uid come first, with the one flagged as
     * main moved to the front, and the configured defaults are appended. For example, saved [A,
     * B(main)] with defaults [D] gives [B, A, D]; duplicates are not removed.
     */
    private List<LTSocketClientAddress> getPsgs(String uid) {
        List<LTSocketClientAddress> defaultAddresses = LTRef.getConfigure().getAddress();
        Context context = LTRef.getContext();
        // Without a context, or with nothing saved, only the configured defaults are used.
        if (context == null) {
            return defaultAddresses;
        }

        Gson gson = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("LT_PUSHER", Context.MODE_PRIVATE);
        // Saved lists are kept per uid under the key "PSG_" plus the uid.
        String preGsonStr = preferences.getString("PSG_" + uid, null);
        List<LTSocketClientAddress> addresses = new ArrayList<>();
        if (LTStringUtils.isBlank(preGsonStr)) {
            return defaultAddresses;
        }

        addresses = gson.fromJson(preGsonStr, new TypeToken<List<LTSocketClientAddress>>() {
        }.getType());
        if (LTCheckUtils.isEmpty(addresses)) {
            return defaultAddresses;
        }

        LTSocketClientAddress mainAddress = null;
        for (LTSocketClientAddress address : addresses) {
            if (address.isMain()) {
                mainAddress = address;
                break;
            }
        }
        if (mainAddress != null) {
            addresses.remove(mainAddress);
            addresses.add(0, mainAddress);
        }
        addresses.addAll(defaultAddresses);
        return addresses;
    }

    // 保存新的地址
    private void savePsg(List<LTSocketClientAddress> addressList, String uid) {
        // Overwrites this uid's saved gateway list with the one from the login response. An empty
        // or null list leaves the previous entry in place.
        Context context = LTRef.getContext();
        if (context == null) {
            return;
        }
        if (LTCheckUtils.isEmpty(addressList)) {
            return;
        }

        Gson gson = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("LT_PUSHER", Context.MODE_PRIVATE);
        // commit writes synchronously, so the list is on disk before the recursive retry reads it
        // back in getPsgs.
        preferences.edit()
                .putString("PSG_" + uid, gson.toJson(addressList, new TypeToken<List<LTSocketClientAddress>>() {
                }.getType()))
                .commit();
    }

    /**
     * Guarded by startListenNetWork, so repeated successful logins register only one receiver and
     * subscription.
     */
    private void bindListenNetwork() {
        if (startListenNetWork) {
            return;
        }
        // startWith gives each new subscription the current type. distinctUntilChanged ignores
        // repeated broadcasts reporting the same type, so autoLogin runs on changes only.
        disposable = publishProcessor.startWith(getConnectedTypeINT(LTRef.getContext()))
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        LTLogUtil.i(TAG, "net type: " + integer);
                        // -1 means no active network or no context; any real network type triggers
                        // an auto-login attempt on the main thread.
                        if (integer != -1) {
                            LTLogUtil.i(TAG, "You are online");
                            autoLogin();
                        } else {
                            LTLogUtil.i(TAG, "You are offline");
                        }
                    }
                });

        // Each connectivity broadcast pushes the freshly read network type into the shared
        // processor.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                publishProcessor.onNext(getConnectedTypeINT(LTRef.getContext()));
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LTRef.getContext().registerReceiver(broadcastReceiver, filter);
        startListenNetWork = true;
    }

    /**
     * Disposes the subscription and unregisters the receiver. The processor itself is reused by
     * the next bind.
     */
    private void unBindListenNetwork() {
        if (!startListenNetWork) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        startListenNetWork = false;
        LTRef.getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Returns the active network's type constant from ConnectivityManager, or -1 when there is no
     * context or no active network.
     */
    private int getConnectedTypeINT(Context context) {
        if (context == null) return -1;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getType();
        }
        return -1;
    }

    /**
     * Clears both the in-memory user and its saved JSON, so isUserLogin returns false until the
     * next successful login.
     */
    void clearUser() {
        user = null;

        LTPrefUtil.remove("sp_im_core",
                PREF_KEY_USER);
    }

    /**
     * Re-logs in with the stored credentials and forwards each login callback to every registered
     * auto-login listener while holding mLock.
     */
    public void autoLogin() {
        if (!isUserLogin()) {
            return;
        }
        // The socket reports itself connected, so no new login attempt is started.
        if (connected) {
            return;
        }
        login(user.uid, user.pwd, true, new LTLoginListener() {
            @Override
            public void onLoginStart() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginStart();
                    }
                }
            }

            @Override
            public void onLoginSuccess() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginSuccess();
                    }
                }
            }

            @Override
            public void onLoginFailed(String code, String detail) {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginFailed(code, detail);
                    }
                }
            }

            @Override
            public void onLoginConnectFailed() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginConnectFailed();
                    }
                }
            }

            @Override
            public void onLoginCanceled() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginCanceled();
                    }
                }
            }

            @Override
            public void onLoginTimeout() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginTimeout();
                    }
                }
            }

            @Override
            public void onLoginReqSendFailed() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginReqSendFailed();
                    }
                }
            }

            @Override
            public void onLoginReqSendSuccess() {
                synchronized (mLock) {
                    for (LTAutoLoginListener listener : mAutoListeners) {
                        listener.onAutoLoginReqSendSuccess();
                    }
                }
            }
        });
    }

    /**
     * Resets the flags and stops the heartbeat and network listener before touching the socket, so
     * neither can start an auto-login while logging out.
     */
    public void logout() {
        loginTaskFlag.set(false);
        loginFlag.set(false);
        LTHeartBeatManager.get().stopHeartbeat();
        unBindListenNetwork();
        // No live socket: only the stored user needs clearing.
        if (!LTSocketManager.getManager().isSocketConnected()) {
            clearUser();
            return;
        }
        // Socket is up but no user is stored, so the socket is closed without sending logout
        // packets.
        if (!isUserLogin()) {
            LTSocketManager.getManager().closeSocket(LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT);
            return;
        }
        // 发送 presence out
        LTPresenceOutRequest presenceOutRequest = new LTPresenceOutRequest(false);
        LTSocketManager.getManager().send(presenceOutRequest);

        LTLogoutRequest logoutRequest = new LTLogoutRequest();
        // The socket is closed on every terminal send outcome, so logout finishes whether or not
        // the server received the packet.
        LTSocketManager.getManager().send(logoutRequest, new LTIMPacketListener.LTIMSimplePacketListener() {

            @Override
            public void onSendPacketSuccess(LTSocketPacket packet) {
                super.onSendPacketSuccess(packet);
                LTSocketManager.getManager().closeSocket(LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT);
            }

            @Override
            public void onSendPacketFailed(LTSocketPacket packet) {
                super.onSendPacketFailed(packet);
                LTSocketManager.getManager().closeSocket(LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT);
            }

            @Override
            public void onSendPacketTimeout(LTSocketPacket packet) {
                super.onSendPacketTimeout(packet);
                LTSocketManager.getManager().closeSocket(LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT);
            }

            @Override
            public void onSendPacketCancel(LTSocketPacket packet) {
                super.onSendPacketCancel(packet);
                LTSocketManager.getManager().closeSocket(LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT);
            }
        });
        // Runs right away rather than waiting for the send callbacks above.
        clearUser();
    }

    /**
     * Falls back to the saved JSON when nothing is in memory and caches the result. It returns
     * false only when neither source has a user.
     */
    protected boolean isUserLogin() {
        if (user == null) {
            String json = LTPrefUtil.get("sp_im_core",
                    PREF_KEY_USER,
                    null);
            if (json == null) {
                return false;
            }
            user = new Gson().fromJson(json, LTUser.class);
        }
        return user != null;
    }

    public void addLTAutoLoginListener(LTAutoLoginListener listener) {
        synchronized (mLock) {
            // Skips a listener that is already registered, so it is notified once per event.
            if (!mAutoListeners.contains(listener)) {
                mAutoListeners.add(listener);
            }
        }
    }

    public void removeLTAutoLoginListener(LTAutoLoginListener listener) {
        synchronized (mLock) {
            mAutoListeners.remove(listener);
        }
    }

    @Override
    public void onClientConnected() {
        connected = true;
    }

    /**
     * Every disconnect clears the connected and loginFlag state. Only a kick or a self-initiated
     * quit also discards the stored user and stops heartbeat and network listening; other
     * disconnect types keep them so an auto-login can still reconnect.
     */
    @Override
    public void onClientDisconnected(LTSocketClient.LTDisconnectType type) {
        LTLogUtil.i(TAG, "LTUserManager onClientDisconnected " + type);
        connected = false;
        loginFlag.set(false);
        if (type != null &&
                (type == LTSocketClient.LTDisconnectType.CONNECTION_KICK ||
                        type == LTSocketClient.LTDisconnectType.CONNECTION_SELF_QUIT)) {
            clearUser();
            // 停止心跳
            LTHeartBeatManager.get().stopHeartbeat();
            unBindListenNetwork();
        }
    }

    /**
     * Heartbeat tick; reconnects with the stored user whenever the IM client reports no
     * connection.
     */
    @Override
    public void onHeartBeat() {
        LTLogUtil.i(TAG, "onHeartBeat call back");
        if (isUserLogin() && !LTIMClient.isIMConnected()) {
            LTLogUtil.i(TAG, "onHeartBeat call back auto login");
            autoLogin();
        }
    }

    /**
     * Gson-serialized credentials; the field names are the keys in the saved JSON.
     */
    private class LTUser {

        String uid;
        String pwd;
        String pmUid;
    }

    /**
     * Auto-login counterpart of LTLoginListener; autoLogin forwards each login callback to the
     * matching method here.
     */
    public interface LTAutoLoginListener {

        void onAutoLoginStart();

        /**
         * 自动登录成功
         */
        void onAutoLoginSuccess();

        /**
         * 自动登录认证失败
         */
        void onAutoLoginFailed(String code, String detail);

        void onAutoLoginConnectFailed();

        void onAutoLoginCanceled();

        void onAutoLoginTimeout();

        void onAutoLoginReqSendFailed();

        /**
         * 自动登录请求成功发送
         */
        void onAutoLoginReqSendSuccess();
    }

    /**
     * Callbacks for one login call. onLoginStart and onLoginReqSendSuccess report progress; the
     * others end the attempt, except that a code 10022 response triggers a retry instead of a
     * callback.
     */
    public interface LTLoginListener {

        void onLoginStart();

        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 登录认证失败
         */
        void onLoginFailed(String code, String detail);

        void onLoginConnectFailed();

        void onLoginCanceled();

        void onLoginTimeout();

        void onLoginReqSendFailed();

        /**
         * 登录请求成功发送
         */
        void onLoginReqSendSuccess();
    }
}
