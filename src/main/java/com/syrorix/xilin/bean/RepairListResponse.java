/*
 * Parses the repair-request list. Each element of propertyRepairs becomes a RepairItem with an id,
 * state, time, image, title, content, type, public flag and author, collected in JSON order. A
 * missing propertyRepairs key leaves the list empty.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//报修列表
public class RepairListResponse {

    private String resultCode;
    private String message;
    private List<RepairItem> repairs = new ArrayList<>();

    public RepairListResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray repairArray = resultObj.optJSONArray("propertyRepairs");
        if (repairArray != null) {
            int count = repairArray.length();
            for (int i = 0; i < count; i++) {
                repairs.add(new RepairItem(repairArray.optJSONObject(i)));
            }
        }
    }

    public List<RepairItem> getRepairs() {
        return repairs;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public static class RepairItem {
        private int repairId;

        private String title;
        /**
         * Unlike in RepairDetail, state here is read with optString, so a numeric state arrives in
         * its text form.
         */
        private String state;
        private String createTime;
        /**
         * A single image string read from img, not a list as in the detail reply.
         */
        private String image;
        private String content;
        private int repairType;
        private boolean isPublic;

        public int getRepairId() {
            return repairId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }

        public RepairItem(JSONObject repairObj) {
            if (repairObj != null) {
                // The item's id comes from the id key and is exposed through getRepairId.
                repairId = repairObj.optInt("id");
                state = repairObj.optString("state");
                createTime = repairObj.optString("createTime");
                image = repairObj.optString("img");
                title = repairObj.optString("title");
                content = repairObj.optString("content");
                repairType = repairObj.optInt("repairType");
                // optBoolean gives false when isPublic is absent. It accepts the strings true and
                // false as well as JSON booleans.
                isPublic = repairObj.optBoolean("isPublic");
                // UserInfo receives null when user is absent.
                user = new UserInfo(repairObj.optJSONObject("user"));
            }
        }
    }
}
