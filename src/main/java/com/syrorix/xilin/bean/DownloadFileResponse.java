/*
 * Holds one file-download reply. ret, msg, downloadPath, fileName and type come from the JSON,
 * while localPath, savePath and uploadState are filled in later through setters. Because the class
 * is Serializable, every non-null field, including the UploadState value, must itself be
 * serializable for an instance to be written out.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileResponse implements Serializable {

    private String ret;
    private String msg;
    private String downloadPath;
    private String fileName;
    private int type;
    private String localPath;
    private String savePath;
    /**
     * Both constructors leave this at NOT_UPLOAD, and the JSON constructor never changes it; only
     * setUploadState does.
     */
    private UploadState uploadState = UploadState.NOT_UPLOAD;
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    public void setUploadState(UploadState uploadState) {
        this.uploadState = uploadState;
    }

    public DownloadFileResponse() {

    }
    /**
     * Leaves localPath, savePath and the upload state untouched. A missing type key yields 0, and
     * missing string keys yield empty strings.
     */
    public DownloadFileResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optString("ret");
        msg = object.optString("msg");
        downloadPath = object.optString("downloadPath");
        fileName = object.optString("fileName");
        type = object.optInt("type");
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getRet() {
        return ret;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
