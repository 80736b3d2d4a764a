/*
 * Parses a reply into "ret", "msg", the raw "user" object and one integer whose key the caller
 * names.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLookupResponse {
    private String ret;
    private String msg;
    private JSONObject user;
    private int value;

    public JSONObject getUser() {
        return user;
    }

    public int getValue() {
        return value;
    }

    /**
     * tag names the integer: with tag "count" and {"count":3}, getValue returns 3, and a missing
     * key gives 0. The user object is null when absent.
     */
    public UserLookupResponse(String json, String tag) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject != null) {
            this.ret = jsonObject.optString("ret");
            this.msg = jsonObject.optString("msg");
            this.user = jsonObject.optJSONObject("user");
            this.value = jsonObject.optInt(tag);
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
