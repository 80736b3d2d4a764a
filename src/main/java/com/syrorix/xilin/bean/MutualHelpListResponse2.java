/*
 * Turns a JSON response text into a ret code, a msg and a list of MutualHelpItem records. Only the
 * top-level constructor can throw JSONException, when the text is not a JSON object. Every later
 * lookup uses opt methods, so a missing key yields an empty string or 0 rather than an error.
 * Items keep the array's order.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutualHelpListResponse2 {
    private String ret;
    private String msg;
    private List<MutualHelpItem> mutualHelpMessages = new ArrayList<>();

    public MutualHelpListResponse2(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // A missing or non-array key leaves the list empty, never null.
        JSONArray mutualHelpsJson = obj.optJSONArray("mutualHelpMessages");
        if (mutualHelpsJson != null) {
            int len = mutualHelpsJson.length();
            for (int i = 0; i < len; i++) {
                mutualHelpMessages.add(new MutualHelpItem(mutualHelpsJson.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<MutualHelpItem> getMutualHelpMessages() {
        // Returns the internal list itself, so changes made by a caller show up in this response.
        return mutualHelpMessages;
    }

    public static class MutualHelpItem {
        private int id;
        private String title;
        private String cover;
        private String state;
        private int orderNum, evaluationNum, reliability;

        /**
         * A null element, which optJSONObject gives for a non-object entry, leaves every field at
         * its Java default: strings null and numbers 0.
         */
        public MutualHelpItem(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                title = object.optString("title");
                cover = object.optString("cover");
                state = object.optString("state");
                orderNum = object.optInt("orderNum");
                evaluationNum = object.optInt("evaluationNum");
                reliability = object.optInt("reliability");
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

        public String getState() {
            return state;
        }

        /**
         * The only setter, letting the state be changed locally after parsing.
         */
        public void setState(String state) {
            this.state = state;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getEvaluationNum() {
            return evaluationNum;
        }

        public int getReliability() {
            return reliability;
        }
    }
}
