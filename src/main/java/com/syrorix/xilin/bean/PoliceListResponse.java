/*
 * Parses a reply carrying three lists: police contacts from "policeList", and ForumPost entries
 * from "lastReplyList" and "newList". Each list is filled in server order, and a missing array
 * leaves its list empty rather than null. Both post lists share the ForumPost type, so they use
 * the same keys and getters. The no-argument constructor yields null status and message with three
 * empty lists.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliceListResponse {

    private String result;
    private String message;

    /**
     * All three lists are initialised at declaration, so both constructors leave them non-null.
     */
    private List<PoliceInfo> policeList = new ArrayList<>();
    private List<ForumPost> lastReplyList = new ArrayList<>();
    private List<ForumPost> newList = new ArrayList<>();

    public PoliceListResponse() {
    }

    public PoliceListResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        JSONArray policeListArray = jsonObject.optJSONArray("policeList");
        if (policeListArray != null) {
            int size = policeListArray.length();
            for (int i = 0; i < size; ++i) {
                policeList.add(new PoliceInfo(policeListArray.optJSONObject(i)));
            }
        }

        // Parsed the same way as the police list; only the key and element type differ.
        JSONArray lastReplyListArray = jsonObject.optJSONArray("lastReplyList");
        if (lastReplyListArray != null) {
            int size = lastReplyListArray.length();
            for (int i = 0; i < size; ++i) {
                lastReplyList.add(new ForumPost(lastReplyListArray.optJSONObject(i)));
            }
        }

        JSONArray newListArray = jsonObject.optJSONArray("newList");
        if (newListArray != null) {
            int size = newListArray.length();
            for (int i = 0; i < size; ++i) {
                newList.add(new ForumPost(newListArray.optJSONObject(i)));
            }
        }
    }

    public List<ForumPost> getLastReplyList() {
        return lastReplyList;
    }

    public List<ForumPost> getNewList() {
        return newList;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<PoliceInfo> getPoliceList() {
        return policeList;
    }

    public static class PoliceInfo {
        private String name;
        private String avatar;
        private String organization;
        private String phoneNumber;

        /**
         * Null input leaves all four fields null.
         */
        public PoliceInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.name = jsonObject.optString("name");
                // The JSON key is spelled "avator", while the field and getter use avatar.
                this.avatar = jsonObject.optString("avator");
                this.organization = jsonObject.optString("organization");
                this.phoneNumber = jsonObject.optString("phoneNumber");
            }
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOrganization() {
            return organization;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class ForumPost {
        private int id;
        private String content;
        private String img;
        private String createTime;
        /**
         * Read with optBoolean, so it is false when "publicX" is missing.
         */
        private boolean publicX;
        private int browseNum;
        private int replyNum;
        private int policeReplyNum;
        /**
         * The "lastReplyId" integer, or 0 when missing or not numeric.
         */
        private int lastReplyId;
        private UserInfo user;

        public ForumPost(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.content = jsonObject.optString("content");
                this.img = jsonObject.optString("img");
                this.createTime = jsonObject.optString("createTime");
                this.publicX = jsonObject.optBoolean("publicX");
                this.browseNum = jsonObject.optInt("browseNum");
                this.replyNum = jsonObject.optInt("replyNum");
                this.policeReplyNum = jsonObject.optInt("policeReplyNum");
                this.lastReplyId = jsonObject.optInt("lastReplyId");
                // A UserInfo is created even when "user" is absent, built from null. Only after
                // null input to this constructor does user stay null.
                this.user = new UserInfo(jsonObject.optJSONObject("user"));
            }
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isPublicX() {
            return publicX;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getPoliceReplyNum() {
            return policeReplyNum;
        }

        public int getLastReplyId() {
            return lastReplyId;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
