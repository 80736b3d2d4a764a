package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to publishing a complaint, question or clue: ret, msg and, for a complaint, how many
 * complaints its category now holds ("complainNum", 0 when absent).
 */
public class ComplaintResponse {
    private String ret;
    private String msg;
    private int complainNum;

    public ComplaintResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        complainNum = obj.optInt("complainNum");
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getComplainNum() {
        return complainNum;
    }
}
