/*
 * Parses the committee basic-information reply: ret and msg as strings, plus an optional
 * ownersCommittee object. CommitteeInfo turns that object into a creation time, office address,
 * members text, a prepared flag, a state number and an image list.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 微物业委员会基本信息响应
 */

public class CommitteeResponse {

    /**
     * ret : 0
     * msg : 成功
     * ownersCommittee : {"createTime":"2017-05-04 09:29:21","officeAddress":"东门123",
     *                  "imgs":[]}
     */

    private String retCode;
    private String message;
    private CommitteeInfo committee;

    public CommitteeResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        // committee stays null when ownersCommittee is absent or is not an object, so getCommittee
        // can return null and callers must check it before use.
        if (jsonObject.optJSONObject("ownersCommittee") != null) {
            committee = new CommitteeInfo(jsonObject.optJSONObject("ownersCommittee"));
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public CommitteeInfo getCommittee() {
        return committee;
    }

    public static class CommitteeInfo {
        /**
         * createTime : 2017-05-04 09:29:21
         * officeAddress : 东门123
         * imgs : []
         */

        private String createTime;
        private String officeAddress;
        private String members;
        private boolean isPrepared;
        /**
         * Empty list, not null, when imgs is missing.
         */
        private List<ImageInfo> imgs = new ArrayList<>();
        private int state;

        public boolean isPrepared() {
            return isPrepared;
        }

        public CommitteeInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                createTime = jsonObject.optString("createTime");
                officeAddress = jsonObject.optString("officeAddress");
                members = jsonObject.optString("members");
                // optBoolean yields false when the key is missing, and also accepts the strings
                // "true" and "false".
                isPrepared = jsonObject.optBoolean("isPrepared");
                state = jsonObject.optInt("state");
                JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        imgs.add(new ImageInfo(jsonArray.optJSONObject(i)));
                    }
                }
            }
        }

        /**
         * Returns the state number. The getter names differ from the keys: getTime gives
         * createTime and getPosition gives officeAddress.
         */
        public int getStatus() {
            return state;
        }

        public String getTime() {
            return createTime;
        }

        public String getPosition() {
            return officeAddress;
        }

        public String getMembers() {
            return members;
        }

        public List<ImageInfo> getImages() {
            return imgs;
        }
    }
}
