/*
 * Parses a list response into ret, msg and SeekHelpListItem records. Each item builds a
 * ServiceResponseInfo and a UserInfo from child objects, and ServiceResponseInfo builds its own
 * UserInfo, so one item holds two separate user objects. Only the top-level constructor can throw
 * JSONException; nested reads use opt methods and default to empty strings or 0.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpMessageListResponse {
    private String ret;
    private String msg;
    private List<SeekHelpListItem> seekHelpMessages = new ArrayList<>();

    public SeekHelpMessageListResponse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // A missing seekHelpMessages array leaves the list empty rather than null.
        JSONArray seekHelpsJson = obj.optJSONArray("seekHelpMessages");
        if (seekHelpsJson != null) {
            int len = seekHelpsJson.length();
            for (int i = 0; i < len; i++) {
                seekHelpMessages.add(new SeekHelpListItem(seekHelpsJson.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<SeekHelpListItem> getSeekHelpMessages() {
        return seekHelpMessages;
    }

    public static class SeekHelpListItem {
        private String timeLimit, isFree, state, title, serviceTime;
        private int id, responseNum;
        private ServiceResponseInfo serviceResponse;
        private UserInfo user;

        public SeekHelpListItem(JSONObject object) {
            if (object != null) {
                // serviceResponse is built even when the key is absent, so for a non-null item it
                // is never null; an absent key gives a record with id 0 and null strings.
                serviceResponse = new ServiceResponseInfo(object.optJSONObject("serviceResponse"));
                timeLimit = object.optString("timeLimit");
                responseNum = object.optInt("responseNum");
                isFree = object.optString("isFree");
                id = object.optInt("id");
                title = object.optString("title");
                serviceTime = object.optString("serviceTime");
                state = object.optString("state");
                user = new UserInfo(object.optJSONObject("user"));
            }
        }

        public ServiceResponseInfo getServiceResponse() {
            return serviceResponse;
        }

        /**
         * responseNum is 0 when the key is absent or its value cannot be read as a number.
         */
        public int getResponseNum() {
            return responseNum;
        }

        public String getIsFree() {
            return isFree;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getState() {
            return state;
        }

        public static class ServiceResponseInfo {
            private int id, userId, helpId;
            private String contact, state, evaluation, createTime, reward, address, seekHelpMessage, remarks, phoneNumber;
            private UserInfo user;

            /**
             * A null object leaves id, userId and helpId at 0 and every string null.
             */
            public ServiceResponseInfo(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    userId = object.optInt("userId");
                    helpId = object.optInt("helpId");
                    state = object.optString("state");
                    contact = object.optString("contact");
                    evaluation = object.optString("evaluation");
                    createTime = object.optString("createTime");
                    reward = object.optString("reward");
                    address = object.optString("address");
                    // seekHelpMessage is read with optString, so whatever the key holds is kept as
                    // text and not parsed as an object.
                    seekHelpMessage = object.optString("seekHelpMessage");
                    remarks = object.optString("remarks");
                    phoneNumber = object.optString("phoneNumber");
                    // This user comes from the record's own user key and is separate from the
                    // item's user.
                    user = new UserInfo(object.optJSONObject("user"));
                }
            }

            public int getId() {
                return id;
            }

            public String getContact() {
                return contact;
            }
        }
    }
}
