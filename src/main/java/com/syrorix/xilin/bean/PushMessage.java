package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push payload: type (the message-centre category, 7 committee, 8 vote, 10 approval, 13
 * visitor ...), informationType (what exactly happened), id of the item, communityId, title,
 * simpleTitle and simpleContent for the notification, "offline" when it was held while the app was
 * away, and "fetchUser" when the user's details changed on the server.
 */
public class PushMessage {
    private int id;
    private int type;
    private int informationType;
    private String communityId;
    private String title;
    private String simpleTitle;
    private String simpleContent;
    private boolean offline;
    private boolean fetchUser;
    private boolean unread;

    /**
     * unread tells whether the message adds to the unread counts when it is merged into the
     * message centre (a newly received push does).
     */
    public PushMessage(String json, boolean unread) throws JSONException {
        JSONObject obj = new JSONObject(json);
        id = obj.optInt("id");
        type = obj.optInt("type");
        informationType = obj.optInt("informationType");
        communityId = obj.optString("communityId");
        title = obj.optString("title");
        simpleTitle = obj.optString("simpleTitle");
        simpleContent = obj.optString("simpleContent");
        offline = obj.optBoolean("offline");
        fetchUser = obj.optBoolean("fetchUser");
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInformationType() {
        return informationType;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getTitle() {
        return title;
    }

    public String getSimpleTitle() {
        return simpleTitle;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isFetchUser() {
        return fetchUser;
    }

    public boolean isUnread() {
        return unread;
    }
}
