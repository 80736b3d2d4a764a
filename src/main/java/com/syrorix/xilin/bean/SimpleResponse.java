/*
 * Parses only the ret and msg strings from a JSON reply. Other keys are ignored, absent ones read
 * as empty strings, and invalid JSON throws JSONException.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponse {

    private String ret;
    private String msg;

    public SimpleResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

}
