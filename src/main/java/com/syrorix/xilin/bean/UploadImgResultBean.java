package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to an image upload: ret, msg and the stored picture's bigPath and smallPath.
 */
public class UploadImgResultBean {
    private String ret;
    private String msg;
    private String bigPath;
    private String smallPath;

    public UploadImgResultBean(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        bigPath = obj.optString("bigPath");
        smallPath = obj.optString("smallPath");
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getBigPath() {
        return bigPath;
    }

    public String getSmallPath() {
        return smallPath;
    }
}
