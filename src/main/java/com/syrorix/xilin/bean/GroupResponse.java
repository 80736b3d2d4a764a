/*
 * Parses a reply into "ret", "msg" and a GroupInfo built from the "group" object. GroupInfo reads
 * ids, type, name, size limit, approval and allow settings, member count, disturb and public
 * flags, and a list of user id strings; only id and groupId have getters.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupResponse {
    private String ret;
    private String msg;
    private GroupInfo group;

    public GroupResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        // A GroupInfo is created even without a "group" object; its fields then stay at 0, null or
        // false and userIds stays empty.
        this.group = new GroupInfo(jsonObject.optJSONObject("group"));
    }

    public String getRet() {
        return ret;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public String getMsg() {
        return msg;
    }

    public static class GroupInfo {
        private int id;
        private int userId;
        private int communityId;
        /**
         * Separate from the numeric id above; this one is read as a string from "groupId".
         */
        private String groupId;
        private String type;
        private String groupName;
        private int maxUsers;
        private boolean approval;
        private String allowType;
        private int memberNum;
        private boolean disturb;
        private boolean isPublic;
        private List<String> userIds = new ArrayList<>();

        public GroupInfo(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                userId = obj.optInt("userId");
                communityId = obj.optInt("communityId");
                groupId = obj.optString("groupId");
                type = obj.optString("type");
                // The lowercase JSON keys "groupname" and "maxusers" map onto camel-case fields.
                groupName = obj.optString("groupname");
                maxUsers = obj.optInt("maxusers");
                approval = obj.optBoolean("approval");
                allowType = obj.optString("allowType");
                memberNum = obj.optInt("memberNum");
                disturb = obj.optBoolean("disturb");
                // The JSON key "public" is a Java keyword, so the field is named isPublic.
                isPublic = obj.optBoolean("public");
                JSONArray array = obj.optJSONArray("userIds");
                if (array != null) {
                    int N = array.length();
                    for (int i = 0; i < N; ++i) {
                        // Each element is read as a string; ["12","34"] gives two entries, "12"
                        // then "34".
                        userIds.add(array.optString(i));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
