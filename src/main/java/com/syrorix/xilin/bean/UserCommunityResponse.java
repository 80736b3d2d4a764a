/*
 * Parses the user's community membership records. Each element of userCommunities becomes a
 * UserCommunity holding ids, building and house identifiers, identity, review state and reasons,
 * and timestamps. Each record also holds the operator and user as UserInfo, plus its material
 * images. UserCommunity is Serializable while the outer response is not. Serializing a record also
 * serializes its UserInfo fields and its ImageInfo list.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.codyy.photoview.ImageInfo;

public class UserCommunityResponse {
    private String resultCode;
    private String message;
    private List<UserCommunity> userCommunities = new ArrayList<>();

    public UserCommunityResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray userCommunitiesArray = resultObj.optJSONArray("userCommunities");
        if (userCommunitiesArray != null) {
            int count = userCommunitiesArray.length();
            for (int i = 0; i < count; i++) {
                userCommunities.add(new UserCommunity(userCommunitiesArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserCommunity> getUserCommunities() {
        return userCommunities;
    }

    public static class UserCommunity implements Serializable {
        /**
         * recordId comes from the id key and userCommunityId from its own key; they are two
         * distinct fields.
         */
        private int recordId;
        private int userCommunityId;
        private String state;
        private String buildingNo;
        /**
         * Building and house each carry both a display string and a numeric id, read from paired
         * keys such as buildingNo and buildingNoId.
         */
        private int buildingNoId;

        public String getCreateTime() {
            return createTime;
        }

        private String houseNo;
        private int houseNoId;

        public int getBuildingNoId() {
            return buildingNoId;
        }

        public int getHouseNoId() {
            return houseNoId;
        }

        public String getHouseNo() {
            return houseNo;
        }

        private String identity;
        private String remarks;
        private String notpassReason;
        private List<ImageInfo> materials = new ArrayList<>();
        private String authenticateTime;
        private UserInfo operator;
        private UserInfo user;
        private String createTime;

        public String getRemarks() {
            return remarks;
        }

        public UserInfo getOperator() {
            return operator;
        }

        public String getAuthenticateTime() {
            return authenticateTime;
        }

        public String getNotpassReason() {
            return notpassReason;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public UserInfo getUser() {
            return user;
        }

        public UserCommunity(JSONObject record) {
            if (record != null) {
                recordId = record.optInt("id");
                userCommunityId = record.optInt("userCommunityId");
                // state and identity are read as strings, so numeric codes arrive in text form.
                state = record.optString("state");
                buildingNo = record.optString("buildingNo");
                buildingNoId = record.optInt("buildingNoId");
                houseNo = record.optString("houseNo");
                houseNoId = record.optInt("houseNoId");
                identity = record.optString("identity");
                remarks = record.optString("remarks");
                // The review-related strings remarks, notpassReason and authenticateTime get
                // optString's non-null default when absent.
                notpassReason = record.optString("notpassReason");
                authenticateTime = record.optString("authenticateTime");
                createTime = record.optString("createTime");
                // operator and user are both always wrapped in UserInfo, even when the key is
                // missing.
                operator = new UserInfo(record.optJSONObject("operator"));
                user = new UserInfo(record.optJSONObject("user"));
                // Materials are read as ImageInfo in JSON order; absent materials leave the list
                // empty.
                JSONArray materialArray = record.optJSONArray("materials");
                if (materialArray != null) {
                    int count = materialArray.length();
                    for (int i = 0; i < count; i++) {
                        materials.add(new ImageInfo(materialArray.optJSONObject(i)));
                    }
                }
            }
        }

        public int getRecordId() {
            return recordId;
        }

        public int getUserCommunityId() {
            return userCommunityId;
        }

        public String getState() {
            return state;
        }

        public String getIdentity() {
            return identity;
        }

        /**
         * Returns the internal list, so changes a caller makes are seen by this record.
         */
        public List<ImageInfo> getMaterials() {
            return materials;
        }
    }
}
