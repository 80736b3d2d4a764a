/*
 * Parses a reply whose list array sits under a key chosen by the caller, turning each element into
 * an IdDescription pair of a string id and a description.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse {
    private String ret;
    private String msg;
    private List<IdDescription> items = new ArrayList<>();

    public ListResponse() {
    }

    /**
     * rootName picks the array: with "types", {"types":[{"id":"7","des":"x"}]} gives one item with
     * id "7" and des "x". A missing key leaves items empty.
     */
    public ListResponse(String json, String rootName) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.ret = jsonObject.optString("ret");
        this.msg = jsonObject.optString("msg");
        JSONArray array = jsonObject.optJSONArray(rootName);
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                this.items.add(new IdDescription(array.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<IdDescription> getItems() {
        return items;
    }

    public static class IdDescription {
        private String id;
        private String des;

        public IdDescription(JSONObject jsonObject) {
            // Both values are read as strings, so a numeric id such as 7 comes back as "7".
            id = jsonObject.optString("id");
            des = jsonObject.optString("des");

        }

        public IdDescription() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
