package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /xilin/user/detail/: ret, msg and "user", which refreshes the shared User instance as
 * LoginResponse2 does.
 */
public class UserDetailResult {
    private String resultCode;
    private String message;

    public UserDetailResult(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        User.getInstance().parseUser(resultObj.optJSONObject("user"));
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
