/*
 * Parses the reply that lists committee reports. The constructor reads ret and msg, then builds
 * one CommitteeReport per element of ownersCommitteeReports. Each report copies its scalar keys,
 * wraps its user object in UserInfo and collects the imgs array as ImageInfo photos. The reports
 * have setters for id, office address, members, creation time and photos, so callers may change
 * them after parsing.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

/**
 * 委员会报告列表响应
 */

public class CommitteeReportResponse implements Serializable {

    /**
     * ret : 0
     * msg : 成功
     *
     * ownersCommitteeReports : [{"id":8,"state":1,"officeAddress":"东门",
     *              "userId":19,"createTime":"2017-05-05 10:22:14"},
     *              {"id":6,"state":1,"officeAddress":"南门","userId":19,
     *              "createTime":"2017-05-04 13:47:08"}]
     */

    private String retCode;
    private String message;
    /**
     * Empty rather than null when the array is missing; getList returns this same list.
     */
    private List<CommitteeReport> reports = new ArrayList<>();

    public CommitteeReportResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        retCode = jsonObject.optString("ret");
        message = jsonObject.optString("msg");
        JSONArray jsonArray = jsonObject.optJSONArray("ownersCommitteeReports");
        if (jsonArray != null) {
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                reports.add(new CommitteeReport(jsonArray.optJSONObject(i)));
            }
        }
    }

    /**
     * Returns the ret string, not a parsed number, so a numeric 0 from the server reads as "0".
     */
    public String getStatus() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<CommitteeReport> getList() {
        return reports;
    }

    public static class CommitteeReport implements Serializable {
        /**
         * id : 8
         * state : 1
         * officeAddress : 东门
         * userId : 19
         * createTime : 2017-05-05 10:22:14
         */

        private int id;
        /**
         * Read with optInt, so both 1 and "1" in the JSON give 1, and an absent or non-numeric
         * value gives 0.
         */
        private int state;
        private String officeAddress;
        private int userId;
        private String members;
        private String createTime;
        private String authTime;
        private String reportTime;

        public String getReportTime() {
            return reportTime;
        }

        /**
         * photos is non-null after construction, but setImgs stores whatever list it is given.
         */
        private List<ImageInfo> photos = new ArrayList<>();

        /**
         * A null object, which optJSONObject gives for a non-object array element, leaves every
         * field at its default and photos empty. In that case user stays null.
         */
        public CommitteeReport(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optInt("id");
                state = jsonObject.optInt("state");
                officeAddress = jsonObject.optString("officeAddress");
                userId = jsonObject.optInt("userId");
                members = jsonObject.optString("members");
                createTime = jsonObject.optString("createTime");
                authTime = jsonObject.optString("authTime");
                reportTime = jsonObject.optString("reportTime");
                // Constructed even when user is absent, so getUser is non-null for any report
                // parsed from a real object.
                user = new UserInfo(jsonObject.optJSONObject("user"));
                // The server's imgs key fills the photos field that getImgs returns.
                JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        photos.add(new ImageInfo(jsonArray.optJSONObject(i)));
                    }
                }
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public String getOfficeAddress() {
            return officeAddress;
        }

        public void setOfficeAddress(String officeAddress) {
            this.officeAddress = officeAddress;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public String getMembers() {
            return members;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }

        public List<ImageInfo> getImgs() {
            return photos;
        }

        public void setImgs(List<ImageInfo> photos) {
            this.photos = photos;
        }
    }
}
