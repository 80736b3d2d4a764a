/*
 * Reads "ret", "msg" and a vehicle record, building a User.VihiclesBean from the "vehicle" object.
 */
package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleResponse {
    String ret;
    String msg;
    User.VihiclesBean vehicle;

    public User.VihiclesBean getVehicle() {
        return vehicle;
    }

    public VehicleResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        this.ret = obj.optString("ret");
        this.msg = obj.optString("msg");
        // The bean is created even when "vehicle" is missing, in which case it receives null from
        // optJSONObject.
        this.vehicle = new User.VihiclesBean(obj.optJSONObject("vehicle"));
    }

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
