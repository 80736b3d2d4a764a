package com.syrorix.xilin.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to adding a pet: ret, msg and the stored "pet", which is never null after parsing.
 */
public class PetResponse {
    private String code;
    private String message;
    private User.PetsBean pet;

    public PetResponse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        code = obj.optString("ret");
        message = obj.optString("msg");
        pet = new User.PetsBean(obj.optJSONObject("pet"));
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public User.PetsBean getPet() {
        return pet;
    }
}
