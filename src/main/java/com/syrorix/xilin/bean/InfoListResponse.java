/*
 * Parses a JSON reply into a status code, a message and a list of InfoMessage entries from the
 * "messages" array. Each entry copies scalar fields by key and wraps its "operator" and
 * "targetUser" sub-objects in UserInfo. Malformed text throws JSONException. A missing array
 * leaves the list empty.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListResponse {
    String ret;
    String msg;
    List<InfoMessage> messages = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the raw "ret" string, which is empty when the key is missing.
     */
    public String getCode() {
        return ret;
    }

    /**
     * Returns the live list, in the same order as the JSON array.
     */
    public List<InfoMessage> getData() {
        return messages;
    }

    public InfoListResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray jsonArray = json.optJSONArray("messages");
        // The size is read once, and each element is passed on as returned by optJSONObject.
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                InfoMessage infoMessage = new InfoMessage(jsonObject);
                messages.add(infoMessage);
            }
        }
    }

    public static class InfoMessage {
        private int informationType;
        private String content;
        private int id;
        private String informationTitle;
        private UserInfo operator;
        private int sourceId;
        private String operateTime;
        private int informationId;
        private int type;
        private UserInfo targetUser;
        private String informationImg;
        private int sourceType;

        public String getInformationImg() {
            return informationImg;
        }

        public int getSourceType() {
            return sourceType;
        }

        /**
         * Scalar fields fall back to org.json defaults: 0 for missing or non-numeric ints and an
         * empty string for missing text. For example, a reply with no "sourceType" gives 0.
         */
        public InfoMessage(JSONObject jsonObject) {
            informationType = jsonObject.optInt("informationType");
            content = jsonObject.optString("content");
            id = jsonObject.optInt("id");
            informationImg = jsonObject.optString("informationImg");
            informationTitle = jsonObject.optString("informationTitle");
            // Both nested users are always constructed, receiving null when the key is absent or
            // is not an object.
            JSONObject operatorJsonObject = jsonObject.optJSONObject("operator");
            operator = new UserInfo(operatorJsonObject);
            sourceId = jsonObject.optInt("sourceId");
            operateTime = jsonObject.optString("operateTime");
            informationId = jsonObject.optInt("informationId");
            type = jsonObject.optInt("type");
            JSONObject targetUserJsonObject = jsonObject.optJSONObject("targetUser");
            targetUser = new UserInfo(targetUserJsonObject);
            sourceType = jsonObject.optInt("sourceType");
        }

        public int getInformationType() {
            return informationType;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getInformationTitle() {
            return informationTitle;
        }

        public UserInfo getOperator() {
            return operator;
        }

        public int getSourceId() {
            return sourceId;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public int getInformationId() {
            return informationId;
        }


        public UserInfo getTargetUser() {
            return targetUser;
        }
    }
}
