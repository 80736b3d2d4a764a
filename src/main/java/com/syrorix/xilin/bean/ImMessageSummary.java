package com.syrorix.xilin.bean;

import org.json.JSONObject;

/**
 * A row of the message centre. Types 1 to 12 are the notice categories the server counts (see
 * XiaoxiActivity), type 0 a message from another community (communityId), and type 100 a one-to-one
 * IM chat (uid is the IM user id, avatar and simpleTitle the other person).
 */
public class ImMessageSummary {
    private int type;
    private String communityId;
    private String simpleTitle;
    private String content;
    private int unreadCount;
    private String uid;
    private String avatar;
    private String lastMessageDate;
    private long lastMessageTime;

    public ImMessageSummary() {
    }

    /**
     * Reads one entry of the server's "messageStatistics": type, communityId, simpleTitle, content
     * and unreadCount.
     */
    public ImMessageSummary(JSONObject obj) {
        if (obj != null) {
            type = obj.optInt("type");
            communityId = obj.optString("communityId");
            simpleTitle = obj.optString("simpleTitle");
            content = obj.optString("content");
            unreadCount = obj.optInt("unreadCount");
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getSimpleTitle() {
        return simpleTitle;
    }

    public void setSimpleTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(String lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
