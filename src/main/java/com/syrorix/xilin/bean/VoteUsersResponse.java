/*
 * Parses the list of users who voted. Each element of voteUsers is wrapped in a UserInfo and added
 * in JSON order, and a missing array leaves the list empty.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteUsersResponse {
    private String resultCode;
    private String message;

    private List<UserInfo> voteUsers = new ArrayList<>();

    public VoteUsersResponse(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        resultCode = resultObj.optString("ret");
        message = resultObj.optString("msg");
        JSONArray voteUserArray = resultObj.optJSONArray("voteUsers");
        if (voteUserArray != null) {
            int length = voteUserArray.length();
            for (int i = 0; i < length; i++) {
                voteUsers.add(new UserInfo(voteUserArray.optJSONObject(i)));
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the internal list itself, so edits by the caller change this response's data.
     */
    public List<UserInfo> getVoteUsers() {
        return voteUsers;
    }
}
