/*
 * Parses an update-check reply. The version object is handed to VersionInfo, which holds the
 * version code and name, package size, update message, download URL, MD5 print, package info and
 * force-update flag.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponse {
    private String resultCode;
    private String message;
    private VersionInfo version;

    public VersionResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        // VersionInfo is always constructed, so getVersion is non-null even without a version
        // object.
        version = new VersionInfo(resultObj.optJSONObject("version"));
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public VersionInfo getVersion() {
        return version;
    }

    public static class VersionInfo {
        /**
         * versionCode is read as a string, so a numeric code arrives in text form and must be
         * parsed before any numeric comparison.
         */
        private String versionCode;
        private String versionName;   //名字
        private int size;       //文件大小
        private String updateMessage;    //更新信息
        private String url;

        private String md5Print;   //文件的MD5值
        private String packageInfo;  //包信息

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        /**
         * The default of true survives only when versionObj is null. A present object without
         * forceUpdate sets false through optBoolean.
         */
        private boolean forceUpdate = true;  //是否强制更新
        public VersionInfo(JSONObject versionObj) {
            if (versionObj != null) {
                versionCode = versionObj.optString("versionCode");
                versionName = versionObj.optString("name");
                // A missing size reads as 0.
                size = versionObj.optInt("size");
                // The JSON key message fills updateMessage, which getDescription returns.
                updateMessage = versionObj.optString("message");
                url = versionObj.optString("url");
                md5Print = versionObj.optString("md5Print");
                packageInfo = versionObj.optString("packageInfo");
                forceUpdate = versionObj.optBoolean("forceUpdate");
            }
        }

        public String getMd5() {
            return md5Print;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public int getSize() {
            return size;
        }

        public String getDescription() {
            return updateMessage;
        }

        public String getUrl() {
            return url;
        }
    }

}
