package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The people of the user's house: "passUsers" (verified members), "propertyRegisterList" (people
 * the property office registered) and "needVerifyUserCommunities" (requests awaiting review).
 */
public class CommunityJoinResponse {
    private String ret;
    private String msg;
    private List<UserInfo> passUsers = new ArrayList<>();
    private List<UserInfo> propertyRegisterList = new ArrayList<>();
    private List<UserCommunityResponse.UserCommunity> needVerifyUserCommunities = new ArrayList<>();

    public CommunityJoinResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        JSONArray array = obj.optJSONArray("passUsers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                passUsers.add(new UserInfo(array.optJSONObject(i)));
            }
        }
        array = obj.optJSONArray("propertyRegisterList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                propertyRegisterList.add(new UserInfo(array.optJSONObject(i)));
            }
        }
        array = obj.optJSONArray("needVerifyUserCommunities");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                needVerifyUserCommunities.add(new UserCommunityResponse.UserCommunity(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserInfo> getPassUsers() {
        return passUsers;
    }

    public List<UserInfo> getPropertyRegisterList() {
        return propertyRegisterList;
    }

    public List<UserCommunityResponse.UserCommunity> getNeedVerifyUserCommunities() {
        return needVerifyUserCommunities;
    }
}
