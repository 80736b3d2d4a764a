/*
 * Parses a user list response into ret, msg and UserSummary records, each with a list of UserSkill
 * entries and a list of User.RolesBean roles. The top-level constructor throws JSONException only
 * if the text is not a JSON object; nested reads use opt methods. UserSummary and UserSkill
 * implement Serializable, and UserSummary also carries a selected flag that the JSON never sets.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse {
    private String ret;
    private String msg;
    private List<UserSummary> users = new ArrayList<>();

    public UserListResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        ret = object.optString("ret");
        msg = object.optString("msg");
        // A missing users array leaves the list empty.
        JSONArray obj = object.optJSONArray("users");
        if (obj != null) {
            int len = obj.length();
            for (int i = 0; i < len; i++) {
                users.add(new UserSummary(obj.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserSummary> getUsers() {
        return users;
    }

    public static class UserSummary implements Serializable {
        private int id;
        private String avatar, address, name, identity, hxUsername;
        private List<User.RolesBean> roles = new ArrayList<>();
        private String state;
        private List<UserSkill> skills = new ArrayList<>();


        /**
         * Client-side selection state; never read from JSON and false after parsing.
         */
        private boolean selected;
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Returns the internal roles list, empty when no roles key was present.
         */
        public List<User.RolesBean> getRoles() {
            return roles;
        }

        /**
         * A null object leaves both lists empty and every other field at its default.
         */
        public UserSummary(JSONObject object) {
            if (object != null) {
                id = object.optInt("id");
                // The avatar comes from the key spelled avator.
                avatar = object.optString("avator");
                address = object.optString("address");
                name = object.optString("name");
                hxUsername = object.optString("hxUsername");
                identity = object.optString("identity");
                state = object.optString("state");
                // Skills are parsed before roles; both keep array order and stay empty when their
                // key is missing.
                JSONArray obj2 = object.optJSONArray("skills");
                if (obj2 != null) {
                    int len = obj2.length();
                    for (int i = 0; i < len; i++) {
                        skills.add(new UserSkill(obj2.optJSONObject(i)));
                    }
                }
                JSONArray obj = object.optJSONArray("roles");
                if (obj != null) {
                    int len = obj.length();
                    for (int i = 0; i < len; i++) {
                        // Each role element, possibly null, is handed to User.RolesBean as is.
                        roles.add(new User.RolesBean(obj.optJSONObject(i)));
                    }
                }
            }
        }

        public static class UserSkill implements Serializable {
            private int id;
            private String description;

            public UserSkill(JSONObject object) {
                if (object != null) {
                    id = object.optInt("id");
                    // The description comes from the des key.
                    description = object.optString("des");
                }
            }

            public String getDescription() {
                return description;
            }

        }

        public String getState() {
            return state;
        }

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getHxUsername() {
            return hxUsername;
        }

        public String getIdentity() {
            return identity;
        }

        /**
         * Returns the internal list; never null since it is created empty.
         */
        public List<UserSkill> getSkills() {
            return skills;
        }
    }
}
