/*
 * Reads a JSON reply into "ret", "msg" and a list of Community records taken from the
 * "communities" array. Both the response and each Community implement Serializable, so a whole
 * parsed list can be serialized as one object.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListResponse implements Serializable{
    private String ret;
    private String msg;
    private List<Community> communities = new ArrayList<>();

    public CommunityListResponse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        JSONArray array = jsonObject.optJSONArray("communities");
        if (array != null) {
            // Calls array.length() on each pass; the array is not changed inside the loop, so the
            // count stays the same throughout.
            for (int i = 0; i < array.length(); ++i) {
                Community community = new Community(array.optJSONObject(i));
                if (community != null)
                    communities.add(community);
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<Community> getCommunities() {
        return communities;
    }

    /**
     * Holds an id, a name, an address and a building count, which default to 0 or an empty string
     * when a key is missing.
     */
    public static class Community implements Serializable{
        private int id;
        private String name;
        private String address;
        private int buildings;

        public String getAddress() {
            return address;
        }

        public int getBuildings() {
            return buildings;
        }

        public Community(JSONObject object) {
            this.id = object.optInt("id");
            this.name = object.optString("name");
            this.address = object.optString("address");
            this.buildings = object.optInt("buildings");
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
