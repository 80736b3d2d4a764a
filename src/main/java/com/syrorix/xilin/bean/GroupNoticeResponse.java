/*
 * Parses a reply with "ret", "msg" and a "group" object into a GroupNotice holding the notice
 * text, group name, member count, allow type, disturb flag and user id. A GroupNotice is always
 * created, even when the reply has no "group" object.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeResponse {
    private String ret;
    private String msg;
    private GroupNotice group;

    public GroupNoticeResponse(String json) throws JSONException {
        JSONObject jsonArray = new JSONObject(json);
        this.ret = jsonArray.optString("ret");
        this.msg = jsonArray.optString("msg");
        // optJSONObject yields null for a missing or non-object "group"; GroupNotice then keeps
        // its defaults of null, 0 and false.
        this.group = new GroupNotice(jsonArray.optJSONObject("group"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public GroupNotice getGroup() {
        return group;
    }

    public static class GroupNotice {
        private String notice;
        private String groupName;
        private int memberNum;
        private String allowType;
        private boolean disturb;

        public int getUserId() {
            return userId;
        }

        private int userId;

        public GroupNotice(JSONObject obj) {
            if (obj != null) {
                this.notice = obj.optString("notice");
                // The JSON key is the lowercase "groupname".
                this.groupName = obj.optString("groupname");
                this.memberNum = obj.optInt("memberNum");
                this.allowType = obj.optString("allowType");
                this.disturb = obj.optBoolean("disturb");
                this.userId = obj.optInt("userId");
            }
        }

        public String getNotice() {
            return notice;
        }

        public String getGroupName() {
            return groupName;
        }

        /**
         * Returns the "memberNum" value, which is 0 when the key is absent.
         */
        public int getMemberCount() {
            return memberNum;
        }

        public String getAllowType() {
            return allowType;
        }

        public boolean isDisturb() {
            return disturb;
        }
    }
}
