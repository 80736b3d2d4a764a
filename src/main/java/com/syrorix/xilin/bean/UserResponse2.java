/*
 * Parses a user reply into status strings and keeps the "user" sub-object as raw JSON.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse2 {
    private String ret;
    private String msg;
    /**
     * Holds the JSON object itself rather than a parsed bean. It is null when "user" is missing or
     * not an object.
     */
    private JSONObject user;

    public JSONObject getUser() {
        return user;
    }

    public UserResponse2(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json != null) {
            ret = json.optString("ret");
            msg = json.optString("msg");
            user = json.optJSONObject("user");
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
