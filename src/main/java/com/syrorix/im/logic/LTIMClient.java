/*
 * Static facade for the IM SDK: init must run once with the Application and configuration, after
 * which the getters and listener methods delegate to the singleton managers. init stores the
 * context and configuration in LTRef, which managers in this package, such as the heartbeat and
 * conversation managers, read from. It also sets up EasyHttp, optional external push and a cleared
 * user state. isIMConnected and isUserLogin are the checks the heartbeat uses before sending a
 * request.
 */
package com.syrorix.im.logic;

import android.app.Application;

import com.syrorix.im.callbacks.LTForegroundCallbacks;
import com.syrorix.im.listener.LTIMClientListener;
import com.zhouyou.http.EasyHttp;

/**
 * IM管理类
 */
public class LTIMClient {

    /**
     * 是否已经初始化
     */
    private static boolean mInit = false;

    /**
     * 连入之前必须初始化
     *
     * @param app       app
     * @param configure configure
     */
    public static void init(Application app, LTIMConfigure configure) {
        // Context and configure go into LTRef before the rest of setup.
        if (!mInit) {
            LTRef.setContext(app);
            LTRef.setConfigure(configure);

            LTForegroundCallbacks.init(app);
            EasyHttp.init(app);
            //开启调试日志
            EasyHttp.getInstance().debug("LTIMClient", true);

            // With no certificates configured, EasyHttp keeps its default trust settings.
            if (configure.getCertificates() != null) {
                EasyHttp.getInstance().setCertificates(configure.getCertificates());
            }

            // Retry count 0: a failed HTTP request is not retried by EasyHttp.
            EasyHttp.getInstance().setRetryCount(0);

            // Push is set up here only when external push is enabled; setLTPushListener also calls
            // init on the push manager.
            if (configure.isEnableExternalPush()) {
                LTPushManager.getManager().init();
            }

            //清除一次用户
            LTUserManager.get().clearUser();
        }

        mInit = true;
    }

    /**
     * 得到聊天管理器
     *
     * @return 聊天管理器
     */
    public static LTChatManager getChatManager() {

        return LTChatManager.getManager();
    }

    /**
     * 得到用户管理器
     *
     * @return 用户管理器
     */
    public static LTUserManager getUserManager() {

        return LTUserManager.get();
    }

    /**
     * 得到会话管理器
     *
     * @return 会话管理器
     */
    public static LTConversationManager getConversionManager() {

        return LTConversationManager.getManager();
    }

    /**
     * 检测是否已经初始化了，必须在{@link #init(Application, LTIMConfigure)}之后使用
     */
    private static void checkInit() {
        // Throws a RuntimeException when init has not completed.
        if (!mInit) {
            throw new RuntimeException("Please init LTIMClient");
        }
    }

    ///////各种监听器//////

    /**
     * 设置推送监听器
     *
     * @param listener 推送监听器
     */
    public static void setLTPushListener(LTPushManager.LTPushListener listener) {
        // Initialises the push manager regardless of the isEnableExternalPush setting before
        // installing the listener.
        LTPushManager.getManager().init();
        LTPushManager.getManager().setPushListener(listener);
    }

    /**
     * 设置讨论组推送监听器
     *
     * @param listener listener
     */
    public static void setLTDiscussPushListener(LTDiscussManager.LTDiscussPushListener listener) {
        LTDiscussManager.getManager().setDiscussPushListener(listener);
    }

    /**
     * 添加IM连接监听器
     *
     * @param listener 监听器
     */
    public static void addLTIMClientListener(LTIMClientListener listener) {
        LTSocketManager.getManager().addIMClientListener(listener);
    }

    /**
     * 移除IM连接监听器
     *
     * @param listener 监听器
     */
    public static void removeLTIMClientListener(LTIMClientListener listener) {
        LTSocketManager.getManager().removeIMClientListener(listener);
    }

    /**
     * 添加自动登录返回的监听器
     *
     * @param listener 监听器
     */
    public static void addLTAutoLoginListener(LTUserManager.LTAutoLoginListener listener) {
        LTUserManager.get().addLTAutoLoginListener(listener);
    }

    /**
     * 移除自动登录返回的监听器
     *
     * @param listener 监听器
     */
    public static void removeLTAutoLoginListener(LTUserManager.LTAutoLoginListener listener) {
        LTUserManager.get().removeLTAutoLoginListener(listener);
    }

    /**
     * 添加消息接收拦截器
     *
     * @param lt 拦截器
     */
    public static void addLTMessageReceiveInterceptor(LTChatManager
                                                              .LTMessageReceiveInterceptor
                                                              lt) {
        LTChatManager.getManager().addMessageReceiveInterceptor(lt);
    }

    /**
     * 移除消息接收拦截器
     *
     * @param lt 拦截器
     */
    public static void removeLTMessageReceiveInterceptor(LTChatManager
                                                                 .LTMessageReceiveInterceptor lt) {
        LTChatManager.getManager().removeMessageReceiveInterceptor(lt);
    }


    /**
     * 当前IM是否连接
     *
     * @return true:连接
     */
    public static boolean isIMConnected() {
        // Reflects the socket manager's connection state; LTHeartBeatManager checks this before
        // sending a heartbeat.
        return LTSocketManager.getManager().isSocketConnected();
    }

    /**
     * 当前本地是否登录
     *
     * @return true:登录
     */

    public static boolean isUserLogin() {
        // Reads the user manager's login state; it is false after init clears the user until a
        // login succeeds.
        return LTUserManager.get().isUserLogin();
    }
}
