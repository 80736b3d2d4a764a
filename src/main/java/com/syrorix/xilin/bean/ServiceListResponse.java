/*
 * Parses a service list into a status string, a message and ServiceItem entries. Each item holds
 * id, title, cover, reward, a "serviceTimes" count and a UserInfo read from "user".
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListResponse {

    private String result;
    private String message;

    private List<ServiceItem> services;

    public ServiceListResponse(String jsonString) throws JSONException {
        // Created first, so the list is empty rather than null when the reply has no array.
        services = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        // Items come from the "mutualHelpMessages" key, the same key MutualHelpListResponse reads.
        // Here they are parsed as ServiceItem, keeping only its six fields.
        JSONArray jsonArray = jsonObject.optJSONArray("mutualHelpMessages");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                // Non-object elements become a ServiceItem with zero id and serviceTimes and null
                // strings and user.
                services.add(new ServiceItem(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public static class ServiceItem {
        private int id;
        private String title;
        private String cover;
        private String reward;
        private int serviceTimes;
        private UserInfo user;

        public ServiceItem(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.title = jsonObject.optString("title");
                this.cover = jsonObject.optString("cover");
                this.reward = jsonObject.optString("reward");
                // 0 when the key is missing or not numeric.
                this.serviceTimes = jsonObject.optInt("serviceTimes");
                // UserInfo is given null when "user" is absent.
                this.user = new UserInfo(jsonObject.optJSONObject("user"));
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getReward() {
            return reward;
        }

        public int getServiceTimes() {
            return serviceTimes;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
