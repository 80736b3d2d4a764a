/*
 * Reads "ret" and "msg" and, during parsing, passes the "user" object to the shared User
 * instance's parseUser, so constructing a response updates that shared user.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse3 {
    private String ret;
    private String msg;
    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public UserResponse3(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject != null) {
            this.ret = jsonObject.optString("ret");
            this.msg = jsonObject.optString("msg");
            User.getInstance().parseUser(jsonObject.optJSONObject("user"));
        }
    }
}
