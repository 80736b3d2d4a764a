/*
 * Parses a user list reply into status strings and a list of UserInfo built from the "users"
 * array.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse2 {
    private String ret;
    private String msg;
    private List<UserInfo> users = new ArrayList<>();

    public List<UserInfo> getUsers() {
        return users;
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public UserListResponse2(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray userArray = json.optJSONArray("users");
        if (userArray != null) {
            for (int i = 0, size = userArray.length(); i < size; i++) {
                JSONObject userJson = userArray.optJSONObject(i);
                // Each element goes to UserInfo as returned by optJSONObject, which is null for a
                // non-object. This keeps list size equal to array length.
                users.add(new UserInfo(userJson));
            }
        }
    }
}
