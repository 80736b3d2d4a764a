/*
 * Parses a reply carrying ret, msg and a face string; each key is optional and reads as an empty
 * string when absent, and only invalid JSON throws.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceResponse implements Serializable {

    private String ret;
    private String msg;
    private String face;
    public FaceResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        face = object.optString("face");
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getFace() {
        return face;
    }
}
