/*
 * Parses ret, msg and a skills array into a list of User.SkillsBean, one per array element, each
 * built from the element as optJSONObject returns it.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillsResponse implements Serializable {

    private String ret;
    private String msg;
    private List<User.SkillsBean> skills = new ArrayList<>();
    public SkillsResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ret = jsonObject.optString("ret");
        msg = jsonObject.optString("msg");
        JSONArray array = jsonObject.optJSONArray("skills");
        if (array != null) {
            // The length is read once into size. A missing or non-array skills value skips the
            // loop entirely and leaves the list empty.
            for (int i = 0, size = array.length(); i < size; i++) {
                skills.add(new User.SkillsBean(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<User.SkillsBean> getSkills() {
        return skills;
    }
}
