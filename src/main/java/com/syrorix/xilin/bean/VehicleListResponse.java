/*
 * Parses a vehicle list reply into a status code and a list of Vehicle entries from the "vehicles"
 * array. Each Vehicle keeps its plate number, a brand name string, an owner UserInfo and a
 * VehicleBrand from the "brand" sub-object. Malformed text throws JSONException. Non-object
 * elements still add a Vehicle with null fields, so list size matches the array length.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListResponse {
    private String ret;
    private String msg;
    private List<Vehicle> vehicles = new ArrayList<>();

    public VehicleListResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONArray array = json.optJSONArray("vehicles");
        if (array != null) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject vehicleJson = array.optJSONObject(i);
                vehicles.add(new Vehicle(vehicleJson));
            }
        }
    }

    public String getRet() {
        return ret;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public static class Vehicle {
        private String vehicleNumber;
        private VehicleBrand brand;
        private String brandName;
        private UserInfo user;

        /**
         * On null input the early return leaves vehicleNumber, user and brand all null.
         */
        public Vehicle(JSONObject json) {
            if (json == null) {
                return; //json错误直接忽略
            }
            vehicleNumber = json.optString("vehicleNumber");
            // The brand is kept both as a "brandName" string and as the parsed "brand" object.
            // Only the object is exposed through getBrand.
            brandName = json.optString("brandName");
            JSONObject userJson = json.optJSONObject("user");
            user = new UserInfo(userJson);
            JSONObject brandJson = json.optJSONObject("brand");
            brand = new VehicleBrand(brandJson);
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public UserInfo getUser() {
            return user;
        }

        public VehicleBrand getBrand() {
            return brand;
        }

        public static class VehicleBrand {
            private int id;
            private String description;

            /**
             * Returns early on null, leaving id 0 and description null.
             */
            public VehicleBrand(JSONObject json) {
                if (json == null) {
                    return; //json错误直接忽略
                }
                id = json.optInt("id");
                // The description is read from the short key "des".
                description = json.optString("des");
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
