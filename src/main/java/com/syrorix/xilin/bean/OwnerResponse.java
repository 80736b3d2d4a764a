/*
 * Parses an owner information reply into status strings and an OwnerInfo. OwnerInfo reads name, ID
 * number, face, state and image review fields, then turns each "vehicles" element into a
 * User.VihiclesBean. OwnerInfo is always built. When "ownerInformation" is missing, its fields
 * stay null or zero and the vehicle list stays empty. Malformed text throws JSONException.
 */
package com.syrorix.xilin.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerResponse {

    private String ret;
    private String msg;
    private OwnerInfo ownerInformation;

    public OwnerResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ret = json.optString("ret");
        msg = json.optString("msg");
        JSONObject ownerJson = json.optJSONObject("ownerInformation");
        ownerInformation = new OwnerInfo(ownerJson);
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public OwnerInfo getOwnerInformation() {
        return ownerInformation;
    }

    public static class OwnerInfo {
        private String name;
        private String idNumber;
        private String face;
        private List<User.VihiclesBean> vehicles = new ArrayList<>();
        private int state;

        /**
         * Returns at once for null input, leaving every field at its default.
         */
        public OwnerInfo(JSONObject json) {
            if (json == null) {
                return;
            }
            name = json.optString("name");
            // The JSON key is lowercase "idnumber", although the field is idNumber.
            idNumber = json.optString("idnumber");
            face = json.optString("face");
            state = json.optInt("state");
            // imgState and imgNotPassReason are declared further down. Java allows a constructor
            // to assign fields declared anywhere in the class.
            imgState = json.optInt("imgState");
            imgNotPassReason = json.optString("imgNotPassReason");
            JSONArray vehicleArray = json.optJSONArray("vehicles");
            if (vehicleArray != null) {
                for (int i = 0, size = vehicleArray.length(); i < size; i++) {
                    JSONObject vehicleJson = vehicleArray.optJSONObject(i);
                    // Each element is handed to User.VihiclesBean as returned by optJSONObject, so
                    // list size equals array length.
                    vehicles.add(new User.VihiclesBean(vehicleJson));
                }
            }
        }

        public String getFace() {
            return face;
        }

        private int imgState;
        private String imgNotPassReason;
    }
}
