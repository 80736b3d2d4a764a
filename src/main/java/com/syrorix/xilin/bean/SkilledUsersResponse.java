/*
 * Parses a reply listing users with skills into status strings and a list of SkilledUser. Each
 * user reads profile fields and builds a Skill from each element of its "skills" array. Both
 * levels add an entry for every array element, even a non-object one, which yields default fields.
 * So list sizes match the JSON arrays. Malformed top-level text throws JSONException.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkilledUsersResponse {
    private String ret;
    private String msg;
    private List<SkilledUser> users = new ArrayList<>();

    public SkilledUsersResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray userArray = json.optJSONArray("users");
        if (userArray != null) {
            for (int i = 0, size = userArray.length(); i < size; i++) {
                JSONObject userJson = userArray.optJSONObject(i);
                // optJSONObject returns null for non-object elements. SkilledUser accepts that and
                // keeps its defaults.
                users.add(new SkilledUser(userJson));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<SkilledUser> getUsers() {
        return users;
    }

    public static class SkilledUser {
        private int id;
        /**
         * The field name and the JSON key "avator" must match the server's spelling exactly, or
         * optString returns an empty string.
         */
        private String avator;
        private String name;
        private String state;
        private List<Skill> skills = new ArrayList<>();
        private String address;
        private String hxUsername;
        private String identity;

        /**
         * Returns early on null, leaving strings null, id 0 and skills empty.
         */
        public SkilledUser(JSONObject json) {
            if (json == null) {
                return; // json错误直接忽略
            }
            id = json.optInt("id");
            avator = json.optString("avator");
            address = json.optString("address");
            name = json.optString("name");
            hxUsername = json.optString("hxUsername");
            identity = json.optString("identity");
            state = json.optString("state");
            // A missing or non-array "skills" leaves the list empty rather than failing.
            JSONArray skillArray = json.optJSONArray("skills");
            if (skillArray != null) {
                for (int i = 0, size = skillArray.length(); i < size; i++) {
                    JSONObject skillJson = skillArray.optJSONObject(i);
                    skills.add(new Skill(skillJson));
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public List<Skill> getSkills() {
            return skills;
        }

        public static class Skill {
            private int id;
            private String description;

            /**
             * Returns early on null, leaving id 0 and description null.
             */
            public Skill(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                id = json.optInt("id");
                // The description is read from the short key "des".
                description = json.optString("des");
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
