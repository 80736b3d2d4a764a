/*
 * Parses an interests reply into a status string, a message and a list of User.InterestsBean
 * entries taken from the "interest" array. The class is marked Serializable.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestsResponse implements Serializable {

    private String result;
    private String message;
    private List<User.InterestsBean> interests = new ArrayList<>();

    public InterestsResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        // The key is the singular "interest". A missing key leaves the list empty rather than
        // null.
        JSONArray jsonArray = jsonObject.optJSONArray("interest");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                this.interests.add(new User.InterestsBean(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return result;
    }

    public String getMsg() {
        return message;
    }

    public List<User.InterestsBean> getInterests() {
        return interests;
    }
}
