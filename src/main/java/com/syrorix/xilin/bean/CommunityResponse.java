/*
 * Parses a community reply into a status string, a message and a single Community holding id,
 * name, building count and address.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityResponse {

    private String result;
    private String message;
    private Community community;

    public CommunityResponse(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");
        // A Community is always created. When "community" is missing, it keeps id 0, buildings 0
        // and a null name, so getName returns null while getCommunity does not.
        this.community = new Community(jsonObject.optJSONObject("community"));
    }

    /**
     * Returns the "ret" value, or "" when the reply has no "ret" key.
     */
    public String getCode() {
        return result;
    }

    public String getMsg() {
        return message;
    }

    public Community getCommunity() {
        return community;
    }

    public static class Community {
        private int id;
        private String name;
        private int buildings;
        private String address;

        public Community(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.name = jsonObject.optString("name");
                this.buildings = jsonObject.optInt("buildings");
                this.address = jsonObject.optString("address");
            }
        }

        public String getName() {
            return name;
        }
    }
}
