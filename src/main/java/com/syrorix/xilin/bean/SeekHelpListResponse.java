/*
 * Parses a list response into ret, msg and a list of SeekHelpItem records, each carrying a nested
 * SeekHelpMessage with its own UserInfo. The top-level constructor throws JSONException only if
 * the text is not a JSON object. All other reads use opt methods, so absent keys give empty
 * strings or 0.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpListResponse {
    private String ret;
    private String msg;
    private List<SeekHelpItem> seekHelps = new ArrayList<>();

    public SeekHelpListResponse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // The array comes from the responseSeekHelps key, not seekHelps; if it is missing the list
        // stays empty.
        JSONArray seekHelpsJson = obj.optJSONArray("responseSeekHelps");
        if (seekHelpsJson != null) {
            int len = seekHelpsJson.length();
            for (int i = 0; i < len; i++) {
                seekHelps.add(new SeekHelpItem(seekHelpsJson.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<SeekHelpItem> getSeekHelps() {
        // Returns the internal list, so a caller's edits change this response.
        return seekHelps;
    }

    public static class SeekHelpItem {
        private int id;
        private SeekHelpMessage seekHelpMessage;
        private String state;
        private String remarks;
        private String reward;

        /**
         * reward and remarks are read here but have no getters; a null object leaves
         * seekHelpMessage null.
         */
        public SeekHelpItem(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                state = object.optString("state");
                reward = object.optString("reward");
                remarks = object.optString("remarks");
                // The nested message is built even when its key is missing, so it is non-null
                // whenever the item's own object was.
                seekHelpMessage = new SeekHelpMessage(object.optJSONObject("seekHelpMessage"));
            }
        }

        public int getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        public SeekHelpMessage getSeekHelpMessage() {
            return seekHelpMessage;
        }

        public static class SeekHelpMessage {
            private int id;
            private String state, isFree, title, serviceTime;
            private UserInfo user;

            /**
             * With a non-null object, user is always constructed, receiving null when the user key
             * is absent; a null object leaves user null.
             */
            public SeekHelpMessage(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    state = object.optString("state");
                    isFree = object.optString("isFree");
                    title = object.optString("title");
                    serviceTime = object.optString("serviceTime");
                    user = new UserInfo(object.optJSONObject("user"));
                }
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getState() {
                return state;
            }

            public String getIsFree() {
                return isFree;
            }

            public String getTitle() {
                return title;
            }

            public UserInfo getUser() {
                return user;
            }
        }
    }
}
