/*
 * Parses a JSON reply for the home services screen into status strings and two lists of
 * ServiceItem. Each ServiceItem builds its nested UserInfo, ServiceResponse and image URLs from
 * its own sub-object. The one-argument constructor fills newItems from "new" and recommendItems
 * from "recommend". The keyed constructor reads any single array into newItems and leaves
 * recommendItems empty. Malformed text throws JSONException from the JSONObject constructor.
 * Missing fields fall back to org.json defaults: empty strings, zero ints and absent arrays.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServicesResponse {
    private String ret;
    private String msg;
    /**
     * Both constructors fill this list. The getter returns the live list, so changes made by a
     * caller are visible through this response.
     */
    private List<ServiceItem> newItems = new ArrayList<>();
    private List<ServiceItem> recommendItems = new ArrayList<>();

    public List<ServiceItem> getRecommendItems() {
        return recommendItems;
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ServiceItem> getNewItems() {
        return newItems;
    }

    /**
     * Reads the "new" and "recommend" arrays. A reply with neither array still parses, with both
     * lists left empty.
     */
    public HomeServicesResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        // optJSONArray gives null when the key is missing or is not an array, so the loop is
        // skipped rather than failing.
        JSONArray itemArray = json.optJSONArray("new");
        if (itemArray != null) {
            for (int i = 0, size = itemArray.length(); i < size; i++) {
                // A non-object element arrives as null. ServiceItem then returns early with
                // default fields, so one entry is still added and list size equals array length.
                JSONObject itemJson = itemArray.optJSONObject(i);
                ServiceItem item = new ServiceItem(itemJson);
                newItems.add(item);
            }
        }
        JSONArray recommendArray = json.optJSONArray("recommend");
        if (recommendArray != null) {
            for (int i = 0, size = recommendArray.length(); i < size; i++) {
                JSONObject recommendJson = recommendArray.optJSONObject(i);
                ServiceItem item = new ServiceItem(recommendJson);
                recommendItems.add(item);
            }
        }
    }

    /**
     * Same status parsing, but the item array is named by the caller, for example "list". Its
     * items always go into newItems, and recommendItems stays empty.
     */
    public HomeServicesResponse(String response, String key) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray itemArray = json.optJSONArray(key);
        if (itemArray != null) {
            for (int i = 0, size = itemArray.length(); i < size; i++) {
                JSONObject itemJson = itemArray.optJSONObject(i);
                ServiceItem item = new ServiceItem(itemJson);
                newItems.add(item);
            }
        }
    }

    public static class ServiceItem {
        private int id;
        private String title;
        private String isFree;
        private String timeLimit;
        private String serviceTime;
        private UserInfo user;
        private int responseNum;
        private ServiceResponse serviceResponse;
        private List<String> imageUrls = new ArrayList<>();

        public List<String> getImageUrls() {
            return imageUrls;
        }

        /**
         * A null object leaves every field at its default, and imageUrls stays empty, so the
         * item's user and serviceResponse are null.
         */
        public ServiceItem(JSONObject json) {
            if (json == null) {
                return;//json错误直接忽略
            }
            id = json.optInt("id");
            title = json.optString("title");
            isFree = json.optString("isFree");
            timeLimit = json.optString("timeLimit");
            serviceTime = json.optString("serviceTime");
            responseNum = json.optInt("responseNum");
            JSONObject userJson = json.optJSONObject("user");
            // UserInfo is built even when "user" is absent, in which case it receives null.
            user = new UserInfo(userJson);
            JSONObject serviceResponseJson = json.optJSONObject("serviceResponse");
            // ServiceResponse handles a null argument by returning early, so an absent
            // "serviceResponse" gives an object with all fields null.
            serviceResponse = new ServiceResponse(serviceResponseJson);
            JSONArray imgArray = json.optJSONArray("imgs");
            if (imgArray != null) {
                for (int i = 0, size = imgArray.length(); i < size; i++) {
                    JSONObject imgJson = imgArray.optJSONObject(i);
                    // A non-object image entry adds an empty string rather than being skipped.
                    // This keeps each index in imageUrls lined up with the same index in "imgs".
                    String imgUrl = imgJson == null ? "" : imgJson.optString("bigPath");
                    imageUrls.add(imgUrl);
                }
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public UserInfo getUser() {
            return user;
        }

        public int getResponseNum() {
            return responseNum;
        }

        public ServiceResponse getServiceResponse() {
            return serviceResponse;
        }

        public static class ServiceResponse {
            private String reward;
            private String remarks;
            private String contact;
            private String address;
            private String phoneNumber;

            public ServiceResponse(JSONObject json) {
                if (json == null) {
                    return;//json错误直接忽略
                }
                reward = json.optString("reward");
                remarks = json.optString("remarks");
                contact = json.optString("contact");
                address = json.optString("address");
                phoneNumber = json.optString("phoneNumber");
            }

            /**
             * Returns the "contact" field, so the responder's name is whatever the server sent as
             * contact.
             */
            public String getResponderName() {
                return contact;
            }
        }
    }
}
