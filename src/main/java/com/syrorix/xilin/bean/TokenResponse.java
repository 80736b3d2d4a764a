/*
 * Parses a reply carrying a status code, a message and a token string.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {
    private String ret;
    private String msg;
    private String token;

    /**
     * Malformed text throws JSONException from the JSONObject constructor. A missing "token" key
     * yields an empty string, not null.
     */
    public TokenResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json != null) {
            ret = json.optString("ret");
            msg = json.optString("msg");
            token = json.optString("token");
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
