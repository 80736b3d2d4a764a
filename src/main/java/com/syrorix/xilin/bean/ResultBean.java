package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply read only for its result: ret and msg.
 */
public class ResultBean {
    private String resultCode;
    private String message;

    public ResultBean(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
