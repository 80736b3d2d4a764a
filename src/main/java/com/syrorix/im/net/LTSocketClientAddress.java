package com.syrorix.im.net;

/**
 * socket 服务器地址。以 JSON 形式按用户缓存在 LT_PUSHER 偏好里，所以只有普通字段
 */
public class LTSocketClientAddress {
    private String remoteIP;
    private String remotePort;
    /**
     * 连接超时（毫秒），0 表示使用配置里的连接超时
     */
    private int timeout;
    /**
     * 主服务器，登录时优先连接
     */
    private boolean main;

    public LTSocketClientAddress() {
    }

    public LTSocketClientAddress(String remoteIP, int remotePort) {
        this(remoteIP, remotePort, 0);
    }

    public LTSocketClientAddress(String remoteIP, int remotePort, int timeout) {
        this.remoteIP = remoteIP;
        this.remotePort = String.valueOf(remotePort);
        this.timeout = timeout;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public String getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(String remotePort) {
        this.remotePort = remotePort;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    @Override
    public String toString() {
        return remoteIP + ":" + remotePort + (main ? "(main)" : "");
    }
}
