package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the upload of the push client id: only ret and msg.
 */
public class ClientIdUploadResult {
    private String resultCode;
    private String message;

    public ClientIdUploadResult(String result) throws JSONException {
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
