/*
 * Parses a visitor list response into ret, msg and VisitorInfo records; a VisitorInfo can also be
 * built empty and filled through setters. Only the top-level constructor can throw JSONException,
 * when the text is not a JSON object. Field reads use opt methods, so missing keys give empty
 * strings or 0.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorListResponse {
    private String ret;
    private String msg;
    private List<VisitorInfo> visitors = new ArrayList<>();

    public VisitorListResponse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        ret = obj.optString("ret");
        msg = obj.optString("msg");
        // A missing visitors array leaves the list empty.
        JSONArray visitorsJson = obj.optJSONArray("visitors");
        if (visitorsJson != null) {
            int len = visitorsJson.length();
            for (int i = 0; i < len; i++) {
                visitors.add(new VisitorInfo(visitorsJson.optJSONObject(i)));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<VisitorInfo> getVisitors() {
        // Returns the internal list, so a caller's edits change this response.
        return visitors;
    }

    /**
     * Serializable, unlike the enclosing response, so a single visitor record can be serialized on
     * its own.
     */
    public static class VisitorInfo implements Serializable{
        private int id;
        private String name;
        private String phoneNumber;
        private String face;
        private String idnumber;
        private String vehicleNumber;

        /**
         * A null object leaves all fields at their defaults, the same state the no-argument
         * constructor gives.
         */
        public VisitorInfo(JSONObject obj) {
            if (obj != null) {
                id = obj.optInt("id");
                name = obj.optString("name");
                phoneNumber = obj.optString("phoneNumber");
                face = obj.optString("face");
                // idnumber is read here but has no getter or setter.
                idnumber = obj.optString("idnumber");
                vehicleNumber = obj.optString("vehicleNumber");
            }
        }

        /**
         * Starts with id 0 and null strings; the setters fill it in.
         */
        public VisitorInfo() {

        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }
    }
}
