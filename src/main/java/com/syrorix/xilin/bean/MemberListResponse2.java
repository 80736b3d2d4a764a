/*
 * Parses a member list reply: ret and msg strings plus one Member per element of the members
 * array. Member copies position, state, user id, avatar, remarks, name, address, real name and id
 * from its object. role is not read from JSON and is set only through its setter.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员列表,委员会成员和巡查员添加的时候需要使用
 */
public class MemberListResponse2 {

    /**
     * ret : 0
     * msg : 成功
     * members : [{"position":"主任","state":"5","userId":19,"avator":"",
     * "address":""},{"position":"委员","state":"5","userId":2,"avator":"",
     * "remarks":"19","address":""}]
     */

    private String retCode;
    private String message;
    /**
     * Empty, not null, when members is missing; getMembers returns this same list.
     */
    private List<Member> members = new ArrayList<>();

    public MemberListResponse2(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        JSONArray jsonArray = jsonObject.optJSONArray("members");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                members.add(new Member(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Member> getMembers() {
        return members;
    }

    public static class Member {
        /**微物业社员列表
         * position : 巡查员
         * state : 5
         * userId : 5
         * avator :
         * address :
         */

        private int role;
        private String position;
        private String state;
        private int userId;
        private String avatar;
        private String remarks;
        private String name;
        private String address;
        private String realname;

        /**
         * The constructor never sets role, so it is 0 until setRole is called.
         */
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        /**
         * id and userId come from separate keys. The sample entries carry only userId, and for
         * those getId returns 0.
         */
        public int getId() {
            return id;
        }

        private int id;

        public String getRemarks() {
            return remarks;
        }

        public Member(JSONObject jsonObject) {
            if (jsonObject != null) {
                position = jsonObject.optString("position");
                // state is kept as text, matching the quoted "5" in the sample; a numeric 5 would
                // also read as "5".
                state = jsonObject.optString("state");
                userId = jsonObject.optInt("userId");
                // The avatar comes from the avator key.
                avatar = jsonObject.optString("avator");
                remarks = jsonObject.optString("remarks");
                name = jsonObject.optString("name");
                address = jsonObject.optString("address");
                realname = jsonObject.optString("realname");
                id = jsonObject.optInt("id");
            }
        }

        public String getPosition() {
            return position;
        }

        public String getState() {
            return state;
        }

        public int getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        /**
         * setName overwrites the parsed name locally only.
         */
        public void setName(String name) {
            this.name = name;
        }

    }
}
