/*
 * Parses a reply carrying a status code, a message and a uuid string.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UuidResponse {

    private String msg;
    private String ret;
    private String uuid;

    /**
     * Malformed text throws JSONException. Any missing key yields an empty string.
     */
    public UuidResponse(String response) throws JSONException {
        JSONObject jAuthor = new JSONObject(response);
        msg = jAuthor.optString("msg");
        ret = jAuthor.optString("ret");
        uuid = jAuthor.optString("uuid");
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }
}
