/*
 * Base for packets the client sends. Each one takes a sequence number from the configured
 * generator when it is built, reports itself as a REQUEST, and carries a timeout read from the
 * configuration; subclasses return one of the type codes below.
 */
package com.syrorix.im.net;

import com.syrorix.im.logic.LTIMConfigure;
import com.syrorix.im.logic.LTRef;

/**
 * 本地 请求包，客户端传输数据到服务器
 */

public abstract class LTRequestPacket extends LTSocketPacket {
    public static final int TYPE_LOGIN = 1;  //登录
    public static final int TYPE_SYNC_TIME = 2; //同步时间
    public static final int TYPE_SYNC_ALL_DISCUSS = 3; //同步所有讨论组
    public static final int TYPE_SYNC_DISCUSS = 4; //同步某个讨论组信息
    public static final int TYPE_CREATE_DISCUSS = 5; //创建讨论组
    public static final int TYPE_ADD_DISCUSS_USER = 6; //邀请加入讨论组
    public static final int TYPE_QUIT_DISCUSS = 7; //退出讨论组
    public static final int TYPE_SYNC_ALL_GROUP = 8; //同步所有群
    public static final int TYPE_SEND_MESSAGE = 9; //发送消息
    public static final int TYPE_MSG_OFFLINE = 10; //获取离线消息
    public static final int TYPE_MSG_HISTORY = 11; //获取历史消息
    public static final int TYPE_HEART_BEAT = 12;  //心跳包
    public static final int TYPE_REPORT_MSG_TS = 13;  //上报消息时间戳
    public static final int TYPE_REPORT_ONLINE = 14;  //上报联网状态
    public static final int TYPE_MESSAGE_WITHDRAW = 15;  //消息撤回
    public static final int TYPE_LOGOUT = 16;     //登出
    public static final int TYPE_PRESENCE = 17;  //在线状态


    /**
     * Field initializers run before the constructor body, so configure is set when setSeq runs.
     * LTRef must already hold a configuration before any request is created.
     */
    private LTIMConfigure configure = LTRef.getConfigure();

    /**
     * Read once per packet; later configuration changes do not affect packets already built.
     */
    private long timeOutSeconds = configure.getRequestTimeout();
    private boolean isTimeout;

    public LTRequestPacket() {
        setSeq(configure.getSeqGenerator().createSeq());
    }

    @Override
    public PacketType getPacketType() {
        return PacketType.REQUEST;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public long getTimeOutSeconds() {
        return timeOutSeconds;
    }

    /**
     * Always true here; a subclass can override it to opt out of timeouts.
     */
    public boolean isTimeoutEnable() {
        return true;
    }

    public abstract int getRequestType();


    @Override
    public boolean isHeartBeat() {
        return false;
    }
}
