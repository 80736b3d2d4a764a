/*
 * Tracks the instant-messaging client's login and connection state, turning each SDK callback into
 * a readable error text and an app-wide broadcast. The constructor subscribes this instance to
 * auto-login and client connection events; login() starts a manual login only when none is in
 * flight and the user is not both logged in and connected, passing itself as the login listener.
 * The failure, connection and auto-login callbacks write lastError, and most then call
 * notifyStatusChanged, which clears loggingIn and sends the status-changed broadcast that
 * IMStatusChangedReceiver forwards to its listener.
 */
package com.syrorix.xilin.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syrorix.im.listener.LTIMClientListener;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.logic.LTUserManager;
import com.syrorix.im.net.LTSocketClient;

import java.util.ArrayList;
import java.util.List;

public class IMLoginManager implements LTIMClientListener, LTUserManager.LTAutoLoginListener, LTUserManager.LTLoginListener{
    private Application application;

    /**
     * Readable reason for the latest failure. It is set to null by a new login, by
     * resetLoginState, on either kind of login success, on a successful connection, and on the two
     * disconnect types that are not errors.
     */
    private String lastError;
    /**
     * Guard for login(). It is set when a request goes out and cleared by notifyStatusChanged, by
     * resetLoginState, or by a self-quit disconnect; callbacks that do not notify leave it set.
     */
    private boolean loggingIn;
    private boolean loggedIn;

    /**
     * Listeners waiting for the next onLoginSuccess. Each one runs once and is then dropped, and
     * the list is only touched while holding its own monitor.
     */
    private final List<LoginSuccessListener> pendingCallbacks = new ArrayList<>();

    public IMLoginManager(Application application) {
        this.application = application;
        // Registering here means auto-login and connection events reach this instance from
        // construction onward; manual-login callbacks are instead wired per call in login().
        LTIMClient.addLTAutoLoginListener(this);
        LTIMClient.addLTIMClientListener(this);
    }

    public void login(String userName, String password) {
        if(!loggingIn) {
            // A call is dropped without any broadcast when the user is already logged in and
            // connected. For example, if isUserLogin is true and isIMConnected is false, the login
            // still proceeds.
            if (!LTIMClient.isUserLogin() || !LTIMClient.isIMConnected()) {
                // Set before the request so that a second call made before any callback arrives is
                // ignored.
                loggingIn = true;
                lastError = null;
                Log.i(DisplayConstants.logTag, "----------> login" + " -- " + "connected: " + LTIMClient.isIMConnected() + ", " + "isLogin: " + LTIMClient.isUserLogin());
                LTUserManager.get().login(userName, password, true, this);
            }
        }
    }

    /**
     * Lets a caller re-enable login() when no result callback arrives; loggedIn is left as it is.
     */
    public void resetLoginState() {
        loggingIn = false;
        lastError = null;
    }

    @Override
    public void onLoginStart() {
        Log.i(DisplayConstants.logTag, "----------> onLoginStart");
    }

    @Override
    public void onLoginSuccess() {
        Log.i(DisplayConstants.logTag, "----------> onLoginSuccess");
        lastError = null;
        loggedIn = true;

        // Listeners run while the lock is held. A listener must not add to pendingCallbacks from
        // onSuccess, because modifying an ArrayList during a for-each iteration throws
        // ConcurrentModificationException.
        synchronized (pendingCallbacks) {
            for (LoginSuccessListener i : pendingCallbacks) {
                i.onSuccess();
            }
            pendingCallbacks.clear();
        }

        // Broadcast only after the queued callbacks have run.
        notifyStatusChanged();
    }

    @Override
    public void onLoginFailed(String errCode, String errMsg) {
        Log.i(DisplayConstants.logTag, "----------> onLoginFailed[" + errCode + "]：" + errMsg);
        // Only errCode goes into the text; errMsg is logged but not shown.
        lastError = "登陆失败[" + errCode + "]";
        notifyStatusChanged();
    }

    @Override
    public void onLoginConnectFailed() {
        Log.i(DisplayConstants.logTag, "----------> onLoginConnectFailed");
        lastError = "无法连接服务器";
        notifyStatusChanged();
    }

    @Override
    public void onLoginCanceled() {
        Log.i(DisplayConstants.logTag, "----------> onLoginCanceled");
        lastError = "登陆请求被取消";
        notifyStatusChanged();
    }

    @Override
    public void onLoginTimeout() {
        Log.i(DisplayConstants.logTag, "----------> onLoginTimeout");
        lastError = "登陆请求发送超时";
        notifyStatusChanged();
    }

    @Override
    public void onLoginReqSendFailed() {
        Log.i(DisplayConstants.logTag, "----------> onLoginReqSendFailed");
        lastError = "登陆请求发送失败";
        notifyStatusChanged();
    }

    /**
     * No notify here, so loggingIn stays true until a success or failure callback arrives.
     */
    @Override
    public void onLoginReqSendSuccess() {
        Log.i(DisplayConstants.logTag, "----------> onLoginReqSendSuccess");
    }

    @Override
    public void onClientConnected() {
        Log.i(DisplayConstants.logTag, "----------> onClientConnected");
        lastError = null;
        notifyStatusChanged();
    }

    @Override
    public void onClientDisconnected(LTSocketClient.LTDisconnectType disconnectType) {
        Log.i(DisplayConstants.logTag, "----------> onClientDisconnected " + disconnectType);
        // Each disconnect type maps to its own text. CONNECTION_CONNECT_WITH_DISCONNECT clears the
        // error but still broadcasts.
        switch (disconnectType) {
            case CONNECTION_CONNECT_WITH_DISCONNECT:
                lastError = null;
                notifyStatusChanged();
                break;
            case CONNECTION_CONNECTED_FAILED:
                lastError = "连接服务器失败";
                notifyStatusChanged();
                break;
            case CONNECTION_KICK:
                lastError = "您的账号已在别处登陆";
                notifyStatusChanged();
                break;
            case CONNECTION_ABORT:
                lastError = "通讯中断";
                notifyStatusChanged();
                break;
            case CONNECTION_READ_ERROR:
                lastError = "通讯异常中断";
                notifyStatusChanged();
                break;
            case CONNECTION_CONNECTED_TIMEOUT:
                lastError = "连接服务器超时";
                notifyStatusChanged();
                break;
            case CONNECTION_OTHER:
                lastError = "程序错误，连接意外断开";
                notifyStatusChanged();
                break;
            // A self-initiated quit clears loggingIn directly and sends no broadcast.
            case CONNECTION_SELF_QUIT:
                lastError = null;
                loggingIn = false;
                break;
        }
    }

    @Override
    public void onAutoLoginStart() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginStart");
    }

    @Override
    public void onAutoLoginSuccess() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginSuccess");
        lastError = null;
        notifyStatusChanged();
    }

    @Override
    public void onAutoLoginFailed(String errCode, String errMsg) {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginFailed[" + errCode + "]：" + errMsg);
        // Unlike the manual-login failure, this text includes errMsg as well as errCode.
        lastError = "登陆失败[" + errCode + "]：" + errMsg;
        notifyStatusChanged();
    }

    @Override
    public void onAutoLoginCanceled() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginCanceled");
        lastError = "登陆请求被取消";
        notifyStatusChanged();
    }

    @Override
    public void onAutoLoginTimeout() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginTimeout");
        lastError = "登陆请求发送超时";
        notifyStatusChanged();
    }

    @Override
    public void onAutoLoginReqSendFailed() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginReqSendFailed");
        lastError = "登陆请求发送失败";
        notifyStatusChanged();
    }

    @Override
    public void onAutoLoginReqSendSuccess() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginReqSendSuccess");
    }

    @Override
    public void onAutoLoginConnectFailed() {
        Log.i(DisplayConstants.logTag, "----------> onAutoLoginConnectFailed");
        lastError = "无法连接服务器";
        notifyStatusChanged();
    }

    public interface LoginSuccessListener {
        void onSuccess();
    }

    public interface StatusChangedListener {
        void onStatusChanged();
    }

    public static class IMStatusChangedReceiver extends BroadcastReceiver {

        private StatusChangedListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while no listener is assigned.
            if (listener != null) {
                listener.onStatusChanged();
            }
        }
    }

    /**
     * Runs after every result that changes status, so login() can be retried. The intent carries
     * only its action, and receivers must be registered for that exact action string to hear it.
     */
    private void notifyStatusChanged() {
        loggingIn = false;
        Intent intent = new Intent("cn.com.syrorix.edu.manager.im.status.changed");
        application.sendBroadcast(intent);
    }
}
