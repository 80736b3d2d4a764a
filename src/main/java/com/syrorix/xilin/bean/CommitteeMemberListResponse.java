/*
 * Parses the reply that lists committee members. The outer constructor reads the ret and msg
 * strings and passes each element of the ownersCommitteeMembers array to the CommitteeMemberApply
 * constructor. That constructor copies its own keys, the nested operator and its materials images.
 * All parsing happens once, in the constructors, and neither class has setters, so the objects
 * carry only what the server sent.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 微物业委员会成员列表
 */

public class CommitteeMemberListResponse {

    /**
     * ret : 0
     * msg : 成功
     * ownersCommitteeMembers : [{"id":5,"avator":"",
     *          "state":"1","userId":7,"position":"监事"}]
     */

    private String retCode;
    private String message;
    /**
     * Created empty at declaration, so it is an empty list, not null, when the array is absent or
     * is not an array. getMembers hands out this same list, so changes made through it stay in
     * this object.
     */
    private List<CommitteeMemberApply> members = new ArrayList<>();

    /**
     * Throws JSONException only when the text is not a JSON object; missing or wrongly typed keys
     * never throw, because every read uses an opt method with a default.
     */
    public CommitteeMemberListResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        JSONArray jsonArray = jsonObject.optJSONArray("ownersCommitteeMembers");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // constructor then skips all reads. Such an element still adds an entry, with id
                // 0, userId 0 and null strings.
                members.add(new CommitteeMemberApply(jsonArray.optJSONObject(i)));

            }
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<CommitteeMemberApply> getMembers() {
        return members;
    }

    public static class CommitteeMemberApply implements Serializable {

        /**
         * id : 5
         * avator :
         * state : 1
         * userId : 7
         * position : 监事
         * remarks : Hello
         * applyReason : Just for show.
         * createTime : 2017-06-19 09:33:30
         * authenticateTime : 2017-06-19 09:35:00
         * notpassReason : Everything is OK.
         */

        private int id;
        private String name;
        private String avatar;
        private String state;
        private int userId;
        private String position;
        private String realname;
        private String idNumber;
        private String remarks;
        private String applyReason;
        private String createTime;
        private String authenticateTime;
        private UserInfo operator;
        private String notpassReason;
        private List<ImageInfo> materials = new ArrayList<>();

        public String getApplyReason() {
            return applyReason;
        }

        public UserInfo getOperator() {
            return operator;
        }

        public String getNotpassReason() {
            return notpassReason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAuthenticateTime() {
            return authenticateTime;
        }

        /**
         * With a non-null object, absent string keys read as empty strings and absent numbers as
         * 0. state stays a string, so a numeric 1 in the JSON becomes "1".
         */
        public CommitteeMemberApply(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id");
                name = jsonObject.optString("name");
                // The avatar is read from the avator key, the spelling the sample above uses.
                avatar = jsonObject.optString("avator");
                state = jsonObject.optString("state");
                userId = jsonObject.optInt("userId");
                position = jsonObject.optString("position");
                realname = jsonObject.optString("realname");
                // idNumber is read from the lower-case idnumber key.
                idNumber = jsonObject.optString("idnumber");
                remarks = jsonObject.optString("remarks");
                applyReason = jsonObject.optString("applyReason");
                createTime = jsonObject.optString("createTime");
                // Built even when operator is absent, so getOperator is non-null whenever the item
                // JSON was non-null; in that case the UserInfo constructor receives null.
                operator = new UserInfo(jsonObject.optJSONObject("operator"));
                authenticateTime = jsonObject.optString("authenticateTime");
                notpassReason = jsonObject.optString("notpassReason");
                JSONArray jsonArray = jsonObject.optJSONArray("materials");
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        materials.add(new ImageInfo(jsonArray.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getState() {
            return state;
        }

        public int getUserId() {
            return userId;
        }

        public String getPosition() {
            return position;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdNumber() {
            return idNumber;
        }

    }
}
