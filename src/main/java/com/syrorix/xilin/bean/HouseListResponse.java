/*
 * Parses a house-list reply into a status string, a message and House entries, one per element of
 * the "houses" array. House also has a no-argument constructor and setters, so instances can be
 * built and edited in code as well as read from JSON.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListResponse {

    private String result;
    private String message;

    private List<House> houses;

    public List<House> getList() {
        return houses;
    }

    public HouseListResponse(String jsonString) throws JSONException {
        // Created before parsing, so the list is empty rather than null when no "houses" array
        // arrives.
        houses = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonString);
        this.result = jsonObject.optString("ret");
        this.message = jsonObject.optString("msg");

        JSONArray jsonArray = jsonObject.optJSONArray("houses");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                // Array elements that are not objects become a House with id 0 and null houseNo
                // and remarks.
                houses.add(new House(jsonArray.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return result;
    }

    public String getMsg() {
        return message;
    }

    public static class House {
        private int id;
        private String houseNo;
        private String remarks;

        public House(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.id = jsonObject.optInt("id");
                this.houseNo = jsonObject.optString("houseNo");
                this.remarks = jsonObject.optString("remarks");
            }
        }

        /**
         * Leaves id at 0 and houseNo and remarks null until the setters are called.
         */
        public House() {

        }

        public String getHouseNo() {
            return houseNo;
        }

        public void setHouseNo(String houseNo) {
            this.houseNo = houseNo;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
