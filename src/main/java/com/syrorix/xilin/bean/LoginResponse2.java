/*
 * Parses a login reply into a result code, a message, a token and a User. The User is produced by
 * User.getInstance().parseUser from the user object.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse2 {
    private String resultCode;
    private String message;
    private String token;

    public User getUser() {
        return user;
    }

    private User user;

    /**
     * Leaves every field null; only the string constructor fills them.
     */
    public LoginResponse2() {
    }

    public LoginResponse2(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        if (resultObj != null) {
            resultCode = resultObj.optString("ret");
            message = resultObj.optString("msg");
            // optString substitutes a non-null default when token is absent, so a null check alone
            // will not detect a missing token.
            token = resultObj.optString("token");
            this.user = User.getInstance().parseUser(resultObj.optJSONObject("user"));
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

}
