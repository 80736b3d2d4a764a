/*
 * Parses an image reply into ret, msg, three path strings and an integer width and height. The
 * no-argument constructor leaves every field at its default so an instance can be built by hand
 * through the setters.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageResponse implements Serializable{

    private String ret;
    private String msg;
    private String downloadPath;
    private String bigPath;
    private String smallPath;

    private int width;
    private int height;
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    /**
     * A missing width or height key, or a value that cannot be read as a number, becomes 0, so
     * callers using these as dimensions must allow for zero.
     */
    public ImageResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        downloadPath = object.optString("downloadPath");
        bigPath = object.optString("bigPath");
        smallPath = object.optString("smallPath");
        height = object.optInt("height");
        width = object.optInt("width");
    }

    public ImageResponse() {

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

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }
}
