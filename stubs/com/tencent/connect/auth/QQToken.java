// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect, a host service no registry serves): the app id, open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        try {
            expireTimeInSecond = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            expireTimeInSecond = 0;
        }
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }
}
