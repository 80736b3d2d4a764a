/*
 * Parses a JSON reply string into a result code, a message and a list of community groups. Each
 * group is built by User.CommunityGroupBean from one element of the groups array.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityGroupResponse {
    private String resultCode;
    private String message;
    private List<User.CommunityGroupBean> groups = new ArrayList<>();

    public CommunityGroupResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        // If the groups key is missing or is not an array, the list stays empty and nothing fails.
        // Only malformed JSON text makes the constructor throw JSONException.
        JSONArray groupArray = resultObj.optJSONArray("groups");
        if (groupArray != null) {
            int count = groupArray.length();
            for (int i = 0; i < count; i++) {
                groups.add(new User.CommunityGroupBean(groupArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<User.CommunityGroupBean> getGroups() {
        return groups;
    }
}
