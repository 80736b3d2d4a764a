// Stands in for ImageInfo of the photoview module (com.example.codyy.photoview, a local module no registry serves):
// one picture with its thumbnail and full-size paths and its size, read from a server JSON object.
package com.example.codyy.photoview;

import org.json.JSONObject;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String smallPath;
    private String bigPath;
    private int width;
    private int height;

    public ImageInfo() {
    }

    /** Reads smallPath, bigPath, width and height; a null object leaves everything empty. */
    public ImageInfo(JSONObject object) {
        if (object != null) {
            smallPath = object.optString("smallPath");
            bigPath = object.optString("bigPath");
            width = object.optInt("width");
            height = object.optInt("height");
        }
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getBigPath() {
        return bigPath;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    /** The path of the full-size picture. */
    public String getPath() {
        return bigPath;
    }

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
}
