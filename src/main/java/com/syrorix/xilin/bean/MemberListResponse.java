/*
 * Parses a JSON response into a status code, a message and a list of UserInfo members built from
 * the members array; a missing array leaves the list empty.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListResponse {

    private List<UserInfo> members = new ArrayList<>();

    private String code;

    private String message;

    public MemberListResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.optString("ret");
        message = object.optString("msg");
        JSONArray array = object.optJSONArray("members");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // An entry that is not an object reaches UserInfo as null and is still added, so
                // the list length matches the JSON array.
                members.add(new UserInfo(array.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

}
