/*
 * Parses a list reply into ret, msg and one SharedMessageItem per element of the sharedMessages
 * array. Each item copies its scalar fields and wraps the nested user object in a UserInfo. A
 * missing array leaves the list empty, and an item built from a null element keeps all its
 * defaults.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedMessageListResponse {

    private String ret;
    private String msg;

    public SharedMessageListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        // optJSONArray returns null both when the key is absent and when it holds something other
        // than an array, so both cases produce an empty list.
        JSONArray array = object.optJSONArray("sharedMessages");
        if (array != null) {
            for (int i = 0; i < array.length(); i ++) {
                // optJSONObject yields null for a non-object element; the item constructor accepts
                // that and leaves its fields unset.
                sharedMessages.add(new SharedMessageItem(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    private List<SharedMessageItem> sharedMessages = new ArrayList<>();

    public List<SharedMessageItem> getSharedMessages() {
        return sharedMessages;
    }

    public static class SharedMessageItem {

        private int id;
        private String title;
        private String img;
        private String content;
        private String createTime;
        private String type;
        private int reliability;
        private int browseNum;
        private int replyNum;

        private UserInfo user;

        public String getContent() {
            return content;
        }

        /**
         * With a non-null object, user is always a new UserInfo, built from null when the user key
         * is missing. Only a null object leaves user itself null, the strings null and the numbers
         * at 0.
         */
        public SharedMessageItem(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                title = object.optString("title");
                img = object.optString("img");
                content = object.optString("content");
                createTime = object.optString("createTime");
                type = object.optString("type");
                reliability = object.optInt("reliability");
                browseNum = object.optInt("browseNum");
                replyNum = object.optInt("replyNum");
                user = new UserInfo(object.optJSONObject("user"));
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }

        public int getReliability() {
            return reliability;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
