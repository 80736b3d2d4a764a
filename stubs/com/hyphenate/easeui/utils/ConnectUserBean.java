// Stands in for ConnectUserBean of the EaseUI module (com.hyphenate.easeui, a modified local module no registry serves):
// a chat contact, keyed by its IM user name, with the app's user id, name, nick and avatar.
package com.hyphenate.easeui.utils;

import java.io.Serializable;

public class ConnectUserBean implements Serializable {
    private final String hxUsername;
    private String xinlinUserId;
    private String name;
    private String nick;
    private String avatar;

    public ConnectUserBean(String hxUsername) {
        this.hxUsername = hxUsername;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getXinlinUserId() {
        return xinlinUserId;
    }

    public void setXinlinUserId(String xinlinUserId) {
        this.xinlinUserId = xinlinUserId;
    }

    public void setXinlinUserId(int xinlinUserId) {
        this.xinlinUserId = String.valueOf(xinlinUserId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
