/*
 * Parses a JSON reply that carries only a result code, a message and a numeric id. A missing id
 * reads as 0 through optInt, and malformed text makes the constructor throw JSONException.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅仅返回Id
 */

public class IdResponse {
    private String resultCode;
    private String message;
    private int id;
    public int getId() {
        return id;
    }

    public IdResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        if (resultObj != null) {
            resultCode = resultObj.optString("ret");
            message = resultObj.optString("msg");
            id = resultObj.optInt("id");
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
