/*
 * Parses a list of mutual-help posts into a status string, a message and MutualHelpItem summaries,
 * one per element of "mutualHelpMessages". Each item carries id, title, cover, reward, counters,
 * category fields and a posting UserInfo. The no-argument constructor gives null status and
 * message with an empty list.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutualHelpListResponse {
    private String result;
    private String message;

    /**
     * Initialised at declaration, so both constructors yield a non-null list.
     */
    private List<MutualHelpListResponse.MutualHelpItem> mutualHelpMessages = new ArrayList<>();

    public MutualHelpListResponse() {

    }

    public MutualHelpListResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        JSONArray jsonArray = jsonObject.optJSONArray("mutualHelpMessages");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                // Elements that are not JSON objects become an item with zero numbers and null
                // strings and user.
                this.mutualHelpMessages.add(new MutualHelpListResponse.MutualHelpItem(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MutualHelpListResponse.MutualHelpItem> getMutualHelpMessages() {
        return mutualHelpMessages;
    }

    public static class MutualHelpItem {
        private int id;
        private String title;
        private String cover;
        private String reward;
        private int orderNum;
        private int reliability;
        private int categoryId;
        private String categoryDes;
        private UserInfo user;

        public MutualHelpItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.title = jsonObject.optString("title");
                this.cover = jsonObject.optString("cover");
                this.reward = jsonObject.optString("reward");
                this.orderNum = jsonObject.optInt("orderNum");
                this.reliability = jsonObject.optInt("reliability");
                this.categoryId = jsonObject.optInt("categoryId");
                this.categoryDes = jsonObject.optString("categoryDes");
                // The user object is passed to UserInfo even when it is absent, in which case u is
                // null.
                JSONObject u = jsonObject.optJSONObject("user");
                user = new UserInfo(u);
            }
        }


        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getReward() {
            return reward;
        }

        /**
         * The "orderNum" count, or 0 when the key is missing or not numeric.
         */
        public int getOrderNum() {
            return orderNum;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
